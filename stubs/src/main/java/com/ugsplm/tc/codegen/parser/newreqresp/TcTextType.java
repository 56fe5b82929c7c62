package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcTextType of the server's client library, outside code.
 */
public class TcTextType
{
    public String getId()
    {
        return null;
    }

    public String getValue()
    {
        return null;
    }
}
