/*
 * Callback that receives a ComponentClosedEvent for a closed component.
 */
package com.teamcenter.rac.aif.common;

import java.util.EventListener;

public interface ComponentClosedListener extends EventListener
{
    public void componentClosed(ComponentClosedEvent event);

}
