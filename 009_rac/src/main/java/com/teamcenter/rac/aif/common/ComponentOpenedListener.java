/*
 * Callback that receives a ComponentOpenedEvent for an opened component or batch.
 */
package com.teamcenter.rac.aif.common;

import java.util.EventListener;

public interface ComponentOpenedListener extends EventListener{
    public void componentOpened(ComponentOpenedEvent event);

}
