/*
 * Callback interface that receives a SessionChangedEvent on each notification.
 */
package com.teamcenter.rac.kernel;

import java.util.EventListener;

public interface SessionChangedListener extends EventListener {
	public void sessionChanged (SessionChangedEvent event);
}
