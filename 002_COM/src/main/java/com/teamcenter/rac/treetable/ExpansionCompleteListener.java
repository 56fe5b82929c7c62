package com.teamcenter.rac.treetable;

import java.util.EventListener;

/**
 * Listener of a tree table model that is told when the expansion of a node is complete.
 */
public interface ExpansionCompleteListener extends EventListener
{
    void expansionComplete(TreeTableNode node);
}
