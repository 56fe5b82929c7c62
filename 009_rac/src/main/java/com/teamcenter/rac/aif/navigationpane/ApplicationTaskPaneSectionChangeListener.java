/*
 * Callback for task pane section events; the implementation shown returns the updated section, or
 * null.
 */
package com.teamcenter.rac.aif.navigationpane;

import java.util.EventListener;

public interface ApplicationTaskPaneSectionChangeListener extends EventListener
{	
    public IApplicationTaskPaneSection contentsChanged(ApplicationTaskPaneSectionEvent event);

}
