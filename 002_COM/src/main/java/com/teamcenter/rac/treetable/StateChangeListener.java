package com.teamcenter.rac.treetable;

import java.util.EventListener;

/**
 * Listener of a tree table model that is told when the checked state of a node changes, and when
 * a node is to be unloaded.
 */
public interface StateChangeListener extends EventListener
{
    void stateChanged(TreeTableNode node, boolean state);

    void unloadThisNode(TreeTableNode node);
}
