package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcObjDeletesType of the server's client library, outside code.
 */
public class TcObjDeletesType
{
    public List<TcObjRefType> getTcObjReves()
    {
        return null;
    }
}
