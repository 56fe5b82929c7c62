package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcNonBizObjsType of the server's client library, outside code.
 */
public class TcNonBizObjsType
{
    protected List<TcPseudoObjType> tcPseudoObjs;

    public List<TcPseudoObjType> getTcPseudoObjs()
    {
        if (tcPseudoObjs == null)
            tcPseudoObjs = new ArrayList<>();
        return tcPseudoObjs;
    }
}
