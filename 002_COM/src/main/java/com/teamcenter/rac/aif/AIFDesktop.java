/*
 * Bridges a Swing frame to an Eclipse RCP workbench. Requests to show an application go through
 * ApplicationHandler; loads run as a modeless LoadApplicationOperation, and closing checks the
 * session manager and the application manager before posting a remaining application. The desktop
 * subscribes to workbench window and perspective topics, and handleEvent updates the shell title
 * and the status message. The m_isPerspectiveReset and m_isPerspectiveOpen flags carry state from
 * Reset and Opened events to the next Activated event. Busy and idle cursors are set on the SWT
 * display thread first, then on the Swing event thread for each view that embeds Swing content.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.actions.AIFDefaultAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.IFrameProvider;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * A JFrame whose frame, shell and size queries are answered from the current workbench window and
 * view, so Swing callers get workbench-backed results; it also receives OSGi events as an
 * EventHandler.
 */
@SuppressWarnings("serial")
public class AIFDesktop extends JFrame implements IFrameProvider, IShellProvider, EventHandler
{
    private static final Logger logger = Logger.getLogger(AIFDesktop.class);

    /**
     * Supplies the registry, the active desktop for getActiveDesktop and the application linker
     * used by sendToApplication.
     */
    private final AIFDesktopManager m_desktopManager;

    private final AIFUIApplicationManager m_appManager;

    /**
     * Set only through setLeftHandNavigationPane; separate from m_leftHandNavigationPane, which
     * getNavPane finds by searching the widget tree.
     */
    private LeftHandNavigationPane m_lhnPane;

    /**
     * Fixed to false by the constructor and reported by isSingleApplication.
     */
    private final boolean m_singleApplicationMode;

    private final Registry m_registry;

    private boolean m_isApplicationCurrentlyPosting = false;

    /**
     * Maps each display listener to the OSGi registration made for it, so a second add of the same
     * listener registers nothing and removal unregisters exactly that handler; access is
     * synchronized on the map itself.
     */
    private final HashMap<AIFDisplayApplicationListener, ServiceRegistration> m_appDisplayLsnrMap = new HashMap<AIFDisplayApplicationListener, ServiceRegistration>();

    /**
     * Taken from the current workbench window at construction and replaced by the window carried
     * in each Window/Opened event; the hidden AWT frame job and the DefChanged runnable both read
     * it.
     */
    private IWorkbenchWindow m_window;

    private boolean m_isExiting = false;

    /**
     * Same listener-to-registration mapping as m_appDisplayLsnrMap, for Close events, but its add
     * and remove methods do not synchronize on it.
     */
    private final HashMap<AIFApplicationCloseListener, ServiceRegistration> m_appCloseLsnrMap = new HashMap<AIFApplicationCloseListener, ServiceRegistration>();

    public static String APPLICATION_LAST_ADDED_ON = ".LAST_ADDED_ON";

    /**
     * Every postApplication overload forwards to this handler, built with this desktop as its
     * owner.
     */
    private final ApplicationHandler m_appHandler;

    /**
     * AWT frame embedded in a hidden SWT composite on the window shell; it stays null until the UI
     * job scheduled on Window/Opened has run, and getFrame falls back to it.
     */
    private Frame m_awtFrame;

    /**
     * Set by a Perspective/Changed/reset event; the next Activated event shows the ready status
     * instead of a loading message and clears it.
     */
    private boolean m_isPerspectiveReset;

    /**
     * Set by a Perspective/Opened event that has a definition; consumed and cleared by the next
     * Activated event, like m_isPerspectiveReset.
     */
    private boolean m_isPerspectiveOpen;

    /**
     * The most recently constructed desktop, overwritten by each constructor call; only used to
     * reach its manager.
     */
    private static AIFDesktop instance;

    private LeftHandNavigationPane m_leftHandNavigationPane;

    /**
     * Cached after the first successful search in getSashForm; later calls return it without
     * looking again.
     */
    private SashForm m_sashForm;

    /**
     * Returns whatever desktop the manager reports as active, which need not be the stored
     * instance; null before any desktop exists.
     */
    public static AIFDesktop getActiveDesktop()
    {
        if (instance != null && instance.m_desktopManager != null)
        {
            return instance.m_desktopManager.getActiveDesktop();
        }
        else
        {
            return null;
        }
    }

