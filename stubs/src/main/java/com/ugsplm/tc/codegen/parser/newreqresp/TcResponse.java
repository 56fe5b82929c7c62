package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcResponse of the server's client library, outside code.
 */
public class TcResponse
{
    protected TcBizObjsType tcBizObjs;
    protected TcResponse.TcCorbaResponse tcCorbaResponse;
    protected TcErrorType tcError;
    protected TcNonBizObjsType tcNonBizObjs;
    protected List<TcTextType> tcTexts;

    public TcBizObjsType getTcBizObjs()
    {
        return tcBizObjs;
    }

    public TcResponse.TcCorbaResponse getTcCorbaResponse()
    {
        return tcCorbaResponse;
    }

    public TcErrorType getTcError()
    {
        return tcError;
    }

    public TcNonBizObjsType getTcNonBizObjs()
    {
        return tcNonBizObjs;
    }

    public List<TcTextType> getTcTexts()
    {
        if (tcTexts == null)
            tcTexts = new ArrayList<>();
        return tcTexts;
    }

    /**
     * Always false in this stub, even when tcError is set, unlike the generated class, which
     * reports whether tcError holds a value.
     */
    public boolean isSetTcError()
    {
        return false;
    }

    public static class TcCorbaResponse
    {
        protected List<ArgType> args;

        public List<ArgType> getArgs()
        {
            if (args == null)
                args = new ArrayList<>();
            return args;
        }
    }
}
