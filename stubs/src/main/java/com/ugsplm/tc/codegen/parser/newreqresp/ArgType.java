package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for ArgType of the server's client library, outside code.
 */
public class ArgType
{
    public Object getName()
    {
        return null;
    }

    public String getVal()
    {
        return null;
    }

    public void setArray(ArrayType arrayType)
    {
    }

    public void setName(String string)
    {
    }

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
