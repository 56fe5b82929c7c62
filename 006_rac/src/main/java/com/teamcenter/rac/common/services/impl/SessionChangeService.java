/*
 * Drops cached type data when the OSGi event admin reports a session change: on that topic it
 * reloads dataset types through DatasetUtil and empties the type-to-subtypes map from TCUtilities.
 */
package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.commands.newdataset.DatasetUtil;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.services.ISessionChangeService;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class SessionChangeService implements ISessionChangeService, EventHandler {

    private static final String AIFRCP_EVENT_TOPIC_SESSION_CHANGED = "com/teamcenter/rac/aifrcp/event/Session/Changed";


	@Override
	public void handleEvent(Event event) {

		String topic = event.getTopic();
		if (topic.equals(AIFRCP_EVENT_TOPIC_SESSION_CHANGED)) {
			updateDatasetTypes();
			clearTypeToSubTypes();
		}
	}

	@Override
	public void updateDatasetTypes() {
		try {
			// Failures are logged and swallowed, so handleEvent still goes on to clear the subtype
			// map.
			DatasetUtil.updateDatasetTypes();
		} catch (Exception e) {
			Logger.getLogger(SessionChangeService.class).error(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void clearTypeToSubTypes() {
		TCUtilities.getTypeToSubTypes().clear();
	}
}
