package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcObjectsType of the server's client library, outside code.
 */
public class TcObjectsType
{
    public List<TcObjRefType> getTcObjReves()
    {
        return null;
    }
}
