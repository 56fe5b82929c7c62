package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcObjUpdatesType of the server's client library, outside code.
 */
public class TcObjUpdatesType
{
    public List<TcObjRefType> getTcObjReves()
    {
        return null;
    }
}
