package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for ArrayType of the server's client library, outside code.
 */
public class ArrayType
{
    public Object getEntries()
    {
        return null;
    }
}
