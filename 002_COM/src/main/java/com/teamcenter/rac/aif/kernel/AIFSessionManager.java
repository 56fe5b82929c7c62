package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Tracks the open sessions, the default session and the session bound to the active perspective,
 * and reacts to workbench events for perspective activation and post-shutdown.
 */
public class AIFSessionManager implements ISessionService, EventHandler {

	private static final Logger logger = Logger.getLogger (AIFSessionManager.class);

	public static final String LOGIN_AUTHENTICATOR_ID = "LOGIN_AUTHENTICATOR_ID";
	public static final String LOGIN_AUTHENTICATOR_HEADLESS_ID = "headless";
	public static final String LOGIN_AUTHENTICATOR_TCCS_ID = "tccs";
	public static final String LOGIN_AUTHENTICATOR_DEFAULT_ID = "default";
	public static final String LOGIN_AUTHENTICATOR_SSO_ID = "sso";

	private static final String TC_SSO_LOGIN_URL = "TC_SSO_LOGIN_URL";
	private static final String PORTAL_COMM_PREF  = "portalCommunicationTransport";
	private static final String TCCS_TRANSPORT  = "tccs";

	private AbstractAIFSession				m_currentSession;
	/**
	 * Sessions are matched by exact runtime class name, and several of one class may coexist, told
	 * apart by session ID and user name.
	 */
	private final List<AbstractAIFSession>	m_sessions = new ArrayList<AbstractAIFSession> ();
	private AbstractAIFSession				m_defaultSession;
	private IPerspectiveDefService			m_perspectiveDefService;

	public void setPerspectiveDefService(IPerspectiveDefService perspectiveDef)
	{
		m_perspectiveDefService = perspectiveDef;
	}

	@Override
	public void handleEvent(Event event)
	{
		// Only the two topics below are handled; any other topic throws IllegalArgumentException,
		// so this handler must be subscribed to those topics alone.
		String topic = event.getTopic();

		if ("org/eclipse/ui/Perspective/Activated".equals (topic))
		{
			setCurrentSession((IPerspectiveDescriptor)event.getProperty(IPerspectiveDescriptor.class.getName ()));
		}
		else if ("org/eclipse/ui/Workbench/PostShutdown".equals (topic))
		{
			try
			{
				// Exceptions from shutdown are logged and not rethrown, so event delivery
				// continues.
				shutDown();
			}
			catch (Exception e)
			{
				Logger.getLogger (AIFSessionManager.class).error (e.getLocalizedMessage(), e);
			}
		}
		else
			throw new IllegalArgumentException ("Unexcepted event: " + event);
	}

	@Override
	public void addSession(AbstractAIFSession aifsession)
	{
		m_sessions.add (aifsession);
	}

	@Override
	public void removeSession(AbstractAIFSession aifsession)
	{
		// The default is cleared first so it does not keep pointing at a session that has left the
		// list.
		if (m_defaultSession == aifsession)
		{
			setDefaultSession (null);
		}

		m_sessions.remove (aifsession);
	}

	/**
	 * This will return a new session but not login. You must call logIn
	 * explicitly on the new session.
	 * 
	 * @param registry
	 * @param applicationName
	 * @return AbstractAIFSession*
	 * @throws Exception
	 */
	@Override
	public AbstractAIFSession newSession(Registry registry, String applicationName) throws Exception
	{
		if (registry == null)
		{
			throw new Exception ("Invalid registry for application [" + applicationName + "].");
		}

		if (applicationName == null)
		{
			throw new Exception ("Invalid application detected in [" + getClass ().getName () + "].");
		}

		// The registry key is "<applicationName>.SESSION", e.g. "a.b.MyApp" gives
		// "a.b.MyApp.SESSION". A missing key yields null, which the two-string newSession turns
		// into a plain AIFSession.
		String target = applicationName + "." + "SESSION";

		String sessionClassName = registry.getString (target, null);
		return newSession (applicationName, sessionClassName);
	}

