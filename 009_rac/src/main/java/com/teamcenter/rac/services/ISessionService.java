package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeListener;

/**
 *<p>
 *This is the interface for session service.<br>
 *key session method are listed as follows:<br>
 *newSession(...)<br>
 *setDefaultSession(...)<br>
 */
public interface ISessionService {

	/**
	 * Adds a session, this will set this session to be the default session
	 * 
	 * @param session
	 *            the session to add
	 */
	public void addSession(final AbstractAIFSession session);

	/**
	 * Removes a session. This will shutdown the session. The new default
	 * session (first session in siteSessions List) will become the default.
	 * 
	 * @param session
	 *            the session to remove
	 */
	public void removeSession(final AbstractAIFSession session);

	/**
	 * Returns the session that has this name. If no session is currently active
	 * with this name, null is returned.
	 * 
	 * @param sessionName
	 * @return the session
	 * @throws Exception
	 */
	public AbstractAIFSession getSession(final String sessionName) throws Exception;

	/**
	 * Returns the session that has this name, this method also provide a option
	 * of "forceSession", if boolean forceSession is set true, the session is
	 * forced to be created with assigned sessionName otherwise a session will
	 * be created with all rules conforms to {@link #getSession(String)}
	 * 
	 * @param sessionName
	 * @param forcibleFlag
	 * @return the session
	 * @throws Exception
	 */
	public AbstractAIFSession getSession(final String sessionName, boolean forcibleFlag) throws Exception;

	/**
	 * Returns a new session. The session name is set in the registry property
	 * key "session.name". The login host is set in the registry property key
	 * "session.hostname". Please note that if a session already exists with the
	 * same name and host, then the session is returned.
	 * 
	 * @param registry
	 * @param key
	 * @return a new session
	 * @throws Exception
	 */
	public AbstractAIFSession newSession(final Registry registry, String key) throws Exception;

	/**
	 * Returns a new session. Please note that if a session already exists with
	 * the same name and host, then the session is returned.
	 * 
	 * @param sessionName
	 * @param key
	 * @return a new session
	 * 
	 * @throws Exception
	 */
	public AbstractAIFSession newSession(final String sessionName, String key) throws Exception;

	/**
	 * Returns a new session. The session name is set in the registry property
	 * key "session.name". The login host is set in the registry property key
	 * "session.hostname". Please note that if a session already exists with the
	 * same name and host, then the session is returned.
	 * 
	 * @param app
	 * @return a new session
	 * @throws Exception
	 */
	public AbstractAIFSession newSession(final AbstractAIFApplication app) throws Exception;

	/**
	 * @return the sessions
	 */
	public AbstractAIFSession[] getSessions();

	/**
	 * @return Returns the default session.
	 */
	public AbstractAIFSession getSession(final AbstractAIFApplication app);

	/**
	 * Get or create the default session for an application and registry.
	 * 
	 * @param app
	 * @param registryName
	 */
	public AbstractAIFSession getSession(final AbstractAIFApplication app, String registryName);

	/**
	 * Get or create the default session for an application, registry and key.
	 * 
	 * @param app
	 * @param registryName
	 * @param key
	 */
	public AbstractAIFSession getSession(final AbstractAIFApplication app, String registryName, String key);

	/**
	 * Get or create the session for a given perspective name.
	 * 
	 * @param perspectiveName
	 * @return the session
	 */
	public AbstractAIFSession getSession(final String perspectiveName, final Registry registry, String key);

	/**
	 * This is the perspective lookup without a key. It declares no checked exception, so an
	 * implementation cannot throw Exception from here.
	 */
	public AbstractAIFSession getSession(final String perspectiveName, Registry registry);

	/**
	 * Unlike the perspective-name getSession overloads, this one declares Exception, so callers
	 * must handle or propagate it.
	 */
	public AbstractAIFSession getASession(String perspectiveName, String key) throws Exception;

	/**
	 * This overload and the next both take four arguments, and only the type of the second one
	 * (String key or Registry) decides which is called. A bare null literal there is ambiguous and
	 * will not compile, so cast it.
	 */
	public AbstractAIFSession getSession(final String sessionName, String key, final String hostName, String port);

	/**
	 * The port is passed as text here, as in the key-based form above.
	 */
	public AbstractAIFSession getSession(final String name, final Registry registry, final String hostName, final String port);

	/**
	 * Returns the session associated with the active perspective of the TCE
	 * application.
	 */
	public AbstractAIFSession getActivePerspectiveSession();

	/**
	 * Adds a listener that is told when a session logs in ("SESSION_LOGIN", the session as the new
	 * value) and when the session of the active perspective changes ("SESSION_CHANGED").
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * get default session
	 * 
	 * @return the default session
	 */
	public AbstractAIFSession getDefaultSession();

	/**
	 * Sets the default session
	 * 
	 * @param session
	 */
	public void setDefaultSession(final AbstractAIFSession session);

	/**
	 * Attempts to get the sessions for the specified application
	 * 
	 * @param app
	 * @return an array of sessions
	 */
	public AbstractAIFSession[] getSessions(final AbstractAIFApplication app);

	/**
	 * Attempts to get the sessions for the specified application and registry
	 * 
	 * @param app
	 * @param registryName
	 * @return an array of sessions
	 */
	public AbstractAIFSession[] getSessions(final AbstractAIFApplication app, String registryName);

	/**
	 * This is the two-argument lookup narrowed further by a key, and it still returns an array.
	 */
	public AbstractAIFSession[] getSessions(final AbstractAIFApplication app, String registryName, String key);

	/**
	 * Gets the login authenticator registered for the specified class
	 * 
	 * @param clazz
	 * @return the login authenticator
	 */
	public ILoginAuthenticator getLoginAuthenticator(final Class clazz);

	/**
	 * This lookup is keyed by host rather than by class. A bare null argument matches both this
	 * and the Class overload and will not compile.
	 */
	public ILoginAuthenticator getLoginAuthenticator(String host);

	/**
	 * Both parameters are raw Class objects, so the compiler does not check that the second one
	 * implements ILoginAuthenticator.
	 */
	public void addLoginAuthenticator(Class clazz, Class class1);

	public void addLoginAuthenticator(String host, ILoginAuthenticator auth);

	/**
	 * The authenticator is given as a class-name string, so the compiler cannot check that the
	 * name resolves. With a null literal as the second argument, this overload and the one above
	 * are ambiguous.
	 */
	public void addLoginAuthenticator(String host, String className);

	/**
	 * Shutsdown all sessions
	 */
	void shutDown() throws Exception;

	/**
	 * Shutdown the specified session
	 * 
	 * @param sess
	 */
	void shutDown(final AbstractAIFSession sess) throws Exception;
}
