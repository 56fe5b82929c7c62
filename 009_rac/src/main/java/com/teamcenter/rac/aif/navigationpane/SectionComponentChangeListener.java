/*
 * Callback that receives each section component property change event.
 */
package com.teamcenter.rac.aif.navigationpane;

import java.util.EventListener;

public interface SectionComponentChangeListener extends EventListener
{	
    public void componentChanged(SectionComponentChangeEvent event);

}