	/**
	 * @param sessionClassName
	 *            Fully qualified class name
	 * @return AbstractAIFSession
	 * @throws Exception
	 */
	@Override
	public AbstractAIFSession getSession (String sessionClassName) throws Exception
	{
		AbstractAIFSession aifsession = null;
		Object hash = null;

		// Lookup order is the default session, then the list in insertion order, then a new
		// instance. Only a newly created session becomes the default; reusing an existing one
		// leaves the default unchanged.
		if (m_defaultSession != null)
		{
			if (m_defaultSession.getClass ().getName ().equals (sessionClassName))
			{
				return m_defaultSession;
			}
		}

		for (AbstractAIFSession sess : getSessions ())
		{
			if (sess.getClass ().getName ().equals (sessionClassName))
			{
				return sess;
			}
		}

		// A null instance falls back to a plain AIFSession, so the result is never null, though
		// its class may differ from the one requested.
		hash = Instancer.newInstanceEx (sessionClassName);

		if (hash != null)
		{
			aifsession = (AbstractAIFSession) hash;
		}
		else
		{
			aifsession = new AIFSession ();
		}

		// The session is initialized with this manager before it is made default and hooked to the
		// portal's connection events.
		aifsession.initialize (this);

		setDefaultSession (aifsession);


		aifsession.addAIFConnectionEventListener (AIFUtility.getAIFPortal ());

		return aifsession;
	}

	@Override
	public AbstractAIFSession getSession(String sessionClassName, boolean performLogin)
			throws Exception {

		// Login runs only when the session is neither logged in nor logging in and has no
		// authenticator yet; a session that already has one is returned without a login attempt.
		AbstractAIFSession aifsession = getSession (sessionClassName);

		// check performLogin flag
		if (performLogin)
		{
			// if not already logged in and not already attempting to login, attempt to login using default
			if (!aifsession.isLoggedIn () && !aifsession.isLoggingIn ())
			{
				// do we have one already? use default.
				if (aifsession.getLoginAuthenticator () == null)
				{
					// getLoginAuthenticator returns null when no matching extension exists, and
					// that null is set as is.
					aifsession.setLoginAuthenticator (getLoginAuthenticator ());
					aifsession.performLogin ();
				}
			}
		}
		return aifsession;
	}

	/**
	 * This will return a new session but not login. You must call logIn
	 * explicitly on the new session.
	 * 
	 * <br>
	 * <b>Note: If the sessionClassName is null then a new instance of
	 * AIFSession will be created. This also means that if a target session
	 * contains a value in the preferences that a new instance of AIFSession
	 * will NOT be created even if the request is for a new session.</b>
	 * 
	 * 
	 * @param applicationName
	 *            Not used.
	 * @param sessionClassName
	 *            If null a new instance of AIFSession will be created.
	 * @return AbstractAIFSession Never returns null.
	 * @throws Exception
	 */
	@Override
	public AbstractAIFSession newSession(String applicationName, String sessionClassName)
			throws Exception
	{
		AbstractAIFSession sess = null;
		Object hash = null;
		boolean found = false;

		//
		// For those applications that cannot resolve the instance for some
		// reason.
		//
		if (sessionClassName == null || sessionClassName.trim ().isEmpty ())
		{
			sess = new AIFSession ();
			sess.initialize (this);
			found = true;
		}
		else
		{
			//
			// attempt to create new instance.
			//
			hash = Instancer.newInstanceEx (sessionClassName);
			if (hash != null)
			{
				sess = (AbstractAIFSession) hash;
				sess.initialize (this);
				found = true;
			}
		}

		// An instance that is not an AbstractAIFSession fails the cast with ClassCastException
		// instead of reaching this fallback.
		if (found == false)
		{
			//
			// if attempting to create a new object failed, then create new
			// instance of AIFSession as default
			//
			sess = new AIFSession ();
			sess.initialize (this);
		}

		// Every new session replaces the previous default, even when it belongs to another
		// application.
		setDefaultSession (sess);

		sess.addAIFConnectionEventListener (AIFUtility.getAIFPortal ());

		return sess;
	}

