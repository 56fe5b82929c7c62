package com.teamcenter.rac.classification.common.table;

/**
 * Small holder for a row index array, so the rows to export can be chosen in one branch and read
 * in another. An unset wrapper has size 0.
 */
public class intArrayWrapper1
{
    private int[] m_values = new int[0];

    public void set( int[] values )
    {
        m_values = ( values == null ) ? new int[0] : values.clone();
    }

    public int elementAt( int index )
    {
        return m_values[index];
    }

    public int size()
    {
        return m_values.length;
    }

    public int[] toArray()
    {
        return m_values.clone();
    }
}
