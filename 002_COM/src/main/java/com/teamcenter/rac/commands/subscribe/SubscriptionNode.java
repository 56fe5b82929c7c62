package com.teamcenter.rac.commands.subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the subscription tables; a root node holds the rows as its children.
 */
public abstract class SubscriptionNode
{
    private List children = new ArrayList();

    /**
     * The child rows; the list itself, so that callers may add and remove rows.
     */
    public List getChildren()
    {
        return children;
    }

    public void setChildren(List children)
    {
        this.children = children == null ? new ArrayList() : children;
    }

    /**
     * The headers of the table columns the rows show.
     */
    public abstract String[] getColumnProperties();
}
