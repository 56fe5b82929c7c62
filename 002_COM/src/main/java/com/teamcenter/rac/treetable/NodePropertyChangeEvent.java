package com.teamcenter.rac.treetable;

import java.util.EventObject;

/**
 * Tells that a property of a node of a tree table model changed.
 */
public class NodePropertyChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final TreeTableNode node;

    private final String property;

    public NodePropertyChangeEvent(Object source, TreeTableNode node, String property)
    {
        super(source);
        this.node = node;
        this.property = property;
    }

    public TreeTableNode getNode()
    {
        return node;
    }

    public String getProperty()
    {
        return property;
    }
}
