package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcRequest of the server's client library, outside code.
 */
public class TcRequest
{
    protected List<ArgType> args;
    protected String method;
    protected String service;

    public List<ArgType> getArgs()
    {
        if (args == null)
            args = new ArrayList<>();
        return args;
    }

    public void setMethod(String string)
    {
        this.method = string;
    }

    public void setService(String string)
    {
        this.service = string;
    }
}