	/**
	 * This will return a new session but not login. You must call logIn
	 * explicitly on the new session.
	 * 
	 * <br>
	 * <b>Note: If the sessionClassName is null then a new instance of
	 * AIFSession will be created. This also means that if a target session
	 * contains a value in the preferences that a new instance of AIFSession
	 * will NOT be created even if the request is for a new session.</b>
	 * 
	 * 
	 * @param AbstractAIFApplication
	 *            Can be null.
	 * @return AbstractAIFSession or null if the application is null.
	 * @throws Exception
	 */
	@Override
	public AbstractAIFSession newSession (AbstractAIFApplication aifapplication) throws Exception
	{
		// A null application gives null instead of the exception the registry overload throws.
		if (aifapplication == null)
		{
			return null;
		}
		else
		{
			// The application's class name serves as the application name and registry key prefix.
			return newSession (aifapplication.getRegistry(), aifapplication.getClass ().getName ());
		}
	}

	/**
	 * @return AbstractAIFSession[] Can be empty array but not null.
	 */
	@Override
	public AbstractAIFSession[] getSessions()
	{
		// Returns a snapshot, so later adds or removals do not change the array.
		return m_sessions.toArray (new AbstractAIFSession[m_sessions.size()]);
	}

	/**
	 * This will return the first session of the list that matches the target
	 * AbstractAIFApplication. This method does not return a new session. Use
	 * newSession(AbstractAIFApplication application) to get a new session.
	 * 
	 * @param application
	 *            Cannot be null.
	 * @return AbstractAIFSession or null if no suitable session found.
	 */
	@Override
	public AbstractAIFSession getSession(AbstractAIFApplication application)
	{
		return getSession (application, null, null);
	}

	/**
	 * This will return a session matching the AbstractAIFApplication with the
	 * specified session ID. This method does not return a new session. Use
	 * newSession(AbstractAIFApplication application) to get a new session.
	 * 
	 * @param application
	 *            Cannot be null.
	 * @param sessionID
	 *            Can be null
	 * @return AbstractAIFSession or null if no suitable session found.
	 */
	@Override
	public AbstractAIFSession getSession (AbstractAIFApplication application, String sessionID)
	{
		return getSession(application, sessionID, null);
	}

	/**
	 * This will return a session matching the application with the specified
	 * session ID. This method does not return a new session. Use
	 * newSession(AbstractAIFApplication application) to get a new session.
	 * 
	 * @param AbstractAIFApplication
	 *            Cannot be null.
	 * @param sessionID
	 * @param userName
	 * @return AbstractAIFSession or null if no suitable session found.
	 */
	@Override
	public AbstractAIFSession getSession (AbstractAIFApplication app, String sessionID, String userName)
	{
		// app is dereferenced, so it must not be null.
		String applicationName = app.getClass ().getName ();
		Registry reg = app.getRegistry ();
		return getSession (applicationName, reg, sessionID, userName);
	}


	/**
	 * This will return a session matching the specified applicationName with
	 * the specified session ID. This method does not return a new session. Use
	 * newSession(AbstractAIFApplication application) to get a new session.
	 * 
	 * @param applicationName
	 *            Cannot be null.
	 * @param reg
	 *            Registry for applicationName.
	 * @param sessionID
	 *            Can be null.
	 * @return AbstractAIFSession or null if no suitable session found.
	 * 
	 */
	@Override
	public AbstractAIFSession getSession(String applicationName, Registry reg, String sessionID)
	{
		return getSession(applicationName, reg, sessionID, null);
	}

	@Override
	public AbstractAIFSession getSession(String applicationName, Registry reg)
	{
		return getSession(applicationName, reg, null, null);
	}

