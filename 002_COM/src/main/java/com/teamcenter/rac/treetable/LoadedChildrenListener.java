package com.teamcenter.rac.treetable;

/**
 * Listener of a tree table model that runs once the children it waited for are loaded.
 */
public interface LoadedChildrenListener
{
    void performAfterChildrenAreLoaded();
}
