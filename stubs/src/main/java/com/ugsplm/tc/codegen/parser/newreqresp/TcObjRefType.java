package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcObjRefType of the server's client library, outside code.
 */
public class TcObjRefType
{
    protected String uid;

    public String getUid()
    {
        return uid;
    }
}