	/**
	 * Unlike newSession, a session created here is neither made default nor hooked to the portal,
	 * and it is stamped with the requested session ID. With createNew false a session of the class
	 * with another ID may be reused instead.
	 */
	public AbstractAIFSession getASession(String sessionClassName, String sessionID, boolean createNew) throws Exception
	{
		AbstractAIFSession aifsession = getMatchingSession (sessionClassName, sessionID, createNew);

		if (aifsession == null)
		{
			aifsession = (AbstractAIFSession)Instancer.newInstanceEx (sessionClassName);
			if (aifsession == null)
			{
				aifsession = new AIFSession ();
			}
			aifsession.initialize (this);
			aifsession.setSessionID (sessionID);
		}

		return aifsession;
	}
	@Override
	public AbstractAIFSession getASession(String sessionClassName, String sessionID) throws Exception
	{
		return getASession(sessionClassName, sessionID, true);
	}


	/**
	 * This will return a session matching the specified applicationName with
	 * the specified session ID. This method does not return a new session. Use
	 * newSession(AbstractAIFApplication application) to get a new session.
	 * 
	 * @param applicationName
	 * @param reg
	 * @param sessionID
	 * @param userName
	 * @return AbstractAIFSession or null if no suitable session found.
	 */
	@Override
	public AbstractAIFSession getSession(String applicationName, Registry reg, String sessionID,
			String userName)
	{

		String sessionClassName = null;

		// A null registry leaves the class name null, which the next call maps to AIFSession.
		if (reg != null)
		{
			String tmp = applicationName + "." + "SESSION";
			sessionClassName = reg.getString(tmp, null);
		}

		return getSession(applicationName, sessionClassName, sessionID, userName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.teamcenter.rac.aif.kernel.ISessionService#getSession(java.lang.String
	 * , java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public AbstractAIFSession getSession(String applicationName, String sessionClassName,
			String sessionID, String userName)
	{

		AbstractAIFSession sess = null;

		boolean found = false;

		// Matching is by exact class name, so with a null name subclasses of AIFSession do not
		// match.
		if (sessionClassName == null){
			sessionClassName = AIFSession.class.getName();
		}

		for (AbstractAIFSession aifsession : m_sessions)
		{
			if (aifsession.getClass ().getName ().equals (sessionClassName))
			{
				// A null sessionID takes the first session of the class whatever its user;
				// userName is only compared once the session ID matches.
				if (sessionID == null)
				{
					found = true;
					sess = aifsession;
				}
				else if(sessionID.equals(aifsession.getSessionID()))
				{
					if (userName == null)
					{
						found = true;
						sess = aifsession;
					}
					else if (userName.equals(aifsession.getUserName()))
					{
						found = true;
						sess = aifsession;
					}
				}
			}

			if (found){
				break;
			}
		}

		return sess;
	}

	@Override
	public AbstractAIFSession getDefaultSession()
	{
		return m_defaultSession;
	}

	@Override
	public void setDefaultSession(AbstractAIFSession m_defaultSession)
	{
		this.m_defaultSession = m_defaultSession;
	}

	/**
	 * This will return all sessions matching the application. This method does
	 * not return a new session. Use newSession(AbstractAIFApplication
	 * application) to get a new session.
	 * 
	 * @param AbstractAIFApplication
	 *            Cannot be null.
	 * @return AbstractAIFSession[] Can be null.
	 */
	@Override
	public AbstractAIFSession[] getSessions(AbstractAIFApplication application)
	{
		return getSessions(application, null, null);
	}

	/**
	 * This will return the session matching the same applicationName and
	 * specified session ID. This method does not return a new session. Use
	 * newSession(Registry reg, String applicationName) to get a new session.
	 * 
	 * @param application
	 * @param sessionID
	 * @return AbstractAIFSession[]
	 */
	@Override
	public AbstractAIFSession[] getSessions(AbstractAIFApplication application, String sessionID)
	{
		return getSessions(application, sessionID, null);
	}

	/**
	 * This will return the session matching the same applicationName and the
	 * specified session ID. This method does not return a new session. Use
	 * newSession(Registry reg, String applicationName) to get a new session.
	 * 
	 * @param application
	 * @param sessionID
	 * @param userName
	 * @return AbstractAIFSession[] or Null if no session class is configured.
	 */
	@Override
	public AbstractAIFSession[] getSessions(AbstractAIFApplication application, String sessionID,
			String userName)
	{

		List<AbstractAIFSession> v = new ArrayList<AbstractAIFSession>();

		String applicationName = application.getClass ().getName ();
		Registry reg = application.getRegistry ();

		String labelKey = applicationName + "." + "SESSION";

		String sessionClassName = reg.getString (labelKey, null);

		// Returns null, not an empty array, when no session class is configured. The application's
		// registry is dereferenced and must not be null.
		if (sessionClassName == null)
		{
			return null;
		}
		else
		{
			for (AbstractAIFSession aifsession : m_sessions)
			{
				// Same matching rules as the single-session lookup, but every match is collected;
				// the result may be empty.
				if (aifsession.getClass ().getName ().equals (sessionClassName))
				{
					if (sessionID == null)
					{
						v.add (aifsession);
					}
					else if (sessionID.equals (aifsession.getSessionID ()))
					{
						if (userName == null)
						{
							v.add (aifsession);
						}
						else if (userName.equals (aifsession.getUserName ()))
						{
							v.add (aifsession);
						}
					}
				}

			}
		}

		return (AbstractAIFSession[]) v.toArray (new AbstractAIFSession[v.size ()]);
	}

	@Override
	public void shutDown() throws Exception
	{
		// Iterates a copy because each session is removed from m_sessions inside the loop.
		final ArrayList<AbstractAIFSession> sessions = new ArrayList<AbstractAIFSession>(m_sessions);
		for (int n = 0, length = sessions.size(); n < length; ++n)
		{
			final AbstractAIFSession session = sessions.get(n);

			final Job job = new Job("shutdown") {

				@Override
				protected IStatus run(IProgressMonitor monitor) {
					try
					{
						session.logout();
					}
					catch (Exception e)
					{
						logger.error (e.getLocalizedMessage(), e);
					}
					return Status.OK_STATUS;
				}
			};
			// A logout error is logged and the job still reports OK, so one failing session does
			// not stop the rest.
			job.setSystem(true);
			job.setPriority(Job.DECORATE);

			// Each session leaves the list only after its logout job was handed to
			// queueOperationAndWait; m_defaultSession is left as is.
			session.queueOperationAndWait(job, false);

			m_sessions.remove(session);
		} // for
	}

	/**
	 * Logs out the specified session and removes it from the session list.
	 */
	@Override
	public void shutDown(AbstractAIFSession aifsession) throws Exception
	{
		// If logout throws, the session stays in the list.
		aifsession.logout();

		if (m_currentSession == aifsession)
		{
			m_currentSession = null;
		}
		removeSession (aifsession);

	}

	@Override
	public ILoginAuthenticator getLoginAuthenticator()
	{
		// figure out which one we want to use
		final Registry reg = Registry.getRegistry("site_specific");
		String authenticatorId = reg.getString(LOGIN_AUTHENTICATOR_ID, null);
		if (authenticatorId == null || authenticatorId.isEmpty())
		{
			final String ssoLoginUrl = reg.getString(TC_SSO_LOGIN_URL, null);
			final boolean isSSo = ssoLoginUrl != null && !ssoLoginUrl.isEmpty();
			final String commType = reg.getString(PORTAL_COMM_PREF, null);
			// Compared case-sensitively against "tccs".
			final boolean isTccs = commType != null && commType.equals(TCCS_TRANSPORT);

			if ( isTccs )
			{
				authenticatorId = LOGIN_AUTHENTICATOR_TCCS_ID;
			}
			else if (isSSo)
			{
				authenticatorId = LOGIN_AUTHENTICATOR_SSO_ID;
			}
			else if (GraphicsEnvironment.isHeadless())
			{
				authenticatorId = LOGIN_AUTHENTICATOR_HEADLESS_ID;
			}
			else
			{
				authenticatorId = LOGIN_AUTHENTICATOR_DEFAULT_ID;
			}
		}
		// get handle to registry for this extension
		final IExtensionRegistry extensionRegistery = Platform.getExtensionRegistry();
		// using extension point id, retrieve all the extensions
		final IConfigurationElement[] extensionList = extensionRegistery
				.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.LoginAuthenticator");
		// look for specific extensions for specified ID as defined by
		// extensionId
		for (final IConfigurationElement ex : extensionList)
		{
			// The first extension with the matching id that instantiates is returned; one that
			// fails is logged and the search goes on.
			if (authenticatorId.equals(ex.getAttribute("id")))
			{
				// create an object from the implementation class and return it
				try
				{
					return (ILoginAuthenticator) ex.createExecutableExtension("class");
				}
				catch (final CoreException e)
				{
					Logger.getLogger(AIFSessionManager.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
		// if an appropriate extension could not be found, return null
		return null;
	}

	@Override
	public AbstractAIFSession getActivePerspectiveSession() {
		// no current session set, fall back to the default session
		if (m_currentSession == null){
			return getDefaultSession();
		}
		// use current session
		return m_currentSession;
	}

	private void setCurrentSession(IPerspectiveDescriptor perspective) {
		// Only perspectives known to the perspective definition service change the current
		// session, so m_perspectiveDefService must be set before activation events arrive.
		if (m_perspectiveDefService.findByPerspective (perspective) != null)
		{
			try {
				// the Teamcenter session class name
				String sessionClassName = AbstractAIFSession.TC_SESSION_CLASS_NAME;
				// find the first session of that class in the current session list
				for (AbstractAIFSession session : m_sessions) {
					// Compared case-insensitively, unlike the other lookups; the first match in
					// list order wins, and without a match the current session stays unchanged.
					if (sessionClassName.equalsIgnoreCase(session.getClass().getName())){
						if (logger.isDebugEnabled ()){
							logger.debug ("setting the currentSession "+sessionClassName + " perspId "+perspective.getId ());
						}
						m_currentSession = session;
						break;
					}
				}
			}catch(Exception e){
				logger.info (e.getLocalizedMessage (), e);
			}
		}
	}

	protected AbstractAIFSession getTCSession() {
		// look up the Teamcenter session
		AbstractAIFSession session = null;
		try {
			// Goes through getSession(String), so if no such session exists one is created and
			// made default; errors are logged and null is returned.
			session = getSession("com.teamcenter.rac.kernel.TCSession");
		} catch (Exception e) {
			logger.error(e.getClass ().getName (), e);
		}
		return session;
	}

	/**
	 * Returns the session matching the class name and, if sessionID is not
	 * null, also matching the sessionID. If createNew is false and no session
	 * matches the sessionID, the last session matching the class name is
	 * returned instead.
	 * 
	 * @param appName
	 * @param sessionID
	 * @param createNew
	 * @return AbstractAIFSession or null if none are found.
	 * @throws Exception
	 */
	private AbstractAIFSession getMatchingSession (String appName, String sessionID, boolean createNew) throws Exception {
		AbstractAIFSession s = null;
		AbstractAIFSession tmpSession = null;
		
		// tmpSession keeps the class match seen when the loop ends. For sessions A(id1), A(id2)
		// and a lookup of id3, s ends null and tmpSession is A(id2).
		for (AbstractAIFSession aifsession : m_sessions){
		
			if (aifsession.getClass ().getName ().equals (appName)){
				
				s = aifsession;
				tmpSession = s;
				
				if (sessionID == null){
					break;
				}
				else {
					String tmp = s.getSessionID ();
					if (tmp != null && tmp.equals (sessionID)){
						break;
					}else {
						s = null;
					}
				}
			}
		}
						
		// With createNew false a class match is returned even if its ID differs, e.g. A(id2) for
		// id3; with true the same lookup returns null.
		if (!createNew && tmpSession != null){
			s = tmpSession;
		}
		
		return s;
	}
}
