package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcObjDataType of the server's client library, outside code.
 */
public class TcObjDataType
{
    public List<TcObjType> getTcObjs()
    {
        return null;
    }
}
