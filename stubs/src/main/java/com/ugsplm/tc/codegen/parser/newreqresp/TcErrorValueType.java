package com.ugsplm.tc.codegen.parser.newreqresp;

import java.math.BigInteger;

/**
 * Stand-in for TcErrorValueType of the server's client library, outside code.
 */
public class TcErrorValueType
{
    protected BigInteger code;
    protected BigInteger level;
    protected String message;

    public BigInteger getCode()
    {
        return code;
    }

    public BigInteger getLevel()
    {
        return level;
    }

    public String getMessage()
    {
        return message;
    }
}
