package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for ArgType of the server's client library, outside code.
 */
public class ArgType
{
    protected ArrayType array;
    protected String name;
    protected StructType struct;
    protected String val;

    public String getName()
    {
        return name;
    }

    public String getVal()
    {
        return val;
    }

    public void setArray(ArrayType arrayType)
    {
        this.array = arrayType;
    }

    public void setName(String string)
    {
        this.name = string;
    }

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
