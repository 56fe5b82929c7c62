package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.util.AbstractUINode;

/**
 * Tells that the selection of the nodes of a referencers graph changed; the node is the one
 * clicked, null when the selection was cleared.
 */
public class SelectReferencerNodeEvent
{
    private final AbstractUINode node;

    public SelectReferencerNodeEvent(AbstractUINode node)
    {
        this.node = node;
    }

    public AbstractUINode getNode()
    {
        return node;
    }
}
