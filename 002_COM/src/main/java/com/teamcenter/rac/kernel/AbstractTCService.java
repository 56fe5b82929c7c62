/*
 * Base for services that reach the server through a stub fetched on demand and turn UID results
 * into components through the session's component manager. Session lifecycle events drive its two
 * fields: a pre-login event records the new session and drops the stub, a resume drops the stub,
 * and a post-logout clears both. After any of these, the next getStub call asks the subclass for a
 * fresh stub. Helper overloads convert the different UID holder types into component arrays, and
 * component arrays back into UIDs.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

abstract class AbstractTCService implements EventHandler {
	/**
	 * Cached result of fetchStub; null means the stub must be fetched again.
	 */
	private Object m_stub;

	private TCSession m_session;

	protected abstract Object fetchStub();

	/**
	 * Fetches only when the cache is empty; if fetchStub returns null, the next call tries again.
	 */
	protected Object getStub() {
		if (m_stub == null)
			m_stub = fetchStub();

		return m_stub;
	}

	/**
	 * Events on any other topic are ignored.
	 */
	public void handleEvent(Event event) {
		String topic = event.getTopic();
		if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
			m_stub = null;
		} else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Resume")) {
			m_stub = null;
		} else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) {
			m_session = null;
			m_stub = null;
		}
	}

	/**
	 * Null until a pre-login event arrives and again after logout; in that state
	 * getComponentManager fails with a NullPointerException.
	 */
	protected final TCSession getSession() {
		return m_session;
	}

	protected final TCComponentManager getComponentManager() {
		return getSession().getComponentManager();
	}

	protected final TCException handleException(String msg) {
		return handleException(new TCException(msg));
	}

	/**
	 * Logs only at debug level and returns the exception rather than throwing it, so callers write
	 * throw handleException(e). An existing TCException is returned as is, and anything else is
	 * wrapped in a new one.
	 */
	protected final TCException handleException(Exception e) {
		Logger log = Logger.getLogger(AbstractTCService.class);
		if (log.isDebugEnabled())
			log.debug(e.getLocalizedMessage(), e);
		if (e instanceof TCException)
			return (TCException) e;
		return new TCException(e);
	}

	protected TCComponent[] getTCComponents(uidSeq_tHolder uids, uidSeq_tHolder revUids) throws TCException {
		return getComponentManager().getTCComponents(uids.value, revUids.value);
	}

	protected final TCComponent[] getTCComponents(uidSeqValue_uHolder uids, uidSeqValue_uHolder revUids)
			throws TCException {
		return getComponentManager().getTCComponents(uids.value.seqValue(), revUids.value.seqValue());
	}

	protected final TCComponent[] getTCComponents(uidValueSeq_tHolder uids, uidValueSeq_tHolder revUids)
			throws TCException {
		return getComponentManager().getTCComponents(uids.value, revUids.value);
	}

	/**
	 * Single-list form: the revision UIDs are taken as TCComponent.NULLUID.
	 */
	protected final TCComponent[] getTCComponents(uidSeqValue_uHolder uids) throws TCException {
		return getComponentManager().getTCComponents(uids.value.seqValue(), TCComponent.NULLUID);
	}

	/**
	 * Keeps indexes aligned: a null entry leaves a null UID at the same position, and a null array
	 * yields null rather than an empty array.
	 */
	protected final String[] componentToUids(TCComponent[] component) {
		String[] uids = null;
		if (component != null) {
			uids = new String[component.length];
			for (int i = 0; i < component.length; i++) {
				if (component[i] != null) {
					uids[i] = component[i].getUid();
				}
			}
			return uids;
		}
		return uids;
	}

	protected final TCComponent getTCComponent(StringHolder secondaryuid, StringHolder primaryuid) throws TCException {
		return getComponentManager().getTCComponent(secondaryuid.value, primaryuid.value);
	}

	protected final TCComponent[] getAccessibleComponents(uidSeqValue_uHolder uids, uidSeqValue_uHolder revUids) {
		return getComponentManager().getAccessibleComponents(uids.value.seqValue(), revUids.value.seqValue());
	}

	protected final TCComponent[] getAccessibleComponents(uidValueSeq_tHolder uids, uidValueSeq_tHolder revUids) {
		return getComponentManager().getAccessibleComponents(uids.value, revUids.value);
	}
}