    /**
     * Pulls the registry from the manager, so the manager must be non-null. The five topics
     * registered here are the only ones handleEvent accepts; any other topic makes it throw
     * IllegalArgumentException.
     */
    public AIFDesktop(AIFDesktopManager desktopManager) throws Exception
    {
        super();

        // Assigned before anything else so getActiveDesktop can reach this desktop's manager even
        // if a later step throws.
        instance = this;

        m_appHandler = new ApplicationHandler(this);
        m_desktopManager = desktopManager;
        m_singleApplicationMode = false;
        m_registry = m_desktopManager.getRegistry();

        m_appManager = new AIFUIApplicationManager();

        /*
         * Window and perspective events are handled to update the shell title and the status message.
         */
        ClientEventDispatcher.addEventHandler(this, new String[] { //
                        "org/eclipse/ui/Window/Opened",//
                        "org/eclipse/ui/Perspective/Activated",//
                        "org/eclipse/ui/Perspective/Changed/reset",//
                        "org/eclipse/ui/Perspective/Opened", //
                        "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged" })//
        ;
        // The portal builds the desktop when the workbench window is already open, after its Window/Opened
        // event: the window, and the bounds that Swing dialogs centre on, are taken from the open window here.
        m_window = PlatformHelper.getCurrentWorkbenchWindow();
        UIUtilities.setShellBounds(m_window);
    }

    public AIFDesktop(AIFDesktopManager manager, String localApp) throws Exception
    {
        // Loading goes through a modeless operation, so this constructor returns before the
        // application has been posted.
        this(manager);
        loadApplication(localApp, null);
    }

    public AIFDesktop(AIFDesktopManager manager, String localApp, InterfaceAIFComponent target)
                    throws Exception
    {
        this(manager);
        // Posts straight through the handler in the calling thread, unlike the two-argument
        // constructor.
        postApplication(localApp, target);
    }

    public void postApplication(String applicationName)
    {
        m_appHandler.postApplication(applicationName, null, null, null);
    }

    public void postApplication(String applicationName, AbstractAIFSession targetSession)
    {
        m_appHandler.postApplication(applicationName, targetSession, null, null);
    }

    /**
     * A null target is passed on as a null array, not an empty one; a non-null target becomes a
     * one-element array.
     */
    public void postApplication(String applicationName, InterfaceAIFComponent target)
    {
        InterfaceAIFComponent[] targetArray = null;
        if (target != null)
        {
            targetArray = new InterfaceAIFComponent[1];
            targetArray[0] = target;
        }
        m_appHandler.postApplication(applicationName, null, targetArray, null);
    }

    /**
     * The int argument is never read; it only gives this overload a signature distinct from the
     * single-component one.
     */
    public void postApplication(String applicationName, InterfaceAIFComponent[] targets, int dummy)
    {
        m_appHandler.postApplication(applicationName, null, targets, null);
    }

    /**
     * Package-private form taking every argument; the public overloads fill the unused ones with
     * null.
     */
    void postApplication(String applicationName, AbstractAIFSession targetSession, InterfaceAIFComponent[] targets,
                    String[] args)
    {
        m_appHandler.postApplication(applicationName, targetSession, targets, args);
    }

     public boolean isAdaptiveApplicationDisplayEnabled()
     {
    	 // Returns false whatever the state of the desktop.
    	 return false;
     }
     
     public LeftHandNavigationPane  getLeftHandNavigationPane()
     {
    	  
    	 return m_lhnPane;
     }
     
     public void setLeftHandNavigationPane(LeftHandNavigationPane lhnLeftPane)
     {
     	m_lhnPane=lhnLeftPane ;
     }
     

    public void loadApplication(String applicationName, InterfaceAIFComponent target)
    {
        // The operation posts the application and, if an abort was requested meanwhile, closes the
        // current application again.
        new LoadApplicationOperation(applicationName, target).executeModeless();
    }

    /**
     * SWT widgets must be created on the UI thread, so a UIJob with decorate priority builds the
     * embedded composite and its AWT frame 1000 ms after scheduling. m_window must be set by the
     * time the job runs.
     */
    private void spawnOffConstructionOfAWTFrame()
    {
        UIJob job = new UIJob("") {

            @PJLToIgnore
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor)
            {
                Composite hiddenComposite = new Composite(m_window.getShell(), SWT.EMBEDDED);
                m_awtFrame = SWT_AWT.new_Frame(hiddenComposite);
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.DECORATE);
        job.schedule(1000);
    }

