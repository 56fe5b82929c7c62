/*
 * Manages the server-side object property policies for one TCSession. After the post-login event
 * it sets the "RACBase" policy and keeps its id as the default. Callers extend that default
 * through registration objects, which record what they added so dispose can take it away again. A
 * registration can also follow one preference and turn changes to its value into additions and
 * removals. Callers can switch the current thread to a fixed policy (their own, an empty one or a
 * minimal one, the last two created on first use) and clear that choice with
 * restorePropertyPolicy. The update paths use the default id stored by handleEvent, which is null
 * before that event.
 */
package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2012_02.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ObjectPropertyPolicyManager;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyProperty;
import com.teamcenter.soa.common.PolicyType;
import com.teamcenter.soa.internal.client.PolicyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * OSGI service for managing policies for {@link TCSession}
 */
public final class PropertyPolicyService implements IPropertyPolicyService, EventHandler {

	private static final Logger logger = Logger.getLogger(PropertyPolicyService.class);
	private TCPreferenceService m_prefSvc;
	/**
	 * Id of the default policy, set at login and replaced by each commit whose server call returns
	 * an id.
	 */
	private String m_defaultPropertyPolicyId;
	/**
	 * Policy object returned with RACBase at login; later commits do not update it, so it can
	 * differ from what m_defaultPropertyPolicyId now holds.
	 */
	private ObjectPropertyPolicy m_defaultPropertyPolicy;
	private TCSession m_session;
	private IPropertyPolicyRegistration m_propertyPolicyRegistration;
	/**
	 * Id of the empty policy, created on the first setEmptyPropertyPolicy call and reused after
	 * that; null until then.
	 */
	private String m_emptyPolicyID;
	/**
	 * Id of the minimal policy, created on the first disablePropertyPolicy call;
	 * updateMinimalPropertyPolicy adds properties to it.
	 */
	private String m_minimalPolicyID;

