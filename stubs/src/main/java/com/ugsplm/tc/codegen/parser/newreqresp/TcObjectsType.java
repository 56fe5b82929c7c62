package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcObjectsType of the server's client library, outside code.
 */
public class TcObjectsType
{
    protected List<TcObjRefType> tcObjReves;

    public List<TcObjRefType> getTcObjReves()
    {
        if (tcObjReves == null)
            tcObjReves = new ArrayList<>();
        return tcObjReves;
    }
}
