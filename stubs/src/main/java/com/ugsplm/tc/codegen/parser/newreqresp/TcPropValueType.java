package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcPropValueType of the server's client library, outside code.
 */
public class TcPropValueType
{
    public String getValue()
    {
        return null;
    }

    public boolean isIsNull()
    {
        return false;
    }

    public boolean isSetIsNull()
    {
        return false;
    }
}
