package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Common behavior for logic services which access a stub.
 * This class handles session changing by resetting the stub.
 *
 * <p>
 * The stub is fetched lazily and kept until a session event resets it.
 * <p>
 * Upon the logout event, the stub and the session are released since the stub
 * relied on the specific session.
 *
 */
abstract class AbstractTCService implements EventHandler {

    // setup type to use for logging
    private static final TcLogger m_tcLogger = TcLogger.getLogger(AbstractTCService.class);

    /**
     * Cached stub; null means the next getStub call fetches a new one.
     */
    private Object m_stub;

    /**
     * Set only by the login pre event and cleared by logout post, so it is null before login and
     * after logout.
     */
    private TCSession m_session;

    /**
     * Loads/fetches a new stub to access the dispatcher service.
     *
     * @return an instance of the stub. This can be cast to the desired service
     *         which was requested.
     */
    abstract protected Object fetchStub();

    /**
     * Gets the stub which is being managed.
     *
     * @return the {@link Object} which should be cast accordingly.
     */
    protected Object getStub() {
        // Fetched lazily and kept until a session event clears it. If fetchStub returns null, the
        // next call tries again.
        if (m_stub == null) {
            m_stub = fetchStub();
        }

        return m_stub;
    }

    /**
     * Handles the session events: login pre (for acquiring the session),
     * resume (for resetting the stub) and logout post (for disposing state).
     */
    @Override
    public void handleEvent(Event pEvent) {
        String topic = pEvent.getTopic();

        // Login pre records the new session and drops the stub so the next call fetches one for
        // that session. Resume only drops the stub, and logout post drops both. Other topics are
        // ignored.
        if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
            m_session = (TCSession) pEvent.getProperty(TCSession.class.getName());
            m_stub = null;
        } else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Resume")) {
            m_stub = null;
        } else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) {
            m_session = null;
            m_stub = null;
        }
    }

    /**
     * Returns the current session.
     */
    protected final TCSession getSession() {
        return m_session;
    }

    /**
     * Returns the component manager.
     */
    protected final TCComponentManager getComponentManager() {
        // Needs a session: before login pre or after logout post, getSession returns null and this
        // call fails.
        return getSession().getComponentManager();
    }

    /**
     * Returns an instance of TCException using the supplied error
     * message.
     */
    protected final TCException handleException(final String pErrorMessage) {
        TCException originalException = new TCException(pErrorMessage);
        return handleException(originalException);
    }

    /**
     * Returns an instance of TCException for the supplied
     * {@link Exception}
     */
    protected final TCException handleException(Exception pException) {
        // The exception is only logged, at debug level; the caller decides whether to throw the
        // returned one.
        if (m_tcLogger.isDebugEnabled()) {
            String msg = pException.getLocalizedMessage();
            m_tcLogger.debug(msg, pException);
        }

        // A TCException is returned as is, not wrapped a second time.
        if (pException instanceof TCException) {
            return (TCException) pException;
        }

        return new TCException(pException);
    }

    /**
     * Converts {@link uidSeq_tHolder#value} to a {@link TCComponent}
     * allocation.
     */
    protected TCComponent[] getTCComponents(uidSeq_tHolder pObjectUids, uidSeq_tHolder pPOMObjectsUids) throws TCException {
        return getComponentManager().getTCComponents(pObjectUids.value, pPOMObjectsUids.value);
    }

    /**
     * Converts the uids held by the supplied holders to a {@link TCComponent}
     * allocation.
     */
    protected final TCComponent[] getTCComponents(uidSeqValue_uHolder pObjectUids, uidSeqValue_uHolder pPOMObjectsUids) throws TCException {
        return getComponentManager().getTCComponents(pObjectUids.value.seqValue(), pPOMObjectsUids.value.seqValue());
    }

    /**
     * Converts the uids held by the supplied holders to a {@link TCComponent}
     * allocation.
     */
    protected final TCComponent[] getTCComponents(uidValueSeq_tHolder pObjectUids, uidValueSeq_tHolder pPOMObjectsUids) throws TCException {
        return getComponentManager().getTCComponents(pObjectUids.value, pPOMObjectsUids.value);
    }

    /**
     * Converts the uids held by the supplied holder to a {@link TCComponent}
     * allocation.
     */
    protected final TCComponent[] getTCComponents(uidSeqValue_uHolder pObjectUids) throws TCException {
        // With no POM uid holder, TCComponent.NULLUID is passed in its place.
        return getComponentManager().getTCComponents(pObjectUids.value.seqValue(), TCComponent.NULLUID);
    }

    /**
     * Converts the supplied allocation of {@link TCComponent}s to an array of
     * strings.
     *
     * @param pComponents
     * @return and array of string uids for the supplied {@link TCComponent}
     *         allocation.
     */
    protected final String[] componentToUids(final TCComponent[] pComponents) {
        // Null input gives null. Null entries leave a null uid at the same index, so a non-null
        // result keeps the input's length and order.
        String[] result = null;

        if (pComponents != null) {
            result = new String[pComponents.length];
            for (int i = 0; i < pComponents.length; i++) {
                if (pComponents[i] != null) {
                    result[i] = pComponents[i].getUid();
                }
            }

            return result;
        }

        return result;
    }

    /**
     * Returns a {@link TCComponent} using the supplied information.
     */
    protected final TCComponent getTCComponent(StringHolder pClassName, StringHolder pUid) throws TCException {
        return getComponentManager().getTCComponent(pClassName.value, pUid.value);
    }

    /**
     * Returns the accessible {@link TCComponent}s using the supplied information.
     */
    protected final TCComponent[] getAccessibleComponents(uidSeqValue_uHolder pObjectUids, uidSeqValue_uHolder pPOMObjectsUids) {
        return getComponentManager().getAccessibleComponents(pObjectUids.value.seqValue(), pPOMObjectsUids.value.seqValue());
    }

    /**
     * Returns the accessible {@link TCComponent}s using the supplied information.
     */
    protected final TCComponent[] getAccessibleComponents(uidValueSeq_tHolder pObjectUids, uidValueSeq_tHolder pPOMObjectsUids) {
        return getComponentManager().getAccessibleComponents(pObjectUids.value, pPOMObjectsUids.value);
    }

}
