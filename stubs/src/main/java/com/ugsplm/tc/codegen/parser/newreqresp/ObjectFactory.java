package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
    public ArgType createArgType()
    {
        return null;
    }

    public ArrayType createArrayType()
    {
        return null;
    }

    public EntryType createEntryType()
    {
        return null;
    }

    public StructType createStructType()
    {
        return null;
    }

    public TcRequest createTcRequest()
    {
        return null;
    }
}
