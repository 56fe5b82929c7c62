package com.teamcenter.rac.accessmanager;

import java.util.EventObject;

/**
 * Tells the listeners of an access manager application that its rule tree became modified (unsaved
 * changes) or not modified (saved or discarded).
 */
public class AMTreeModifiedEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final boolean treeModified;

    public AMTreeModifiedEvent(Object source, boolean treeModified)
    {
        super(source);
        this.treeModified = treeModified;
    }

    public boolean isTreeModified()
    {
        return treeModified;
    }
}
