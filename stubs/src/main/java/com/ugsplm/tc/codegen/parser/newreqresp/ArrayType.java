package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for ArrayType of the server's client library, outside code.
 */
public class ArrayType
{
    protected ArrayType.Entries entries;

    public ArrayType.Entries getEntries()
    {
        return entries;
    }

    public static class Entries
    {
        public void add(EntryType entryType)
        {
        }
    }
}
