package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for EntryType of the server's client library, outside code.
 */
public class EntryType
{
    protected StructType struct;
    protected String val;

    public void setStruct(StructType structType)
    {
        this.struct = structType;
    }

    public void setVal(Object object)
    {
    }

    public void setVal(String string)
    {
        this.val = string;
    }
}
