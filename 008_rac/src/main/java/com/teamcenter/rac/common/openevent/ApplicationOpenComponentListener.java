package com.teamcenter.rac.common.openevent;

import java.util.EventListener;

/**
 * Told when an application has opened a component (for instance when the structure manager has
 * loaded an object into its window).
 */
public interface ApplicationOpenComponentListener extends EventListener
{
    void openedComponent(ApplicationOpenComponentEvent event);
}
