package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcErrorType of the server's client library, outside code.
 */
public class TcErrorType
{
    protected List<TcErrorValueType> tcErrorValues;

    public List<TcErrorValueType> getTcErrorValues()
    {
        if (tcErrorValues == null)
            tcErrorValues = new ArrayList<>();
        return tcErrorValues;
    }
}
