package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcErrorType of the server's client library, outside code.
 */
public class TcErrorType
{
    public List<TcErrorValueType> getTcErrorValues()
    {
        return null;
    }
}
