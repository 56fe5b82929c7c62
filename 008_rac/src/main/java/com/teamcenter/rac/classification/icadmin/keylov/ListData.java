package com.teamcenter.rac.classification.icadmin.keylov;

/**
 * One entry of the key-LOV list of the classification admin: the name shown and the key-LOV id (0
 * for a message entry such as "Loading..."). The list shows the name; its sorted list orders the
 * entries by name, then id.
 */
public class ListData implements Comparable<ListData>
{
    private final String name;
    private final int id;

    public ListData(String name, int id)
    {
        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    /** The key-LOV id; 0 for an entry that is only a message. */
    public int getId()
    {
        return id;
    }

    @Override
    public int compareTo(ListData other)
    {
        int byName = name.compareTo(other.name);
        return byName != 0 ? byName : Integer.compare(id, other.id);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
