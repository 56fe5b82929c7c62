package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcPropValueType of the server's client library, outside code.
 */
public class TcPropValueType
{
    protected boolean isNull;
    protected String value;

    public String getValue()
    {
        return value;
    }

    public boolean isIsNull()
    {
        return isNull;
    }

    public boolean isSetIsNull()
    {
        return false;
    }
}
