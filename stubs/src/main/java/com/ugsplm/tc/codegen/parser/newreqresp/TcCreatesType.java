package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcCreatesType of the server's client library, outside code.
 */
public class TcCreatesType
{
    public List<TcObjRefType> getTcObjReves()
    {
        return null;
    }
}
