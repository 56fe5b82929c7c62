package com.teamcenter.rac.aif;

import java.util.EventListener;

/**
    Listener interface for being notified when an application is closed.
 */
public interface AIFApplicationCloseListener extends EventListener
{

	/**
	 * Receives the closed application through evt.getApplication().
	 */
	public void applicationClosed(AIFApplicationCloseEvent evt);

}
