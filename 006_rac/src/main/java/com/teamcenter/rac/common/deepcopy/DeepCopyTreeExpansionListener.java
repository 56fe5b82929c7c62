package com.teamcenter.rac.common.deepcopy;

import java.util.EventListener;

import javax.swing.event.TreeExpansionEvent;

/**
 * Told when a deep copy tree has finished expanding a node (its children, with their deep copy
 * rules, are loaded).
 */
public interface DeepCopyTreeExpansionListener extends EventListener
{
    void deepCopyTreeExpanded(TreeExpansionEvent event);
}
