/*
 * Base session that tracks one user's login state and identity, hands background work to an
 * operation service looked up from the OSGi plugin, and notifies several listener sets. Login runs
 * either as a command built from the registry or through a one-shot login authenticator.
 * Connection open and close events, and setLogin, keep the logged-in flag and the session
 * manager's membership in step. Property changes go to every property listener, and changes named
 * STATE also reach a separate set of state listeners. initialize must run first for the
 * component-event and suspend/resume methods, because they read the component manager it stores.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

public abstract class AbstractAIFSession implements ILoginListener
{
  public static String TC_SESSION_CLASS_NAME = "com.teamcenter.rac.kernel.TCSession";
  public static final String SESSION = "SESSION";
  public static final String STATUS = "STATUS";
  public static final String STATE = "STATE";
  /**
   * Stays "anonymous" until setUserName runs. getDescription and toString both read it.
   */
  private String m_userName = "anonymous";

  private String m_aifBaseURL;
  private AIFComponentManager m_componentManager;
  private boolean m_loggedIn = false;
  private AIFSessionManager m_sessionManager;
  private final PropertyChangeSupport m_propertySupport = new PropertyChangeSupport(this);
  /**
   * Held in sets, so adding the same listener twice registers it only once.
   */
  private final Set<InterfaceAIFConnectionEventListener> m_connectionEventListeners = new HashSet();
  private final Set<InterfaceAIFSessionLogoutListener> m_sessionLogoutListeners = new HashSet();
  /**
   * Starts as "ID" and is sent as the -session_id parameter in the component URLs.
   */
  private String m_sessionID = "ID";
  /**
   * Guarded by the session's own lock: the synchronized add/remove methods and the copy in
   * processStateChangeEvent all lock on this.
   */
  private final Set<PropertyChangeListener> m_stateChangeListeners = new HashSet();
  private ILoginAuthenticator m_loginAuthenticator;
  /**
   * Looked up once, when the session is constructed. The status, queue and operation-thread
   * methods all delegate to it.
   */
  private final IOperationService m_opSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);

  public final String getSessionID()
  {
    return this.m_sessionID;
  }

  /**
   * Joins the user name and session ID with the registry delimiter, which defaults to ":". With
   * the default field values this gives "anonymous:ID".
   */
  public String getDescription()
  {
    return this.m_userName + getRegistry().getString("sessionDescriptionUserToIDDelimiter", ":") + this.m_sessionID;
  }

  public void setSessionID(String sessionID)
  {
    this.m_sessionID = sessionID;
  }

  public String getUserName()
  {
    return this.m_userName;
  }

  public void setUserName(String userName)
  {
    this.m_userName = userName;
  }

  public void setReadyStatus()
  {
    this.m_opSvc.setReadyStatus();
  }

  public void setStatus(String status)
  {
    this.m_opSvc.setStatus(status);
  }

  public String getStatus()
  {
    return this.m_opSvc.getStatus();
  }

  /**
   * Logout listeners run before the flag is cleared, so they still see a logged-in session.
   * setLogin(false) then drops the session from the session manager, and the portal stops
   * receiving connection events.
   */
  public void logout()
    throws Exception
  {
    fireSessionLogout();
    setLogin(false);
    removeAIFConnectionEventListener(AIFUtility.getAIFPortal());
  }

  public boolean isLoggedIn()
  {
    return this.m_loggedIn;
  }

  /**
   * Requires initialize to have stored a component manager first; before that the component
   * manager is null.
   */
  public void addAIFComponentEventListener(InterfaceAIFComponentEventListener listener)
  {
    this.m_componentManager.getEventDispatcher().addAIFComponentEventListener(listener);
  }

  public void removeAIFComponentEventListener(InterfaceAIFComponentEventListener listener)
  {
    this.m_componentManager.getEventDispatcher().removeAIFComponentEventListener(listener);
  }

  public void addAIFConnectionEventListener(InterfaceAIFConnectionEventListener listener)
  {
    this.m_connectionEventListeners.add(listener);
  }

  public void removeAIFConnectionEventListener(InterfaceAIFConnectionEventListener listener)
  {
    this.m_connectionEventListeners.remove(listener);
  }

  public void addSessionLogoutListener(InterfaceAIFSessionLogoutListener listener)
  {
    this.m_sessionLogoutListeners.add(listener);
  }

  public void removeSessionLogoutListener(InterfaceAIFSessionLogoutListener listener)
  {
    this.m_sessionLogoutListeners.remove(listener);
  }

  private void fireSessionLogout()
  {
    if(this.m_sessionLogoutListeners == null)
      return;
    // Iterates over a copy, so a listener can add or remove logout listeners from inside
    // sessionLogout.
    Iterator iterator = new ArrayList(this.m_sessionLogoutListeners).iterator();
    while(iterator.hasNext())
    {
      InterfaceAIFSessionLogoutListener listener = (InterfaceAIFSessionLogoutListener)iterator.next();
      listener.sessionLogout(this);
    }
  }

  public Registry getRegistry()
  {
    return Registry.getRegistry(this);
  }

  public void login()
    throws Exception
  {
    // A session that is already logged in returns at once, without building or showing the login
    // command.
    if(isLoggedIn())
      return;
    getLoginCommand().executeModal();
  }

  public AbstractAIFCommand getLoginCommand()
    throws Exception
  {
    return getLoginCommand(null);
  }

  /**
   * The authenticator is used once. The finally block clears it whether initiateLogin returns or
   * throws, and isLoggingIn turns false at that point. With no authenticator set, the exception is
   * logged and then thrown.
   */
  public void performLogin() throws Exception {
    if (getLoginAuthenticator() != null)
    {
      try
      {
        getLoginAuthenticator().initiateLogin(this);
      }
      finally
      {
        setLoginAuthenticator(null);
      }
    }
    else
    {
      setLoginAuthenticator(null);
      Exception exception = new Exception("ILoginAuthenticator does not exist for session: " + getClass().getCanonicalName());
      Logger.getLogger(AbstractAIFSession.class).error(exception.getLocalizedMessage(), exception);
      throw exception;
    }
  }

  /**
   * Throws if no LOGIN_COMMAND key is registered, or if the registry builds something other than
   * an AbstractAIFCommand.
   */
  public AbstractAIFCommand getLoginCommand(Object[] args)
    throws Exception
  {
    String key = "LOGIN_COMMAND";
    if(getRegistry().getString(key, null) == null)
      throw new Exception(getRegistry().getString("noLoginCommand", "No Login command registered for this session") + " [" + getClass().getName() + "]");
    AbstractAIFCommand command = null;
    Object instance;
    // With no args, the command is constructed with this session as its argument. Otherwise the
    // given args are passed instead.
    if(args == null)
      instance = getRegistry().newInstanceForEx(key, this);
    else
      instance = getRegistry().newInstanceForEx(key, args);
    if(!(instance instanceof AbstractAIFCommand))
      throw new Exception("[" + instance.getClass().getName() + "] " + getRegistry().getString("notAIFCommand", "is not an instance of an AbstractAIFCommand!"));

    command = (AbstractAIFCommand)instance;
    return command;
  }

  public AbstractAIFCommand getOpenCommand()
    throws Exception
  {
    return getOpenCommand(null);
  }

  /**
   * Same checks as getLoginCommand. With null args, however, the command is built with no extra
   * arguments rather than with this session.
   */
  public AbstractAIFCommand getOpenCommand(Object[] args)
    throws Exception
  {
    String key = "OPEN_COMMAND";
    if(getRegistry().getString(key, null) == null)
      throw new Exception(getRegistry().getString("noOpenCommand", "No Open command registered for this session") + " [" + getClass().getName() + "]");
    AbstractAIFCommand command = null;
    Object instance;
    if(args == null)
      instance = getRegistry().newInstanceForEx(key);
    else
      instance = getRegistry().newInstanceForEx(key, args);
    if(!(instance instanceof AbstractAIFCommand))
      throw new Exception("[" + instance.getClass().getName() + "] " + getRegistry().getString("notAIFCommand", "is not an instance of an AbstractAIFCommand!"));

    command = (AbstractAIFCommand)instance;
    return command;
  }

  /**
   * Builds VIEW_COMMAND the same way getOpenCommand builds OPEN_COMMAND.
   */
  public AbstractAIFCommand getViewCommand(Object[] args)
    throws Exception
  {
    String key = "VIEW_COMMAND";
    if(getRegistry().getString(key, null) == null)
      throw new Exception(getRegistry().getString("noViewCommand", "No View command registered for this session") + " [" + getClass().getName() + "]");
    AbstractAIFCommand command = null;
    Object instance;
    if(args == null)
      instance = getRegistry().newInstanceForEx(key);
    else
      instance = getRegistry().newInstanceForEx(key, args);
    if(!(instance instanceof AbstractAIFCommand))
      throw new Exception("[" + instance.getClass().getName() + "] " + getRegistry().getString("notAIFCommand", "is not an instance of an AbstractAIFCommand!"));

    command = (AbstractAIFCommand)instance;
    return command;
  }

  public final void queueOperation(Job job)
  {
    this.m_opSvc.queueOperation(job);
  }

  public final void queueOperation(Job job, boolean flag)
  {
    this.m_opSvc.queueOperation(job, flag);
  }

  public final ISchedulingRule getOperationJobRule()
  {
    return this.m_opSvc.getOperationJobRule();
  }

  public final void queueOperationAndWait(Job job)
  {
    this.m_opSvc.queueOperationAndWait(job);
  }

  public final void queueOperationAndWait(Job job, boolean flag)
  {
    this.m_opSvc.queueOperationAndWait(job, flag);
  }

  public final void queueOperationLater(Job job)
  {
    this.m_opSvc.queueOperationLater(job);
  }

  public void queueOperationLater(Job job, boolean flag)
  {
    this.m_opSvc.queueOperationLater(job, flag);
  }

  public void performOperation(AbstractAIFOperation operation)
    throws Exception
  {
    this.m_opSvc.performOperation(operation);
  }

  public boolean isInOperationThread()
  {
    return this.m_opSvc.isInOperationThread();
  }

  public boolean isOperationThread(Thread thread)
  {
    return this.m_opSvc.isOperationThread(thread);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    this.m_propertySupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    this.m_propertySupport.removePropertyChangeListener(listener);
  }

  /**
   * Throws in this class, so createComponentURL fails unless a subclass overrides this method.
   */
  public String componentToString(InterfaceAIFComponent component)
    throws Exception
  {
    throw new Exception("Method [componentToString] not implemented in class [" + getClass().getName() + "]");
  }

  public String[] componentToString(InterfaceAIFComponent[] components)
    throws Exception
  {
    return null;
  }

  public InterfaceAIFComponent stringToComponent(String text)
    throws Exception
  {
    throw new Exception("Method [stringToComponent] not implemented in class [" + getClass().getName() + "]");
  }

  public InterfaceAIFComponent[] stringToComponent(String[] texts)
    throws Exception
  {
    return null;
  }

  /**
   * Parameter order is attach, session class, open, then session_id when the ID is non-null. Each
   * name=value pair goes through AIFClient.encodeParameter.
   */
  public String createComponentURL(InterfaceAIFComponent component) throws Exception
  {
    StringBuilder builder = new StringBuilder(getAIFBaseURL());
    builder.append("?").append(AIFClient.encodeParameter("-attach=true"));
    builder.append("&").append(AIFClient.encodeParameter("-session=" + getClass().getName()));
    builder.append("&").append(AIFClient.encodeParameter("-open=" + componentToString(component)));

    if (this.m_sessionID != null)
      builder.append("&").append(AIFClient.encodeParameter("-session_id=" + this.m_sessionID));

    return builder.toString();
  }

  /**
   * Unlike createComponentURL, this puts session_id and the optional application parameter before
   * open, and uses the caller's open value as given.
   */
  public String createComponentURLString(String openValue, String application)
  {
    StringBuilder builder = new StringBuilder(getAIFBaseURL());

    builder.append("?").append(AIFClient.encodeParameter("-attach=true"));
    builder.append("&").append(AIFClient.encodeParameter("-session=" + getClass().getName()));

    if (this.m_sessionID != null)
    {
      builder.append("&").append(AIFClient.encodeParameter("-session_id=" + this.m_sessionID));
    }

    if (application != null)
    {
      builder.append("&").append(AIFClient.encodeParameter("-application=" + application));
    }

    builder.append("&").append(AIFClient.encodeParameter("-open=" + openValue));

    return builder.toString();
  }

  public String[] createComponentsWebURLs(InterfaceAIFComponent[] components)
    throws Exception
  {
    // A null array gives null. Otherwise the result holds one web URL per component, in the same
    // order.
    if(components == null)
      return null;
    String[] urls = new String[components.length];
    for(int i = 0; i < components.length; i++)
      urls[i] = components[i].getWebURL();

    return urls;
  }

  /**
   * Built once from the registry's portalWebServer and portalCGI entries, then cached. Later
   * registry changes are not picked up.
   */
  protected String getAIFBaseURL()
  {
    if(this.m_aifBaseURL == null)
    {
      StringBuilder builder = new StringBuilder();

      builder.append(getRegistry().getString("portalWebServer")).append("/");
      builder.append(getRegistry().getString("portalCGI"));

      this.m_aifBaseURL = builder.toString();
      String placeholder = "~your_portal_web_server~";
      String replacement = "http://localhost";
      if(this.m_aifBaseURL.contains(placeholder))

        this.m_aifBaseURL = this.m_aifBaseURL.replace(placeholder, replacement);

      placeholder = "~your_pres_tier_url_path~";
      replacement = "tc/launchapp";
      if(this.m_aifBaseURL.contains(placeholder))

        this.m_aifBaseURL = this.m_aifBaseURL.replace(placeholder, replacement);

      while(this.m_aifBaseURL.contains("//"))
      {
        this.m_aifBaseURL = this.m_aifBaseURL.replace("//", "/");
      }

      // restore the protocol separator collapsed above
      this.m_aifBaseURL = this.m_aifBaseURL.replace(":/", "://");
    }
    return this.m_aifBaseURL;
  }

  public boolean isIdle()
  {
    return this.m_opSvc.isIdle();
  }

  public String toString()
  {
    return getUserName();
  }

  public IAuthenticator getAuthenticator()
  {
    return OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class).getAuthenticator();
  }

  /**
   * Clears the logged-in flag before notifying, so listeners see the closed state. Listeners are
   * iterated over a copy so they can unregister themselves.
   */
  public void fireConnectionClosedEvent(String message)
  {
    setLogin(false);
    AIFConnectionClosedEvent event = new AIFConnectionClosedEvent(this, message);

    Iterator iterator = new ArrayList(this.m_connectionEventListeners).iterator();

    while(iterator.hasNext())
    {
      InterfaceAIFConnectionEventListener listener = (InterfaceAIFConnectionEventListener)iterator.next();
      listener.connectionClosed(event);
    }
  }

  public void fireConnectionOpenedEvent(String message)
  {
    // Marks the session logged in, and registers it with the session manager, before any listener
    // is told.
    setLogin(true);
    AIFConnectionOpenedEvent event = new AIFConnectionOpenedEvent(this, message);

    Iterator iterator = new ArrayList(this.m_connectionEventListeners).iterator();

    while(iterator.hasNext())
    {
      InterfaceAIFConnectionEventListener listener = (InterfaceAIFConnectionEventListener)iterator.next();
      listener.connectionOpened(event);
    }
  }

  public InterfaceAIFComponent[] search(String query, String[] names, String[] values)
    throws Exception
  {
    return null;
  }

  public void aeShellsRunning()
    throws Exception
  {
  }

  public boolean isNXManagerRunning()
    throws Exception
  {
    return false;
  }

  /**
   * Unlike setLoginState, this also adds the session to the session manager or removes it, when a
   * manager is set.
   */
  protected void setLogin(boolean loggedIn)
  {
    this.m_loggedIn = loggedIn;
    if(getSessionManager() != null)
      if(loggedIn)
        getSessionManager().addSession(this);
      else
        getSessionManager().removeSession(this);
  }

  public boolean getLoginState()
  {
    return this.m_loggedIn;
  }

  public AIFComponentManager getComponentManager()
  {
    return this.m_componentManager;
  }

  public AIFSessionManager getSessionManager()
  {
    return this.m_sessionManager;
  }

  public void stopOperationManager()
  {
    this.m_opSvc.stopOperationManager();
  }

  /**
   * Clears the suspended flag that suspendEvent sets, then calls dispatchEvents on the dispatcher.
   */
  public void resumeEvent()
  {
    AIFComponentEventDispatcher eventDispatcher = getComponentManager().getEventDispatcher();
    if(eventDispatcher != null)
    {
      eventDispatcher.suspended = false;
      eventDispatcher.dispatchEvents();
    }
  }

  public void suspendEvent()
  {
    AIFComponentEventDispatcher eventDispatcher = getComponentManager().getEventDispatcher();
    if(eventDispatcher != null)
      eventDispatcher.suspended = true;
  }

  protected abstract void initialize(AIFSessionManager sessionManager);

  /**
   * The session manager is stored before setLogin, so the current flag is replayed into it: the
   * session is added if already logged in, otherwise removed. The component manager is then stored
   * and initialized.
   */
  protected void initialize(AIFSessionManager sessionManager, AIFComponentManager componentManager)
  {
    this.m_sessionManager = sessionManager;
    setLogin(this.m_loggedIn);
    this.m_componentManager = componentManager;
    this.m_componentManager.initialize();
  }

  /**
   * Every property listener receives the event. When the name is "STATE" and state listeners
   * exist, processStateChangeEvent also runs.
   */
  public void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue)
  {
    PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
    this.m_propertySupport.firePropertyChange(event);
    if((!this.m_stateChangeListeners.isEmpty()) && (propertyName != null) && (propertyName.equals("STATE")))
      processStateChangeEvent(event);
  }

  /**
   * Copies the listeners under the lock, then calls them outside it. Nothing is delivered when the
   * operation service reports the current operation as excluded.
   */
  private void processStateChangeEvent(PropertyChangeEvent event)
  {
    List listeners;
    synchronized(this)
    {
      listeners = new ArrayList(this.m_stateChangeListeners);
    }
    if((listeners.isEmpty()) || (this.m_opSvc.isCurrentOperationExcluded()))
      return;
    for(PropertyChangeListener listener : (List<PropertyChangeListener>)listeners)
      listener.propertyChange(event);
  }

  /**
   * Returns the session of the first component found, or null. A context contributes its
   * component, or its parent component when that is null. For example, [a String, a context with
   * only parent P] yields P.getSession().
   */
  public static AbstractAIFSession getSession(Object[] objects)
  {
    AbstractAIFSession session = null;
    if(objects != null)
    {
      InterfaceAIFComponent component = null;
      int length = objects.length;
      for(int i = 0; (component == null) && (i < length); i++)
        if((objects[i] instanceof InterfaceAIFComponent))
          component = (InterfaceAIFComponent)objects[i];
        else if((objects[i] instanceof AIFComponentContext))
        {
          component = ((AIFComponentContext)objects[i]).getComponent();
          if(component == null)
            component = ((AIFComponentContext)objects[i]).getParentComponent();
        }
      if(component != null)
        session = component.getSession();
    }
    return session;
  }

  /**
   * Sets only the flag and leaves session manager membership unchanged.
   */
  protected void setLoginState(boolean loggedIn)
  {
    this.m_loggedIn = loggedIn;
  }

  public String getAppGuid()
  {
    return null;
  }

  public InterfaceAIFComponent[] findProxiableObjects(InterfaceAIFComponent[] components)
  {
    return null;
  }

  public SimpleDateFormat askDefaultDateFormat()
  {
    return null;
  }

  public boolean refresh() throws Exception
  {
    return false;
  }

  public synchronized void addStateChangeListener(PropertyChangeListener listener)
  {
    this.m_stateChangeListeners.add(listener);
  }

  public synchronized void removeStateChangeListener(PropertyChangeListener listener)
  {
    this.m_stateChangeListeners.remove(listener);
  }

  public void queueExcludedOperation(Job job)
  {
    this.m_opSvc.queueExcludedOperation(job);
  }

  public void getLogInfo(String[] info) throws Exception
  {
  }

  protected ILoginAuthenticator getLoginAuthenticator()
  {
    return this.m_loginAuthenticator;
  }

  protected void setLoginAuthenticator(ILoginAuthenticator loginAuthenticator)
  {
    this.m_loginAuthenticator = loginAuthenticator;
  }

  /**
   * True from setLoginAuthenticator with a non-null value until performLogin finishes.
   */
  public boolean isLoggingIn() {
    if (getLoginAuthenticator() != null)
    {
      return true;
    }

    return false;
  }
}
