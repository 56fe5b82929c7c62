package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcObjDataType of the server's client library, outside code.
 */
public class TcObjDataType
{
    protected List<TcObjType> tcObjs;

    public List<TcObjType> getTcObjs()
    {
        if (tcObjs == null)
            tcObjs = new ArrayList<>();
        return tcObjs;
    }
}
