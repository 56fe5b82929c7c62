package com.teamcenter.rac.accessmanager;

import java.util.EventListener;

/**
 * Listener of an access manager application for changes of its rule tree's modified state.
 */
public interface AMTreeModifiedListener extends EventListener
{
    void treeModified(AMTreeModifiedEvent event);
}
