package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for EntryType of the server's client library, outside code.
 */
public class EntryType
{
    public void setStruct(StructType structType)
    {
    }

    public void setVal(Object object)
    {
    }

    public void setVal(String string)
    {
    }
}
