package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcTextType of the server's client library, outside code.
 */
public class TcTextType
{
    protected String id;
    protected String value;

    public String getId()
    {
        return id;
    }

    public String getValue()
    {
        return value;
    }
}
