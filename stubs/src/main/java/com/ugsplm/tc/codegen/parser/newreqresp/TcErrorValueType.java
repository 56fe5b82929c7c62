package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcErrorValueType of the server's client library, outside code.
 */
public class TcErrorValueType
{
    public Object getCode()
    {
        return null;
    }

    public Object getLevel()
    {
        return null;
    }

    public String getMessage()
    {
        return null;
    }
}
