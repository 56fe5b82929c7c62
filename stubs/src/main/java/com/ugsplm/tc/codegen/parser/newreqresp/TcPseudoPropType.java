package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcPseudoPropType of the server's client library, outside code.
 */
public class TcPseudoPropType
{
    public Object getName()
    {
        return null;
    }

    public Object getValue()
    {
        return null;
    }
}
