package com.teamcenter.rac.classification.icadmin.hierarchy;

public class SourceAndIndices
{
    private int index;
    private int[] ints;

    public SourceAndIndices(int index, int[] ints)
    {
        this.index = index;
        this.ints = ints;
    }

    public int getIndex()
    {
        return index;
    }

    public Object getIndices()
    {
        return null;
    }

    public String getSourceType()
    {
        return null;
    }
}
