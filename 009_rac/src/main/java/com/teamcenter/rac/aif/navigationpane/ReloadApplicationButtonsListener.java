/*
 * Callback invoked with a ReloadApplicationButtonsEvent; it returns nothing and gets only the
 * event source.
 */
package com.teamcenter.rac.aif.navigationpane;

import java.util.EventListener;

public interface ReloadApplicationButtonsListener extends EventListener
{	
    public void reloadApplicationButtons(ReloadApplicationButtonsEvent event);

}
