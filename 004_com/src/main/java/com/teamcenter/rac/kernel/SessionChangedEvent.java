/*
 * Event carrying only its source, passed to session-change listeners.
 */
package com.teamcenter.rac.kernel;

import java.util.EventObject;

public class SessionChangedEvent extends EventObject {

	public SessionChangedEvent(Object source) {
		super(source);
	}

}
