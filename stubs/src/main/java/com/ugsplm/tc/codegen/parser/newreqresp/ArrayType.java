package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;

/**
 * Stand-in for ArrayType of the server's client library, outside code: an array argument of a
 * request, holding its entries in order.
 */
public class ArrayType
{
    protected ArrayType.Entries entries;

    public ArrayType.Entries getEntries()
    {
        if (entries == null)
        {
            entries = new Entries();
        }
        return entries;
    }

    /** The entries of the array, in the order they were added. */
    public static class Entries extends ArrayList<EntryType>
    {
        private static final long serialVersionUID = 1L;
    }
}
