package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for StructType of the server's client library, outside code.
 */
public class StructType
{
    public Object getArgs()
    {
        return null;
    }
}
