package com.teamcenter.rac.treetable;

import java.util.EventListener;

/**
 * Listener of a tree table model that is told when a property of a node changes.
 */
public interface NodePropertyChangeListener extends EventListener
{
    void propertyChanged(NodePropertyChangeEvent event);
}
