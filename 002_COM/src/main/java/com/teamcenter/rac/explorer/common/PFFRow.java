package com.teamcenter.rac.explorer.common;

import java.util.Arrays;

/**
 * One row of a property-formatted-file (PFF) table as the server sends it: the objects the row
 * stands for (tuples of tag and uid) and its entries, each the value of one property of one
 * component shown in one column. setNumEntries and setNumTuples size the arrays before a row is
 * read; numEntries and numTuples then say how many of them the row uses.
 */
public class PFFRow
{
    public int numEntries;
    public int numTuples;

    /** Per entry: the table column it is shown in. */
    public int[] entryColNum = new int[0];
    /** Per entry: the tag of the component the value belongs to. */
    public int[] componentTag = new int[0];
    /** Per entry: the internal name of the property. */
    public String[] prop_name = new String[0];
    /** Per entry: the displayed value. */
    public String[] value = new String[0];

    /** Per tuple: the tag of an object of the row. */
    public int[] tupleTags = new int[0];
    /** Per tuple: the uid of that object. */
    public String[] tupleUids = new String[0];

    /** Makes room for the given number of entries (the values read before are kept). */
    public void setNumEntries(int count)
    {
        numEntries = count;
        entryColNum = Arrays.copyOf(entryColNum, count);
        componentTag = Arrays.copyOf(componentTag, count);
        prop_name = Arrays.copyOf(prop_name, count);
        value = Arrays.copyOf(value, count);
    }

    /** Makes room for the given number of tuples (the tuples read before are kept). */
    public void setNumTuples(int count)
    {
        numTuples = count;
        tupleTags = Arrays.copyOf(tupleTags, count);
        tupleUids = Arrays.copyOf(tupleUids, count);
    }

    public int getNumEntries()
    {
        return numEntries;
    }

    public int getNumTuples()
    {
        return numTuples;
    }

    /** The value shown in the given column, or null when the row has no entry there. */
    public String getValueForColumn(int column)
    {
        for (int i = 0; i < numEntries && i < entryColNum.length; i++)
            if (entryColNum[i] == column)
                return value[i];
        return null;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numEntries && i < value.length; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(value[i]);
        }
        return sb.toString();
    }
}