    @Override
    public Frame getFrame()
    {
        // When the current view part adapts to an AWT Frame, that frame is returned so Swing
        // dialogs attach to the visible view; otherwise the hidden frame is used, which can still
        // be null before the job has run.
        final Frame sashFormFrame = AdapterUtil.getAdapter(PlatformHelper.getCurrentViewPart(), Frame.class);

        if (sashFormFrame != null)
        {
            return sashFormFrame;
        }
        else
        {
            return m_awtFrame;
        }
    }

    public void setBusy(String message)
    {
        // The cursor change is queued asynchronously, while the status message is set at once, so
        // the message can appear before the wait cursor.
        setBusy();
        setMessage(message);
    }

    @Deprecated
    public void setBusy()
    {
        // asyncExec returns immediately; the cursor changes later on the SWT display thread.
        Display.getDefault().asyncExec(new IC_SWTCursorSetter(true));
    }

    @Deprecated
    public void setIdle()
    {
        Display.getDefault().asyncExec(new IC_SWTCursorSetter(false));
    }

    public void setIdle(String message)
    {
        setIdle();
        setMessage(message);
    }

    public void setBusyAndLock(String message)
    {
        // Performs the same two calls as setBusy(String).
        setBusy();
        setMessage(message);
    }

    public void setIdleAndUnLock(String message)
    {
        setIdle();
        setMessage(message);
    }

    public void setIdleAndUnlock()
    {
        // Passes a null message, which reaches IOperationService.setStatus unchanged.
        setIdleAndUnLock(null);
    }

