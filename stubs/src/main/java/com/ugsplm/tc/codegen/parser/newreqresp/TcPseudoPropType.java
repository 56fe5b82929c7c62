package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcPseudoPropType of the server's client library, outside code.
 */
public class TcPseudoPropType
{
    protected String name;
    protected String value;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
