package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.util.Registry;

/**
 * Holds the client's AIF sessions: adding, removing, finding, creating and shutting them down,
 * plus one default session. Only the getSession overloads taking a String name, getASession, the
 * newSession methods and the two shutDown methods declare checked exceptions. The other lookups
 * declare none, so callers get failures from them only as return values or unchecked exceptions.
 * shutDown() covers every session, while shutDown(session) covers just the one given.
 * getActivePerspectiveSession returns null when no perspective-to-session mapping is defined, so
 * callers must handle null.
 */
public interface ISessionService {

   /**
     * @param session
     *            AbstractAIFSession
     */
    public abstract void addSession(AbstractAIFSession session);

    /**
     * @param session
     *            AbstractAIFSession
     */
    public abstract void removeSession(AbstractAIFSession session);

    /**
     * @param name
     *            String
     */
    public abstract AbstractAIFSession getSession(String name) throws Exception;

    /**
     * Overload of the name lookup that adds a boolean flag. Like getSession(String), it declares a
     * checked Exception that callers must handle.
     */
    public abstract AbstractAIFSession getSession(String name, boolean flag) throws Exception;

    /**
     * @param registry
     *            Registry
     * @param value
     *            String
     */
    public abstract AbstractAIFSession newSession(Registry registry, String value) throws Exception;

    /**
     * @param value1
     *            String
     * @param value2
     *            String
     */
    public abstract AbstractAIFSession newSession(String value1, String value2) throws Exception;

    /**
     * @param application
     *            AbstractAIFApplication
     */
    public abstract AbstractAIFSession newSession(AbstractAIFApplication application) throws Exception;

    /**
     * @return AbstractAIFSession[]
     */
    public abstract AbstractAIFSession[] getSessions();

    /**
     * @param application
     *            AbstractAIFApplication
     */
    public abstract AbstractAIFSession getSession(AbstractAIFApplication application);

    /**
     * @param application
     *            AbstractAIFApplication
     * @param value
     *            String
     */
    public abstract AbstractAIFSession getSession(AbstractAIFApplication application, String value);

    /**
     * @param application
     *            AbstractAIFApplication
     * @param value1
     *            String
     * @param value2
     *            String
     */
    public abstract AbstractAIFSession getSession(AbstractAIFApplication application, String value1, String value2);

    /**
     * @param value1
     *            String
     * @param registry
     *            Registry
     * @param value2
     *            String
     */
    public abstract AbstractAIFSession getSession(String value1, Registry registry, String value2);

    /**
     * @param value
     *            String
     * @param registry
     *            Registry
     */
    public abstract AbstractAIFSession getSession(String value, Registry registry);

    /**
     * @param value1
     *            String
     * @param value2
     *            String
     */
    public abstract AbstractAIFSession getASession(String value1, String value2) throws Exception;

    /**
     * @param value1
     *            String
     * @param registry
     *            Registry
     * @param value2
     *            String
     * @param value3
     *            String
     */
    public abstract AbstractAIFSession getSession(String value1, Registry registry, String value2, String value3);

    /**
     * @param value1
     *            String
     * @param value2
     *            String
     * @param value3
     *            String
     * @param value4
     *            String
     */
    public abstract AbstractAIFSession getSession(String value1, String value2, String value3, String value4);

    /**
     * @return AbstractAIFSession
     */
    public abstract AbstractAIFSession getDefaultSession();

    /**
     * @param session
     *            AbstractAIFSession
     */
    public abstract void setDefaultSession(AbstractAIFSession session);

    /**
     * @param application
     *            AbstractAIFApplication
     */
    public abstract AbstractAIFSession[] getSessions(AbstractAIFApplication application);

    /**
     * @param application
     *            AbstractAIFApplication
     * @param value
     *            String
     */
    public abstract AbstractAIFSession[] getSessions(AbstractAIFApplication application, String value);

    /**
     * @param application
     *            AbstractAIFApplication
     * @param value1
     *            String
     * @param value2
     *            String
     */
    public abstract AbstractAIFSession[] getSessions(AbstractAIFApplication application, String value1, String value2);

    /**
     * @return ILoginAuthenticator
     */
    public abstract ILoginAuthenticator getLoginAuthenticator();

    /**
     * Shut down all sessions.
     */
    void shutDown() throws Exception;

    /**
     * @param session Session which we want to shutdown
     */
    void shutDown(AbstractAIFSession session) throws Exception;

    /**
     * Get the session associated with current active perspective. Return null 
     * if perspective-session mapping is not defined.
     * @return Session associated with current active perspective
     */
    public AbstractAIFSession getActivePerspectiveSession();

}