	public void setSession(ISessionService sessionService) {
		try {
			// On failure the error is only logged and m_session keeps its previous value, which
			// may be null.
			m_session = (TCSession) sessionService.getSession(TCSession.class.getName());
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}

	public void setPreferenceService(TCPreferenceService prefService) {
		m_prefSvc = prefService;
	}

	public ObjectPropertyPolicy getDefaultPropertyPolicy() {
		return m_defaultPropertyPolicy;
	}

	@Override
	public void handleEvent(Event event) {
		// Eclipse Assert throws for any other topic, so only the post-login event may be routed
		// here.
		Assert.isTrue(event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post"));

		// The session that has just logged in is served from now on (after a logout the next login
		// comes in a new session); the one from setSession stays when the event carries none.
		if (event.getProperty(TCSession.class.getName()) != null) {
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
		}
		try {
			SessionService sessionService = SessionService.getService(m_session.getSoaConnection());
			// Stores both the returned policy and its id as the default; if the call fails both
			// keep their old values.
			Session.SetPolicyResponse response = sessionService.setObjectPropertyPolicy("RACBase", true);
			m_defaultPropertyPolicy = response.policy;
			m_defaultPropertyPolicyId = response.policyId;
		} catch (ServiceException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		// Fired even when setting RACBase failed, so listeners cannot infer success from this
		// event.
		ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/PostSetRACBase", TCSession.class, m_session);
	}

	@Override
	synchronized public void disablePropertyPolicy() {
		// createPropertyPolicy resets the connection to the default policy, so the new minimal
		// policy only takes effect through the per-thread call below.
		if (m_minimalPolicyID == null) {
			m_minimalPolicyID = createPropertyPolicy(new ObjectPropertyPolicy());
		}
		try {
			Connection connection = m_session.getSoaConnection();
			ObjectPropertyPolicyManager manager = connection.getObjectPropertyPolicyManager();
			manager.addPolicy(m_minimalPolicyID, ObjectPropertyPolicyManager.PolicyStyle.Fixed);
			// Only the calling thread switches; other threads keep the connection's policy.
			manager.setPolicyPerThread(m_minimalPolicyID);
		} catch (ServiceException e) {
			// If registering the id fails, a fresh policy is created and applied through
			// setPropertyPolicy, which only logs a second failure.
			m_minimalPolicyID = createPropertyPolicy(new ObjectPropertyPolicy());
			setPropertyPolicy(m_minimalPolicyID);
		}
		return;
	}

	@Override
	public boolean isPropertyPolicyDisabled() {
		ObjectPropertyPolicyManager mgr = m_session.getSoaConnection().getObjectPropertyPolicyManager();

		String activeID = null;

		// The active id can only be read from the internal PolicyManager; with any other manager
		// activeID stays null and the method returns false.
		if (mgr instanceof PolicyManager) {
			activeID = ((PolicyManager) mgr).getActive();
		}

		// Each id is checked for null first, so a policy that was never created cannot match.
		if ((m_minimalPolicyID != null && m_minimalPolicyID.equals(activeID)) || (m_emptyPolicyID != null && m_emptyPolicyID.equals(activeID))) {
			return true;
		}
		return false;
	}

	@Override
	public String createPropertyPolicy(ObjectPropertyPolicy policy) {
		Connection connection = m_session.getSoaConnection();
		SessionService sessionService = SessionService.getService(connection);
		String policyId = sessionService.setObjectPropertyPolicy(policy);
		// Registers the default id and makes it the connection-wide policy again, so the default
		// stays in force and only the caller receives the new id.
		resetDefaultPolicy(connection);

		return policyId;
	}

	private void resetDefaultPolicy(Connection connection) {
		try {
			ObjectPropertyPolicyManager manager = connection.getObjectPropertyPolicyManager();
			// Uses setPolicy, not setPolicyPerThread, so this affects every thread on the
			// connection; failures are only logged.
			manager.addPolicy(m_defaultPropertyPolicyId, ObjectPropertyPolicyManager.PolicyStyle.Fixed);
			manager.setPolicy(m_defaultPropertyPolicyId);
		} catch (ServiceException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void setPropertyPolicy(String propPolicyID) {
		try {
			ObjectPropertyPolicyManager manager = m_session.getSoaConnection().getObjectPropertyPolicyManager();

			manager.addPolicy(propPolicyID, ObjectPropertyPolicyManager.PolicyStyle.Fixed);
			// Errors are logged, not rethrown, so the caller cannot tell whether the switch
			// happened.
			manager.setPolicyPerThread(propPolicyID);
		} catch (ServiceException e) {
			logger.error(e.getLocalizedMessage(), e);
		}

	}

	/**
	 * Handle returned by the updatePropertyPolicy methods; it records the properties it added to
	 * the default policy and may watch one preference.
	 */
	private final class IC_PropertyPolicyRegistration implements IPropertyPolicyRegistration, EventHandler {
		/**
		 * Type name used for preference values that carry no "Type." prefix.
		 */
		private final String m_typeName;
		/**
		 * Type name mapped to the properties this registration added; filled only after a commit
		 * succeeds.
		 */
		private final Map<String, Set<PolicyProperty>> m_added = new HashMap<String, Set<PolicyProperty>>();
		/**
		 * Handler for the tracked preference topic; null while no preference is tracked.
		 */
		private ServiceRegistration m_eventHandlerReg;

		private IC_PropertyPolicyRegistration(String typeName) {
			m_typeName = typeName;
		}

		/**
		 * Properties are collected in one set per type name, so adding Part{a} and later Part{b}
		 * leaves Part holding both.
		 */
		private void changed(List<PolicyType> added) {
			if (added != null) {
				Iterator<PolicyType> it = added.iterator();
				while (it.hasNext()) {
					PolicyType type = it.next();
					String name = type.getName();
					Set<PolicyProperty> set = m_added.get(name);
					if (set == null) {
						set = new HashSet<PolicyProperty>();
						m_added.put(name, set);
					}
					set.addAll(type.getProperties());
				}
			}
		}

		private void trackPreference(String prefName, List<PolicyType> policyTypes) {
			// Only one preference is tracked at a time; tracking another drops the handler for the
			// previous one.
			if (m_eventHandlerReg != null) {
				ClientEventDispatcher.removeEventHandler(m_eventHandlerReg);
				m_eventHandlerReg = null;
			}
			m_eventHandlerReg = ClientEventDispatcher.addEventHandler(this, ClientEventDispatcher.normalizeTopic("com/teamcenter/rac/kernel/TCPreferenceService/"
					+ prefName, false));
			// The preference's current values are appended to the caller's list, so they are sent
			// in the same commit as the caller's own types.
			String[] propList = m_prefSvc.getStringValues(prefName);
			for (String propName : propList) {
				addPropNameToList(policyTypes, m_typeName, propName);
			}
		}

		@Override
		public void handleEvent(Event event) {
			// Names only in the old value become removals and names only in the new value become
			// additions; old {a,b} and new {b,c} removes a and adds c and leaves b untouched.
			if (event.getTopic().startsWith("com/teamcenter/rac/kernel/TCPreferenceService")) {
				String[] oldValue = ((String[]) event.getProperty("old"));
				String[] newValue = ((String[]) event.getProperty("new"));
				ArrayList<PolicyType> removed = new ArrayList<PolicyType>();
				List<String> newList = Arrays.asList(newValue);
				for (String prop : oldValue) {
					if (!newList.contains(prop)) {
						addPropNameToList(removed, m_typeName, prop);
					}
				}
				ArrayList<PolicyType> added = new ArrayList<PolicyType>();
				List<String> oldList = Arrays.asList(oldValue);
				for (String prop : newValue) {
					if (!oldList.contains(prop)) {
						addPropNameToList(added, m_typeName, prop);
					}
				}
				// The result goes into the outer default id, so later commits from any
				// registration use it.
				m_defaultPropertyPolicyId = commit(m_defaultPropertyPolicyId, added, removed);
			} else {
				throw new IllegalArgumentException("Unexcepted event: " + event);
			}
		}

		private void addPropNameToList(List<PolicyType> added, String typeName, String propName) {
			// A property name may be qualified with its type (for example
			// "Part.item_id"); otherwise the given type name is used.
			String policyName = propName.indexOf(".") < 0 ? typeName : propName.substring(0, propName.indexOf("."));
			String propertyName = Utilities.extractPropertyName(propName);

			// Reuses a type of the same name already in the list, so each type appears once; every
			// property gets the UI_VALUE_ONLY modifier.
			PolicyType policy = null;
			Iterator<PolicyType> it2 = added.iterator();
			while (it2.hasNext()) {
				PolicyType temp = it2.next();
				if (temp.getName().equals(policyName)) {
					policy = temp;
					break;
				}
			}

			if (policy == null) {
				policy = new PolicyType(policyName);
				added.add(policy);
			}
			policy.addProperty(new PolicyProperty(propertyName, new String[] { PolicyProperty.UI_VALUE_ONLY }));

		}

		private String commit(String propPolicyID, List<PolicyType> added, List<PolicyType> removed) {
			// With both lists empty no server call is made and the given id comes back unchanged.
			String ref = propPolicyID;
			if (!added.isEmpty() || !removed.isEmpty())
				try {
					SessionService service = SessionService.getService(m_session.getSoaConnection());
					// On success the returned id replaces the old one and the added types are
					// recorded for dispose; on failure the old id is returned and nothing is
					// recorded.
					ref = service.updateObjectPropertyPolicy(propPolicyID, added.toArray(new PolicyType[added.size()]), removed.toArray(new PolicyType[removed.size()]));
					changed(added);
				} catch (ServiceException ex) {
					Logger.getLogger(PropertyPolicyService.class).error(ex.getLocalizedMessage(), ex);
				}
			return ref;
		}

		@Override
		public void dispose() {
			if (m_eventHandlerReg != null) {
				ClientEventDispatcher.removeEventHandler(m_eventHandlerReg);
				m_eventHandlerReg = null;
			}
			// remove all previously added
			List<PolicyType> removed = new ArrayList<PolicyType>();
			// Rebuilds one type per recorded name, holding all its recorded properties, and
			// removes them from the default policy in a single update.
			Iterator<Map.Entry<String, Set<PolicyProperty>>> it = m_added.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Set<PolicyProperty>> entry = it.next();
				PolicyType type = new PolicyType(entry.getKey());
				Iterator<PolicyProperty> it2 = entry.getValue().iterator();
				while (it2.hasNext()) {
					PolicyProperty property = it2.next();
					type.addProperty(property);
				}
				removed.add(type);
			}
			if (!removed.isEmpty()) {
				try {
					SessionService service = SessionService.getService(m_session.getSoaConnection());
					String s = service.updateObjectPropertyPolicy(m_defaultPropertyPolicyId, new PolicyType[0], removed.toArray(new PolicyType[removed.size()]));
					// Removing properties is expected to keep the same policy id; a different id
					// makes the assertion throw, which the catch below does not handle.
					Assert.isTrue(m_defaultPropertyPolicyId.equals(s));
				} catch (ServiceException ex) {
					Logger.getLogger(IC_PropertyPolicyRegistration.class).error(ex.getLocalizedMessage(), ex);
				}
			}
		}
	}

	@Override
	public IPropertyPolicyRegistration updatePropertyPolicy(IPropertyPolicyRegistration registration, String typeName, Map<String, ? extends Collection<String>> add,
			String prefName) {
		// Keys are type names and values are plain property names.
		return updatePropertyPolicy(registration, typeName, add, null, prefName);
	}

	@Override
	public IPropertyPolicyRegistration updatePropertyPolicy(IPropertyPolicyRegistration registration, String typeName, List<PolicyType> policyTypes, String prefName) {
		return updatePropertyPolicy(registration, typeName, null, policyTypes, prefName);
	}

	private IPropertyPolicyRegistration updatePropertyPolicy(IPropertyPolicyRegistration registration, String typeName, Map<String, ? extends Collection<String>> add,
			List<PolicyType> applicationDefinedPolicies, String prefName) {
		// A given registration must be this service's own type, or the casts below throw.
		if (registration == null) {
			registration = new IC_PropertyPolicyRegistration(typeName);
		}
		List<PolicyType> added = new ArrayList<PolicyType>();
		// Map input takes precedence; with both inputs null only the tracked preference's values
		// can add anything.
		if (add != null)
			processInput(add, added);
		else if (applicationDefinedPolicies != null) {
			// The caller's list is used directly, so trackPreference appends preference properties
			// to it.
			added = applicationDefinedPolicies;
		}
		if (prefName != null) {
			((IC_PropertyPolicyRegistration) registration).trackPreference(prefName, added);
		}
		// Only additions are committed here; nothing is removed.
		m_defaultPropertyPolicyId = ((IC_PropertyPolicyRegistration) registration).commit(m_defaultPropertyPolicyId, added, new ArrayList<PolicyType>(0));
		return registration;
	}

	@Override
	public IPropertyPolicyRegistration updatePropertyPolicy(IPropertyPolicyRegistration registration, String typeName, List<String> addPropertyNames, List<List<String>> modifierList) {
		if (registration == null) {
			registration = new IC_PropertyPolicyRegistration(typeName);
		}
		List<PolicyType> policyTypes = new ArrayList<PolicyType>();
		PolicyType policy = new PolicyType(typeName);
		policyTypes.add(policy);
		Iterator<String> nameIterator = addPropertyNames.iterator();
		Iterator<List<String>> modifierIterator = modifierList.iterator();
		// Names and modifier lists are paired by position and the loop stops at the shorter list;
		// three names with two modifier lists adds only the first two properties.
		while (nameIterator.hasNext() && modifierIterator.hasNext()) {
			String propertyName = nameIterator.next();
			List<String> modifiers = modifierIterator.next();
			PolicyProperty prop = new PolicyProperty(propertyName);
			// A null modifier list gives a property with no modifiers.
			if (modifiers != null) {
				for (String modifier : modifiers) {
					prop.setModifier(modifier, true);
				}
			}
			policy.addProperty(prop);
		}
		m_defaultPropertyPolicyId = ((IC_PropertyPolicyRegistration) registration).commit(m_defaultPropertyPolicyId, policyTypes, new ArrayList<PolicyType>(0));
		return registration;
	}

	/**
	 * Adds the given properties of the type to the minimal property policy,
	 * then clears the per-thread policy and restores the default policy.
	 */
	@Override
	public void updateMinimalPropertyPolicy(String typeName, String propertyNames[]) {
		// Ensures the minimal policy exists and is this thread's policy before properties are
		// added to it.
		disablePropertyPolicy();
		// This registration is used only for its commit and is not returned, so its additions are
		// never disposed.
		IC_PropertyPolicyRegistration policyRegistration = new IC_PropertyPolicyRegistration(typeName);
		ArrayList<PolicyType> addedPolicies = new ArrayList<PolicyType>();
		Map<String, List<String>> addMap = new HashMap<String, List<String>>();
		addMap.put(typeName, Arrays.asList(propertyNames));
		processInput(addMap, addedPolicies);
		m_minimalPolicyID = policyRegistration.commit(m_minimalPolicyID, addedPolicies, new ArrayList<PolicyType>(0));
		// Clears the per-thread choice, then makes the default policy the connection's policy
		// again.
		restorePropertyPolicy();
		resetDefaultPolicy(m_session.getSoaConnection());
	}

	private void processInput(Map<String, ? extends Collection<String>> add, List<PolicyType> addedPolicies) {
		Iterator<? extends Map.Entry<String, ? extends Collection<String>>> it = add.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ? extends Collection<String>> entry = it.next();
			String typeName = entry.getKey();
			// One type per map entry, with its properties added by plain name and without the
			// modifier that addPropNameToList applies.
			PolicyType type = new PolicyType(typeName);

			addedPolicies.add(type);

			Iterator<String> it2 = entry.getValue().iterator();
			while (it2.hasNext()) {
				String prop = it2.next();
				type.addProperty(prop);
			}
		}
	}

	@Override
	public void restorePropertyPolicy() {
		// Drops the calling thread's choice made by setPropertyPolicy, disablePropertyPolicy or
		// setEmptyPropertyPolicy.
		m_session.getSoaConnection().getObjectPropertyPolicyManager().clearPolicyPerThread();
	}

	@Override
	public void setEmptyPropertyPolicy() {
		// Same steps as disablePropertyPolicy but with its own id, and the method is not
		// synchronized.
		if (m_emptyPolicyID == null) {
			m_emptyPolicyID = createPropertyPolicy(new ObjectPropertyPolicy());
		}
		try {
			ObjectPropertyPolicyManager manager = m_session.getSoaConnection().getObjectPropertyPolicyManager();

			manager.addPolicy(m_emptyPolicyID, ObjectPropertyPolicyManager.PolicyStyle.Fixed);
			manager.setPolicyPerThread(m_emptyPolicyID);
		} catch (ServiceException e) {
			m_emptyPolicyID = createPropertyPolicy(new ObjectPropertyPolicy());
			setPropertyPolicy(m_emptyPolicyID);
		}
		return;
	}
}
