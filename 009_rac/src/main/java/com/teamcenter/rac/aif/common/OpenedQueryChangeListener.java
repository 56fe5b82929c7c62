package com.teamcenter.rac.aif.common;

import java.util.EventListener;

/**
 * An Opened Query Property change listener.
 * 
 */
public interface OpenedQueryChangeListener extends EventListener 
{
    /**
     * Called for each change to an opened query. The event carries the title, the property name
     * and both values.
     */
    void openedQueryChanged(OpenedQueryChangeEvent evt);
}