    public void setMessage(String s)
    {
        // The operation service is looked up from the plug-in on every call rather than cached.
        OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).setStatus(s);
    }

    public AIFUIApplicationManager getApplicationManager()
    {
        return m_appManager;
    }

    public AIFDesktopManager getDesktopManager()
    {
        return m_desktopManager;
    }

    public List<AbstractAIFUIApplication> getApplications()
    {
        return m_appManager.getApplications();
    }

    public boolean closeCurrentApplication()
    {
        // The current application is resolved from the active perspective, so the result depends
        // on which perspective is showing.
        final AbstractAIFUIApplication currentApplication = getCurrentApplication();
        return close(currentApplication);
    }

    public AbstractAIFUIApplication getCurrentApplication()
    {
        IPerspectiveDefService perspectiveDefService = OSGIUtil
                                .getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        // Asks the perspective definition service for the legacy application with a null argument;
        // only an AbstractAIFUIApplication result is returned as is.
        AbstractAIFApplication legacyApp = perspectiveDefService.getLegacyApplication(null);

        if (legacyApp instanceof AbstractAIFUIApplication)
        {
            return (AbstractAIFUIApplication) legacyApp;
        }
        else
        {
            try
            {
                // A new mediator around this desktop's registry is built on every call; if
                // construction throws, the error is logged and null is returned, which close then
                // receives.
                return new LegacyHandlerMediator(getRegistry());
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
                return null;
            }
        }
    }

    /**
     * Close an application. If it is the only loaded application, an error is shown and the
     * application is posted again.
     * 
     * @param application
     *            the application to close
     */
    public boolean close(AbstractAIFUIApplication application)
    {
        // First phase: find the active session and count the loaded applications that belong to
        // it; any exception here posts the error and returns false before anything is closed.
        Registry registry = getRegistry();
        List applications = m_appManager.getApplications();
        AbstractAIFSession activeSession;

        try
        {

            // With no active perspective session, the last session in the manager's array becomes
            // the default and is read again; with no sessions at all, activeSession stays null.
            activeSession = AIFUtility.getSessionManager().getActivePerspectiveSession();
            // If activeSession is null check last available session and make active.
            if (activeSession == null)
            {
                AbstractAIFSession[] session = AIFUtility.getSessionManager().getSessions();
                if (session.length - 1 >= 0)
                {
                    AIFUtility.getSessionManager().setDefaultSession(session[session.length - 1]);
                    activeSession = AIFUtility.getSessionManager().getActivePerspectiveSession();
                }
            }

            // An application belongs to the active session when the registry key formed from its
            // id plus ".SESSION" names the session's class; for id "myApp" the key is
            // "myApp.SESSION", and a missing key yields "" and does not match.
            List list = new ArrayList();
            for (int i = 0; i < applications.size(); i++)
            {
                AbstractAIFUIApplication loadedApplication = (AbstractAIFUIApplication) applications.get(i);
                String sessionInfo = loadedApplication.getApplicationId() + "." + "SESSION";
                String appClassName = getRegistry().getString(sessionInfo, "");

                if (activeSession.getClass().getName().equals(appClassName))
                {
                    list.add(loadedApplication);
                }
            }

            // Only when exactly one loaded application shares the session is aeShellsRunning
            // called on the application being closed, and the closeLastApp.INFO text logged if the
            // session is still logged in.
            if (list.size() == 1)
            {
                application.getSession().aeShellsRunning();
                if (activeSession.isLoggedIn())
                {
                    String message = registry.getString("closeLastApp.INFO");                   
                    logger.info(message);
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);            
            return false;
        }

        // The second phase depends on the total count of loaded applications, not on the
        // per-session count from the first phase.
        if (applications.size() > 1)
        {
            try
            {
                // If the application refuses to close, close returns false and nothing else
                // happens.
                if (application.close())
                {
                    // The Close event is fired synchronously, so registered close listeners run
                    // before the application's SWT parts are closed.
                    ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/application/Close",
                                    AbstractAIFUIApplication.class, application);

                    application.closeSWTParts();

                    // The list is read again after the close, and its last entry is posted; with
                    // three entries, index 2 is posted.
                    List NEW_apps = m_appManager.getApplications();

                    // post the last of the remaining applications
                    application = (AbstractAIFUIApplication) NEW_apps.get(NEW_apps.size() - 1);
                    postApplication(application.getApplicationId());
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (Exception e2)
            {
                // A failure while closing is logged and shown, the shutdown flag is cleared, and
                // true is still returned.
                logger.error(e2.getLocalizedMessage(), e2);

                MessageBox.post(        this, 
                                registry.getString("unableToClose.LONG_DESCRIPTION"),
                                registry.getString("unableToClose.SHORT_DESCRIPTION"), 4);
                application.setShuttingDown(false);
                return true;
            }
        }
        else
        {
            // With one application (or none) loaded, the application is not closed: an error is
            // shown, the shutdown flag is cleared and the same application is posted again.
            MessageBox.post(        this, 
                            registry.getString("unableToClose.LONG_DESCRIPTION"),
                            registry.getString("unableToClose.SHORT_DESCRIPTION"), 4);
            application.setShuttingDown(false);
            postApplication(application.getApplicationId());
            return true;
        }
    }

    public void exit()
    {
        String actionId = "exitAction";
        // The registry may name a class for "exitAction", built with this desktop and the id as
        // constructor arguments; when it yields null, the default action with the same id is used.
        ActionListener listener = (ActionListener) m_registry.newInstanceFor(actionId, new Object[] { this, actionId });
        if (listener == null)
        {
            listener = new AIFDefaultAction(this, actionId);
        }
        // The action receives a null event, so whatever class the registry supplies must not
        // depend on the event object.
        listener.actionPerformed(null);
    }

    public boolean exitDesktop()
    {
        // Returns false without doing anything.
        return false;
    }

    public boolean desktopIsExiting()
    {
        return m_isExiting;
    }

    public boolean isSingleApplication()
    {
        return m_singleApplicationMode;
    }

    public void setDesktopTitle()
    {
        // syncExec blocks the caller until the UI thread has set the product name as the title of
        // the current shell.
        Display.getDefault().syncExec(new Runnable() {

            @PJLToIgnore
            @Override
            public void run()
            {
                Shell shell = PlatformHelper.getCurrentShell();
                shell.setText(Platform.getProduct().getName());
            }
        });

    }

    /**
     * Builds the title as the perspective label, " - ", then the version text, then optional
     * location parts; with label "Home", UserDesktopTitle "Client {0}" and MarketVersion "V", the
     * title is "Home - Client V".
     */
    private void updateShellTitle(IPerspectiveDescriptor perspectiveDesc)
    {
        IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                        IPerspectiveDefService.class);
        // The Activated path checks for a definition first; a window opening on a perspective
        // without one is titled "NoPerspective".
        IPerspectiveDef perspectiveDef = defService.findByPerspective(perspectiveDesc);
        final StringBuffer title = new StringBuffer(perspectiveDef != null ? perspectiveDef.getLabel() : "NoPerspective");

        String titleVersion;
        // A non-empty UserDesktopTitle is treated as a MessageFormat pattern filled with
        // MarketVersion; otherwise the product name is used.
        if (!m_registry.getString("UserDesktopTitle").isEmpty())
        {
            String versionStr = m_registry.getString("MarketVersion");
            Object[] arg = { versionStr };
            titleVersion = MessageFormat.format(m_registry.getString("UserDesktopTitle"), arg);
        }
        else
        {
            titleVersion = Platform.getProduct().getName();
        }

        title.append(" - ").append(titleVersion);

        // Only with the -showLocation command-line argument are the instance location URL and a
        // non-empty DMS_CLIENT environment value appended, each after " - ".
        if (PlatformHelper.isCommandLineArg("-showLocation"))
        {
            title.append(" - ").append(Platform.getInstanceLocation().getURL());

            String dms = System.getenv("DMS_CLIENT");
            if (dms != null && !dms.isEmpty())
            {
                title.append(" - ").append(dms);
            }
        }

        // If no shell is available yet, the update is retried once on the display thread; if the
        // shell is still missing then, the title is left unchanged.
        Shell shell = getShell();
        if (shell != null)
        {
            shell.setText(title.toString());
        }
        else
        {
            // just in case the window is not open yet and we get the change before the open
            // event - execute the update asynch
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run()
                {
                    Shell shell = getShell();
                    if (shell != null)
                    {
                        shell.setText(title.toString());
                    }
                }
            });
        }
    }

    public Registry getRegistry()
    {
        return m_registry;
    }

    public void sendToApplication(InterfaceAIFComponent component, String app)
    {
        // The linker converts the component for the target application; a null result means
        // nothing is loaded.
        InterfaceAIFComponent newdata = m_desktopManager.getApplicationLinker().mutate(component, app);
        if (newdata != null)
        {
            // The load is queued on the converted component's own session, so it runs in that
            // session's operation queue instead of being executed modeless as in loadApplication.
            newdata.getSession().queueOperation(new LoadApplicationOperation(app, newdata));
        }
    }

    public RACPerspectiveHeader getCurrentHeader()
    {
        // Starts the search from the current workbench shell.
        return getCurrentHeader2(PlatformHelper.getCurrentShell());
    }

    // Traverse all the components and there children under the shell to find the
    // RACPerspectiveHeader component.
    private RACPerspectiveHeader getCurrentHeader2(Composite comp)
    {
        // Depth-first and pre-order: the first header found in child order wins, and a null
        // composite or a tree without a header yields null.
        if (comp != null)
        {
            for (Control control : comp.getChildren())
            {
                if (control instanceof RACPerspectiveHeader)
                {
                    return (RACPerspectiveHeader) control;
                }
                else if (control instanceof Composite)
                {
                    RACPerspectiveHeader ret = getCurrentHeader2((Composite) control);
                    if (ret != null)
                    {
                        return ret;
                    }
                }
            }

            return null;
        }
        else
        {
            return null;
        }
    }

    public void addDisplayApplicationListener(AIFDisplayApplicationListener listener)
    {
        synchronized (m_appDisplayLsnrMap)
        {
            // A listener already in the map is ignored, so adding it twice does not deliver
            // Display events to it twice.
            if (!m_appDisplayLsnrMap.containsKey(listener))
            {
                m_appDisplayLsnrMap.put(listener, ClientEventDispatcher.addEventHandler(
                                new IC_AppDisplayEventHandler(listener), new String[] { "com/teamcenter/rac/application/Display" }));
            }
        }
    }

    public void removeDisplayApplicationListener(AIFDisplayApplicationListener listener)
    {
        synchronized (m_appDisplayLsnrMap)
        {
            // Removal from the map and unregistration happen under the same lock as adding, so a
            // concurrent add cannot slip in between.
            ClientEventDispatcher.removeEventHandler(m_appDisplayLsnrMap.remove(listener));
        }
    }

    public void addCloseListener(AIFApplicationCloseListener listener)
    {
        // Each close listener gets its own handler subscribed to the Close topic that close()
        // fires.
        if (!m_appCloseLsnrMap.containsKey(listener))
        {
            m_appCloseLsnrMap.put(listener, ClientEventDispatcher.addEventHandler(
                            new IC_AppCloseEventHandler(listener), new String[] { "com/teamcenter/rac/application/Close" }));
        }
    }

    public void removeCloseListener(AIFApplicationCloseListener listener)
    {
        // Unregisters whatever registration was stored for the listener.
        ClientEventDispatcher.removeEventHandler(m_appCloseLsnrMap.remove(listener));
    }

    public Object loadApplication(String applicationName) throws Exception
    {
        // A null or empty name fails with IllegalArgumentException whose message is the registry
        // text plus a space plus the name, for example the text followed by " null".
        if ((applicationName != null) && (applicationName.length() >= 1))
        {
            Object loadedApplication = null;
            try
            {
                // The class is instantiated by name with this desktop as the constructor argument.
                loadedApplication = Instancer.newInstanceEx(applicationName, this);
            }
            catch (InvocationTargetException ine)
            {
                Throwable t = ine.getTargetException();
                // Only an access-denied cause is unwrapped so callers can catch it directly; every
                // other constructor failure stays wrapped in InvocationTargetException.
                if (t instanceof AIFNoApplicationAccessException)
                {
                    throw (AIFNoApplicationAccessException) t;
                }
                else
                {
                    throw ine;
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            return loadedApplication;
        }
        else
        {
            String s = m_registry.getString("expectedApplicationName");
            throw new IllegalArgumentException(s + ' ' + applicationName);
        }
    }

    public IWorkbenchWindow getDesktopWindow()
    {
        // Queries the current workbench window each time instead of returning m_window.
        return PlatformHelper.getCurrentWorkbenchWindow();
    }

    @Override
    public Dimension getSize()
    {
        // Size comes from the stored shell bounds; if those bounds are null, the resulting
        // exception is caught and JFrame's own size is returned.
        Rectangle currentBounds = UIUtilities.getShellBounds();
        try
        {
            return new Dimension(currentBounds.width, currentBounds.height);
        }
        catch (Exception e)
        {
            return super.getSize();
        }
    }

    @Override
    public Shell getShell()
    {
        // Returns null when there is no current workbench window, which updateShellTitle handles
        // by retrying asynchronously.
        IWorkbenchWindow window = getDesktopWindow();
        if (window == null)
            return null;
        else
            return window.getShell();
    }

    public boolean isApplicationCurrentlyPosting()
    {
        return (m_isApplicationCurrentlyPosting);
    }

    public static IAspectUIService getAspectUIService(String viewId)
    {
        // Builds an OSGi filter such as "(viewId=my.view)" so only the service registered for that
        // view is returned.
        String filter = MessageFormat.format("(viewId={0})", viewId);
        return (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class, filter);
    }

    // Looks for the SashForm among the children and grandchildren of the shell.
    public SashForm getSashForm()
    {
        // Searches only the shell's children and grandchildren; if nothing matches, null is
        // returned and the search runs again on the next call.
        if (m_sashForm == null)
        {
            Shell shell = getShell();
            if (shell != null)
            {
                Control[] subs = shell.getChildren();
                for (Control c : subs)
                {
                    if (c instanceof SashForm)
                    {
                        m_sashForm = (SashForm) c;
                        return m_sashForm;
                    }
                    else if (c instanceof Composite)
                    {
                        Control[] subsub = ((Composite) c).getChildren();
                        for (Control sub : subsub)
                        {
                            if (sub instanceof SashForm)
                            {
                                m_sashForm = (SashForm) sub;
                                return m_sashForm;
                            }
                        }
                    }
                }
            }
        }
        return m_sashForm;
    }

    public LeftHandNavigationPane getNavPane()
    {
        // Looks only at direct children of the sash form and caches the first navigation pane
        // found; until one is found, each call searches again.
        if (m_leftHandNavigationPane == null)
        {
            SashForm sashForm = getSashForm();
            if (sashForm != null)
            {
                Control[] children = sashForm.getChildren();
                for (Control control : children)
                {
                    if (control instanceof LeftHandNavigationPane)
                    {
                        m_leftHandNavigationPane = (LeftHandNavigationPane) control;
                        break;
                    }
                }
            }
        }
        return m_leftHandNavigationPane;
    }

    public IWorkbench getCurrentWorkbench()
    {
        // Relies on a current workbench window being available.
        return getDesktopWindow().getWorkbench();
    }

    /**
     * Turns a Close topic event back into an AIFApplicationCloseEvent, reading the application
     * under the class-name key that close() uses when firing the event.
     */
    private static final class IC_AppCloseEventHandler implements EventHandler
    {
        private final AIFApplicationCloseListener m_lsnr;

        private IC_AppCloseEventHandler(AIFApplicationCloseListener listener)
        {
            m_lsnr = listener;
        }

        @Override
        public void handleEvent(Event event)
        {
            Object source = event.getProperty("event.source");
            AbstractAIFUIApplication application = (AbstractAIFUIApplication) event
                            .getProperty(AbstractAIFUIApplication.class.getName());

            AIFApplicationCloseEvent closeEvent = new AIFApplicationCloseEvent(source, application);
            m_lsnr.applicationClosed(closeEvent);
        }
    }

    /**
     * Turns a Display topic event into an AIFDisplayApplicationEvent for one listener, reading the
     * application under the same class-name key.
     */
    private static final class IC_AppDisplayEventHandler implements EventHandler
    {
        private final AIFDisplayApplicationListener m_lsnr;

        private IC_AppDisplayEventHandler(AIFDisplayApplicationListener listener)
        {
            m_lsnr = listener;
        }

        @Override
        public void handleEvent(Event event)
        {
            AbstractAIFUIApplication application = (AbstractAIFUIApplication) event
                            .getProperty(AbstractAIFUIApplication.class.getName());

            AIFDisplayApplicationEvent displayEvent = new AIFDisplayApplicationEvent(application);
            m_lsnr.AIFDisplayApplicationRequested(displayEvent);
        }
    }

    @Override
    public void handleEvent(Event event)
    {
        final String topic = event.getTopic();

        // The event's window replaces the stored one before the hidden frame job is scheduled, so
        // the job builds on the window that just opened.
        if (topic.equals("org/eclipse/ui/Window/Opened"))
        {
            m_window = (IWorkbenchWindow) event.getProperty(IWorkbenchWindow.class.getName());
            spawnOffConstructionOfAWTFrame();
            updateShellTitle(m_window.getActivePage().getPerspective());
            UIUtilities.setShellBounds(m_window);
            return;
        }
        else if (topic.equals("org/eclipse/ui/Perspective/Activated"))
        {
            // set the busy message for a particular perspective
            final IPerspectiveDescriptor perspectiveDesc = (IPerspectiveDescriptor) event
                            .getProperty(IPerspectiveDescriptor.class.getName());

            IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin
                            .getDefault(), IPerspectiveDefService.class);
            IPerspectiveDef perspectiveDef = defService.findByPerspective(perspectiveDesc);

            if (perspectiveDef == null)
            {
                logger.warn("No AppDef Extension point for perspective " + perspectiveDesc.getId());
                return;
            }

            updateShellTitle(perspectiveDesc);

            // After an Opened or reset event the perspective is already showing, so the ready
            // status is set and both flags are cleared; otherwise a "loading <label>..." message
            // is shown, for example "Loading Home..." with a registry text of "Loading".
            if (!m_isPerspectiveReset && !m_isPerspectiveOpen)
            {
                setMessage(m_registry.getString("loading") + ' ' + perspectiveDef.getLabel() + "...");
            }
            else
            {
                final IOperationService operationService = OSGIUtil
                                .getService(AifrcpPlugin.getDefault(), IOperationService.class);
                operationService.setReadyStatus();
                m_isPerspectiveReset = false;
                m_isPerspectiveOpen = false;
            }
            return;
        }
        else if (topic.equals("org/eclipse/ui/Perspective/Changed/reset"))
        {
            final IPerspectiveDescriptor perspectiveDesc = (IPerspectiveDescriptor) event
                            .getProperty(IPerspectiveDescriptor.class.getName());
            // The reset flag is set before the definition lookup, so it stays set even when no
            // definition is found.
            m_isPerspectiveReset = true;

            IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin
                            .getDefault(), IPerspectiveDefService.class);
            IPerspectiveDef perspectiveDef = defService.findByPerspective(perspectiveDesc);

            if (perspectiveDef == null)
            {
                logger.warn("No PerspectiveDef Extension point for perspective " + perspectiveDesc.getId());
                return;
            }

            setMessage(m_registry.getString("loading") + ' ' + perspectiveDef.getLabel() + "...");
            return;
        }
        else if (topic.equals("org/eclipse/ui/Perspective/Opened"))
        {
            // set the busy message for a particular perspective
            final IPerspectiveDescriptor perspectiveDesc = (IPerspectiveDescriptor) event
                            .getProperty(IPerspectiveDescriptor.class.getName());

            IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin
                            .getDefault(), IPerspectiveDefService.class);
            IPerspectiveDef perspectiveDef = defService.findByPerspective(perspectiveDesc);

            if (perspectiveDef == null)
            {
                logger.warn("No PerspectiveDef Extension point for perspective " + perspectiveDesc.getId());
                return;
            }

            setMessage(m_registry.getString("loading") + ' ' + perspectiveDef.getLabel() + "...");

            // Unlike the reset case, the open flag is set only after a definition was found.
            m_isPerspectiveOpen = true;
            return;
        }
        else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic))
        {
            final IPerspectiveDef perspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
            // Deferred to the display thread. When the active page of the stored window shows the
            // changed definition's perspective and the labels now differ, the title is reset to
            // the product name.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run()
                {
                    IWorkbench workbench = PlatformUI.getWorkbench();
                    IWorkbenchWindow iwws[] = workbench.getWorkbenchWindows();
                    if (iwws != null && iwws.length > 0)
                    {
                        IPerspectiveDescriptor desc = m_window.getActivePage().getPerspective();
                        if (desc != null && desc.getId().equals(perspDef.getId()) && !desc.getLabel().equals(perspDef.getLabel()))
                        {
                            Shell shell = PlatformHelper.getCurrentShell();
                            shell.setText(Platform.getProduct().getName());
                        }
                    }
                }
            });
            return;
        }

        // Reached only for a topic outside the five registered in the constructor.
        throw new IllegalArgumentException("Unexcepted event: " + event);
    }

    /**
     * Applies a busy or idle cursor: first on the current SWT shell, then, through the Swing event
     * thread, on every instantiated view that adapts to a JComponent.
     */
    static final class IC_SWTCursorSetter implements Runnable
    {
        final boolean m_busy;

        private IC_SWTCursorSetter(boolean set)
        {
            m_busy = set;
        }

        @Override
        public void run()
        {
            try
            {
                IWorkbenchPage currentPage = PlatformHelper.getCurrentPage();

                // With no current page there is no shell or view to update, so nothing changes.
                if (currentPage == null)
                {
                    return;
                }

                Display display = PlatformHelper.getCurrentDisplay();
                // A null cursor makes the shell show its default cursor again.
                Cursor cursor = m_busy ? display.getSystemCursor(SWT.CURSOR_WAIT) : null;

                Shell currentShell = PlatformHelper.getCurrentShell();
                currentShell.setCursor(cursor);

                for (IViewReference viewRef : currentPage.getViewReferences())
                {
                    // getView(false) does not create views that have not been restored yet, so
                    // only views already built are updated.
                    final IViewPart view = viewRef.getView(false);
                    if (view != null)
                    {
                        final JComponent component = view.getAdapter(JComponent.class);
                        if (component != null)
                        {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run()
                                {
                                    java.awt.Cursor awtCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                                    if(m_busy)
                                    {
                                        awtCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
                                    }
                                    
                                    component.setCursor(awtCursor);
                                    
                                    JRootPane rootPane = component.getRootPane();
                                    if (rootPane != null)
                                    {
                                        // Showing the glass pane with the wait cursor puts that
                                        // cursor over the whole root pane; hiding it restores the
                                        // normal cursor.
                                        if (m_busy)
                                        {
                                            rootPane.getGlassPane().setCursor(
                                                            java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                                            rootPane.getGlassPane().setVisible(true);
                                        }
                                        else
                                        {
                                            rootPane.getGlassPane().setCursor(java.awt.Cursor.getDefaultCursor());
                                            rootPane.getGlassPane().setVisible(false);
                                        }
                                        rootPane.invalidate();
                                        rootPane.repaint();
                                    }

                                    component.invalidate();
                                    component.repaint();
                                }
                            });
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                // Every throwable is logged here, so a failure does not propagate out of the
                // runnable into the display loop.
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Runs through executeModeless in loadApplication or through a session queue in
     * sendToApplication; both carry the application class name and optional target.
     */
    private class LoadApplicationOperation extends AbstractAIFOperation
    {
        private final String appClassName;
        private final InterfaceAIFComponent component;

        private LoadApplicationOperation(String appClassName, InterfaceAIFComponent component)
        {
            this.appClassName = appClassName;
            this.component = component;
        }

        @Override
        public void executeOperation()
        {
            postApplication(appClassName, component);
            // The abort check comes after the post, so an application whose load was cancelled is
            // first shown and then closed.
            if (isAbortRequested())
            {
                // close the application whose load was aborted
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The close runs later on the Swing event thread; if it returns false, a
                        // message box reports that the abort failed.
                        if (!closeCurrentApplication())
                        {
                            MessageBox.post(AIFDesktop.this, "Unable to abort application load!", "Unable to Abort",
                                            2);
                        }
                    }
                });
            }
        }
    }
}
