package com.teamcenter.rac.classification.common.table;

public class intArrayWrapper1
{
    public Object elementAt(int index)
    {
        return null;
    }

    public void set(int[] ints)
    {
    }

    public int size()
    {
        return 0;
    }
}
