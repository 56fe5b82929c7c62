/*
 * Registry of the client's sessions that creates them by class name, tracks a default session and
 * a perspective-driven current session, and maps session classes to login authenticators. Sessions
 * are looked up by exact runtime class name, optionally narrowed by session ID and user name.
 * Lookups that may create a session initialize it, make it default and attach the portal as
 * connection listener, but only addSession puts a session in the list. Perspective activation
 * events switch the current session and fire SESSION_CHANGED to property listeners, while
 * addSession fires SESSION_LOGIN.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class AIFSessionManager implements ISessionService, EventHandler
{
    private final static Logger logger = Logger.getLogger(AIFSessionManager.class);
    /**
     * Session picked by the last perspective activation; null until then and after shutDown of
     * that very session, in which case the default session stands in.
     */
    private AbstractAIFSession currentSession;
    private final List<AbstractAIFSession> sessions;
    /**
     * Set by every creating lookup and cleared by removeSession when it is the removed session.
     */
    private AbstractAIFSession defaultSession;
    /**
     * Session class name to authenticator class name, instantiated on lookup and consulted only
     * after authenticatorObjects.
     */
    private final Map<String, String> authenticators;
    /**
     * Session class name to a ready authenticator instance; it wins over an entry in
     * authenticators for the same name.
     */
    private final Map<String, ILoginAuthenticator> authenticatorObjects;
    private IPerspectiveDefService m_perspectiveDefService;
    private final PropertyChangeSupport m_propertySupport = new PropertyChangeSupport(this);

    public void setPerspectiveDefService(IPerspectiveDefService perspectiveDefService)
    {
        m_perspectiveDefService = perspectiveDefService;
    }

    public AIFSessionManager()
    {
        sessions = new ArrayList<>();
        authenticators = new HashMap<>();
        authenticatorObjects = new HashMap<>();
    }

    @Override
    public void handleEvent(Event event)
    {
        // Only the perspective-activated topic is handled; the handler must be subscribed to that
        // topic alone, since any other topic throws.
        if ("org/eclipse/ui/Perspective/Activated".equals(event.getTopic()))
        {
            setCurrentSession((IPerspectiveDescriptor)event
                    .getProperty(IPerspectiveDescriptor.class.getName()));
        }
        else
        {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    @Override
    public void addSession(AbstractAIFSession session)
    {
        // Duplicates are not checked, so adding a session twice lists it twice; the null old value
        // makes the change event fire for every add.
        sessions.add(session);
        // A session is added when it logs in.
        m_propertySupport.firePropertyChange("SESSION_LOGIN", null, session);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removeSession(AbstractAIFSession session)
    {
        // The default is cleared by identity before removal; currentSession is left as is, which
        // is why shutDown(session) clears it itself.
        if (defaultSession == session)
        {
            setDefaultSession(null);
        }
        sessions.remove(session);
    }

    @Override
    public AbstractAIFSession newSession(Registry registry, String registryKey) throws Exception
    {
        if(registry == null)
        {
            throw new Exception("Invalid registry for application [" + registryKey + "].");
        }

        if (registryKey == null)
        {
            throw new Exception("Invalid application detected in [" + getClass().getName() + "].");
        }
        // The session class comes from the registry entry '<key>.SESSION', e.g. key com.x.App
        // reads com.x.App.SESSION; a null result leads to a plain AIFSession.
        return newSession(registryKey,
                registry.getString(registryKey + "." + "SESSION", null));
    }

    @Override
    public AbstractAIFSession getSession(String sessionClassName) throws Exception
    {
        AbstractAIFSession sess = null;
        // Lookup order is the default session, then the listed sessions, then a new instance; a
        // new one becomes default but is not added to the list, so it is found again only while it
        // stays default.
        if (defaultSession != null)
        {
            if (defaultSession.getClass().getName().equals(sessionClassName))
            {
                return defaultSession;
            }
        }
        for (AbstractAIFSession s : getSessions())
        {
            if (s.getClass().getName().equals(sessionClassName))
            {
                return s;
            }
        }
        // When Instancer yields null a plain AIFSession stands in; a class that is not a session
        // makes the cast throw ClassCastException.
        Object instance = Instancer.newInstanceEx(sessionClassName);
        if (instance != null)
        {
            sess = (AbstractAIFSession) instance;
        }
        else
        {
            sess = new AIFSession();
        }
        sess.initialize(this);
        setDefaultSession(sess);
        sess.addAIFConnectionEventListener(AIFUtility.getAIFPortal());
        return sess;
    }

    @Override
    public AbstractAIFSession getSession(String sessionClassName, boolean forceNewSession) throws Exception
    {
        AbstractAIFSession session = getSession(sessionClassName);
        // Login starts only when forced and the session is neither logged in nor logging in and
        // has no authenticator yet; a session that already holds one is returned without logging
        // in.
        if (forceNewSession)
        {
            if (!session.isLoggedIn() && !session.isLoggingIn())
            {
                if (session.getLoginAuthenticator() == null)
                {
                    // Looked up by the session's canonical class name; the result may be null when
                    // nothing is registered for it.
                    ILoginAuthenticator authenticator = getLoginAuthenticator(session.getClass());
                    session.setLoginAuthenticator(authenticator);
                    session.performLogin();
                }
            }
        }
        return session;
    }

    @Override
    public AbstractAIFSession newSession(String registryKey, String sessionClassName) throws Exception
    {
        AbstractAIFSession sess = null;
        // A null, empty or whitespace-only class name yields a plain AIFSession.
        if (sessionClassName == null || sessionClassName.trim().length() < 1)
        {
            sess = new AIFSession();
            sess.initialize(this);
        }
        else
        {
            Object o = Instancer.newInstanceEx(sessionClassName);
            if (o != null)
            {
                sess = (AbstractAIFSession) o;
                sess.initialize(this);
            }
            else
            {
                sess = new AIFSession();
                sess.initialize(this);
            }
        }
        // As in getSession(String), the new session becomes default and gets the portal as
        // connection listener but is not put in the session list.
        setDefaultSession(sess);
        sess.addAIFConnectionEventListener(AIFUtility.getAIFPortal());
        return sess;
    }

    @Override
    public AbstractAIFSession newSession(AbstractAIFApplication formerApp) throws Exception
    {
        if (formerApp == null)
        {
            return null;
        }
        // The application's class name serves as the registry key, so its registry is read at
        // '<app class>.SESSION'.
        return newSession(formerApp.getRegistry(), formerApp.getClass().getName());
    }

    @Override
    public AbstractAIFSession[] getSessions()
    {
        // Returns a copy, so callers may keep or change the array without touching the list.
        return sessions.toArray(new AbstractAIFSession[sessions.size()]);
    }

    @Override
    public AbstractAIFSession getSession(AbstractAIFApplication application)
    {
        return getSession(application, null, null);
    }

    @Override
    public AbstractAIFSession getSession(AbstractAIFApplication application, String sessionID)
    {
        return getSession(application, sessionID, null);
    }

    @Override
    public AbstractAIFSession getSession(AbstractAIFApplication application, String sessionID, String userName)
    {
        // All application and registry overloads end in the four-String version, which only
        // searches and never creates a session.
        return getSession(application.getClass().getName(), application.getRegistry(), sessionID, userName);
    }

    @Override
    public AbstractAIFSession getSession(String classname, Registry registry, String sessionID)
    {
        return getSession(classname, registry, sessionID, null);
    }

    @Override
    public AbstractAIFSession getSession(String classname, Registry registry)
    {
        return getSession(classname, registry, null, null);
    }

    /**
     * When no session matches, a new one of sessionClassName is made, or a plain AIFSession when
     * the class cannot be instantiated. The new session gets the ID but is neither listed nor made
     * default.
     */
    public AbstractAIFSession getASession(String sessionClassName, String sessionID, boolean strict) throws Exception
    {
        // strict demands an exact session ID match; otherwise any session of the class may be
        // returned, as getMatchingSession explains.
        AbstractAIFSession session = getMatchingSession(sessionClassName, sessionID, strict);
        Object instance = null;
        if (session == null)
        {
            instance = Instancer.newInstanceEx(sessionClassName);
            session = instance != null ? (AbstractAIFSession) instance : new AIFSession();
            session.initialize(this);
            session.setSessionID(sessionID);
        }
        return session;
    }

    @Override
    public AbstractAIFSession getASession(String sessionClassName, String sessionID) throws Exception
    {
        return getASession(sessionClassName, sessionID, true);
    }

    @Override
    public AbstractAIFSession getSession(String classname, Registry registry, String sessionID, String userName)
    {
        String className = null;
        if (registry != null)
        {
            // A null registry or null lookup result leaves className null, which the next call
            // replaces with AIFSession's class name.
            className = registry.getString(classname + "." + "SESSION", null);
        }
        return getSession(className, className, sessionID, userName);
    }

    @Override
    public AbstractAIFSession getSession(String classname, String sessionClassName, String sessionID, String userName)
    {
        AbstractAIFSession session = null;

        if (sessionClassName == null)
        {
            sessionClassName = AIFSession.class.getName();
        }

        // Returns the first listed session, in insertion order, whose class name is equal and,
        // when given, whose ID and then user name are equal; the user name is checked only when an
        // ID is given. Example: ID "a" with user null matches any session of the class whose ID is
        // "a". Null when nothing matches.
        for (AbstractAIFSession sess : sessions)
        {
            if (sess.getClass().getName().equals(sessionClassName))
            {
                if (sessionID == null)
                {
                    session = sess;
                }
                else
                {
                    if (sessionID.equals(sess.getSessionID()))
                    {
                        if (userName == null)
                        {
                            session = sess;
                        }
                        else
                        {
                            if (userName.equals(sess.getUserName()))
                            {
                                session = sess;
                            }
                        }
                    }
                }
            }
            if (session != null)
            {
                break;
            }
        }
        return session;
    }

    @Override
    public AbstractAIFSession getDefaultSession()
    {
        return defaultSession;
    }

    @Override
    public void setDefaultSession(AbstractAIFSession session)
    {
        defaultSession = session;
    }

    @Override
    public AbstractAIFSession[] getSessions(AbstractAIFApplication application)
    {
        return getSessions(application, null, null);
    }

    @Override
    public AbstractAIFSession[] getSessions(AbstractAIFApplication application, String sessionID)
    {
        return getSessions(application, sessionID, null);
    }

    @Override
    public AbstractAIFSession[] getSessions(AbstractAIFApplication application, String sessionID, String userName)
    {
        List<AbstractAIFSession> list = new ArrayList<>();
        String appClassName = application.getClass().getName();
        Registry registry = application.getRegistry();
        // Without a '<app class>.SESSION' entry the result is null rather than an empty array; a
        // null application or registry throws NullPointerException.
        String ssClassName = registry.getString(appClassName + "." + "SESSION", null);
        if(ssClassName == null)
        {
            return null;
        }

        // Same filters as the single-session lookup, but every match is collected in list order.
        for (AbstractAIFSession ss : sessions)
        {
            if (ss.getClass().getName().equals(ssClassName))
            {
                if (sessionID == null)
                {
                    list.add(ss);
                }
                else
                {
                    if (sessionID.equals(ss.getSessionID()))
                    {
                        if (userName == null)
                        {
                            list.add(ss);
                        }
                        else
                        {
                            if (userName.equals(ss.getUserName()))
                            {
                                list.add(ss);
                            }
                        }
                    }
                }
            }
        }
        return list.toArray(new AbstractAIFSession[list.size()]);
    }

    @Override
    public void shutDown() throws Exception
    {
        // Iterating over a copy lets the loop remove each session from the live list without
        // ConcurrentModificationException.
        final List<AbstractAIFSession> sessionCopy = new ArrayList<>(sessions);
        for (final AbstractAIFSession session2 : sessionCopy)
        {
            Job logoutJob = new Job("shutdown")
            {
                @Override
				protected IStatus run(IProgressMonitor monitor)
                {
                    try
                    {
                        session2.logout();
                    }
                    catch (Exception localException)
                    {
                        // A failed logout is only logged and the job still reports OK.
                        logger.error(localException.getLocalizedMessage(), localException);
                    }
                    return Status.OK_STATUS;
                }
            };
            logoutJob.setSystem(true);
            // 50 is Job.DECORATE, the lowest of the standard Eclipse job priorities; a system job
            // is hidden from progress views.
            logoutJob.setPriority(50);
            // Each logout is waited for before its session is removed and the next one starts, so
            // sessions log out one at a time.
            session2.queueOperationAndWait(logoutJob, false);
            // Removal goes straight to the list, not through removeSession, so defaultSession and
            // currentSession keep their values.
            sessions.remove(session2);
        }
    }

    @Override
    public void shutDown(AbstractAIFSession session) throws Exception
    {
        // logout runs first; if it throws, the session stays listed and current.
        session.logout();
        if (currentSession == session)
        {
            currentSession = null;
        }
        removeSession(session);
        Object obj = null;
    }

    @Override
    public void addLoginAuthenticator(Class sessionClass, Class authenticatorClass)
    {
        // Keys use canonical names, matching lookups by Class; string callers must use the same
        // form, which differs from getName for nested classes (Outer.Inner against Outer$Inner).
        authenticators.put(sessionClass.getCanonicalName(), authenticatorClass.getCanonicalName());
    }

    @Override
    public void addLoginAuthenticator(String sessionClassName, String loginAuthenticatorClassName)
    {
        authenticators.put(sessionClassName, loginAuthenticatorClassName);
    }

    @Override
    public void addLoginAuthenticator(String sessionClassName, ILoginAuthenticator loginAuthenticator)
    {
        authenticatorObjects.put(sessionClassName, loginAuthenticator);
    }

    @Override
    public ILoginAuthenticator getLoginAuthenticator(Class sessionClass)
    {
        return getLoginAuthenticator(sessionClass.getCanonicalName());
    }

    @Override
    public ILoginAuthenticator getLoginAuthenticator(String sessionClassName)
    {
        // A registered instance wins and is returned shared; otherwise Instancer is asked for the
        // registered class name on each call, and anything that is not an ILoginAuthenticator,
        // null included, gives null.
        ILoginAuthenticator authenticator = authenticatorObjects.get(sessionClassName);
        if (authenticator != null)
        {
            return authenticator;
        }
        Object instance = Instancer.newInstance(authenticators.get(sessionClassName));
        if ((instance instanceof ILoginAuthenticator))
        {
            return (ILoginAuthenticator) instance;
        }
        return null;
    }

    @Override
    public AbstractAIFSession getActivePerspectiveSession()
    {
            // Falls back to the default session until a perspective activation has set
            // currentSession.
            if (currentSession == null)
            return getDefaultSession();
                return currentSession;
    }

    private void setCurrentSession(IPerspectiveDescriptor perspectivedescriptor)
    {
        // setPerspectiveDefService must have been called before any activation event; perspectives
        // unknown to that service leave the current session unchanged.
        if(m_perspectiveDefService.findByPerspective(perspectivedescriptor) == null)
        {
            return;
        }
        try
        {
            String currentSessionClassName = AbstractAIFSession.TC_SESSION_CLASS_NAME;
            // Every known perspective selects the same session: the first listed one whose class
            // name equals TC_SESSION_CLASS_NAME ignoring case; with none, nothing changes.
            for (Iterator<AbstractAIFSession> iterator = sessions.iterator(); iterator.hasNext();)
            {
                AbstractAIFSession session2 = iterator.next();
                if(!currentSessionClassName.equalsIgnoreCase(session2.getClass().getName()))
                {
                    continue;
                }
                if(logger.isDebugEnabled())
                {
                    logger.debug("setting the currentSession " + currentSessionClassName + " perspId "
                            + perspectivedescriptor.getId());
                }
                AbstractAIFSession oldSession = currentSession;
                currentSession = session2;
                // PropertyChangeSupport skips the event when old and new are equal and non-null,
                // so re-activating with the same session notifies no one.
                m_propertySupport.firePropertyChange("SESSION_CHANGED", oldSession, currentSession);
                break;
            }
        }
        catch (Exception exception)
        {
            logger.info(exception.getLocalizedMessage(), exception);
            return;
        }
    }

    protected AbstractAIFSession getTCSession()
    {
        AbstractAIFSession session = null;
        try
        {
            // Goes through getSession(String), so a missing session of this class is created and
            // made default; any failure is logged and null returned.
            session = getSession("com.teamcenter.rac.kernel.TCSession");
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return session;
    }

    private AbstractAIFSession getMatchingSession(String sessionClassName, String sessionID, boolean strict)
            throws Exception
    {
        AbstractAIFSession session = null;
        AbstractAIFSession sess2 = null;
        // sess2 keeps the last session of the class seen, while session is reset to null whenever
        // its ID does not match, so only an exact hit or a null sessionID survives the loop.
        for (AbstractAIFSession sess : sessions)
        {
            if (sess.getClass().getName().equals(sessionClassName))
            {
                session = sess;
                sess2 = session;
                if (sessionID == null)
                {
                    break;
                }

                String status = session.getSessionID();
                if (status != null && status.equals(sessionID))
                {
                    break;
                }
                session = null;
            }
        }
        // Non-strict falls back to a class match: with sessions X(id 1) and X(id 2) and sessionID
        // 3, strict gives null and non-strict gives X(id 2); a null sessionID returns the first X
        // in both modes.
        if (!strict)
        {
            if (sess2 != null)
            {
                return sess2;
            }
        }
        return session;
    }
}
