package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class implements an event handler service. It tracks the session on
 * login and logout and handles the
 * TC_language_localized_property_value_display preference change. When the
 * preference changes all localizable property values are cleared from the
 * cache of the model objects in client data model.
 * 
 */
public class L10nService implements EventHandler {

	/**
	 * Set at login and cleared after logout. clearLocalizedProperties needs it to be non-null.
	 */
	private TCSession m_session;
	private static final String EVENT = "com/teamcenter/rac/kernel/TCPreferenceService/TC_language_localized_property_value_display";

	/**
	 * Handles session events and clears the cache of localizable properties
	 * on preference change.
	 */
	@Override
	public void handleEvent(Event event) {
		String topic = event.getTopic();
		if ("com/teamcenter/rac/aifrcp/event/Session/Login/Pre".equals(topic)) {
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
		} else if ("com/teamcenter/rac/aifrcp/event/Session/Logout/Post".equals(topic)) {
			m_session = null;
		} else if (EVENT.equals(topic)) {
			clearLocalizedProperties();
		} else {
			// Only the three topics above are accepted, so the handler's subscription must be
			// limited to them.
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}

	}

	private void clearLocalizedProperties() {
		// Each type's descriptors are scanned only once. A type with no localizable properties
		// stays in seenTypes but gets no map entry, so its components are skipped.
		Set<TCComponentType> seenTypes = new HashSet<TCComponentType>();
		Map<TCComponentType, String[]> typeToLocalizableProperties = new HashMap<TCComponentType, String[]>();
		@SuppressWarnings("unchecked")
		Enumeration<ModelObject> enm = m_session.getSoaConnection().getClientDataModel().elements();
		while (enm.hasMoreElements()) {
			ModelObject mobj = enm.nextElement();
			if (mobj instanceof TCComponent) {
				TCComponent comp = (TCComponent) mobj;
				TCComponentType type = comp.getTypeComponent();
				if (seenTypes.add(type)) {
					List<String> properties = new ArrayList<String>(0);
					for (TCPropertyDescriptor tcpd : type.getDisplayablePropertyDescriptors()) {
						if (tcpd.isLocalizable()) {
							properties.add(tcpd.getName());
						}
					}
					if (!properties.isEmpty()) {
						typeToLocalizableProperties.put(type, properties.toArray(new String[properties.size()]));
					}
				}
				String[] props = typeToLocalizableProperties.get(type);
				if (props != null) {
					// Only the localizable properties are dropped from the cache; other cached
					// values remain.
					comp.clearCache(props);
				}
			}
		}
	}
}
