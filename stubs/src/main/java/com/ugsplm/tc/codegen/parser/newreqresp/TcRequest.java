package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcRequest of the server's client library, outside code.
 */
public class TcRequest
{
    public Object getArgs()
    {
        return null;
    }

    public void setMethod(String string)
    {
    }

    public void setService(String string)
    {
    }
}
