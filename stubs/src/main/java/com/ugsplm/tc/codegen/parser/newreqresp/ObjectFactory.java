package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
    public ArgType createArgType()
    {
        return new ArgType();
    }

    public ArrayType createArrayType()
    {
        return new ArrayType();
    }

    public EntryType createEntryType()
    {
        return new EntryType();
    }

    public StructType createStructType()
    {
        return new StructType();
    }

    public TcRequest createTcRequest()
    {
        return new TcRequest();
    }
}
