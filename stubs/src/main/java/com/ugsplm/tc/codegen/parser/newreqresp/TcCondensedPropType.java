package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcCondensedPropType of the server's client library, outside code.
 */
public class TcCondensedPropType
{
    public Object getIdentifier()
    {
        return null;
    }

    public String getPropValues()
    {
        return null;
    }
}
