package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcResponse of the server's client library, outside code.
 */
public class TcResponse
{
    public TcBizObjsType getTcBizObjs()
    {
        return null;
    }

    public Object getTcCorbaResponse()
    {
        return null;
    }

    public TcErrorType getTcError()
    {
        return null;
    }

    public TcNonBizObjsType getTcNonBizObjs()
    {
        return null;
    }

    public List<TcTextType> getTcTexts()
    {
        return null;
    }

    public boolean isSetTcError()
    {
        return false;
    }
}
