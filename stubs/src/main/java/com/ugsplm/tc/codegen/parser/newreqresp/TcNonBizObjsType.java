package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcNonBizObjsType of the server's client library, outside code.
 */
public class TcNonBizObjsType
{
    public List<TcPseudoObjType> getTcPseudoObjs()
    {
        return null;
    }
}
