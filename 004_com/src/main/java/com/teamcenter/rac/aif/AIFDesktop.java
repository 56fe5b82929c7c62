/*
 * Maps a Swing JFrame API onto an Eclipse RCP workbench. The desktop hands application posting to
 * an ApplicationHandler, tracks the first workbench window it sees, and embeds an AWT Frame in
 * that window's shell through SWT_AWT so Swing code has a parent frame. As an OSGi EventHandler it
 * reacts to window-opened and perspective events by setting the shell title and status message.
 * Two flags carry state from a reset or open event to the activation that follows it. Busy and
 * idle calls queue cursor changes onto the SWT thread and, for Swing-backed views, the AWT event
 * thread, while display and close listeners are wrapped as event handlers and kept in maps so they
 * can be unregistered.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.actions.AIFDefaultAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.parts.LeftHandNavigationPart;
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
import com.teamcenter.rac.util.log.TcLogger;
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
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.window.IShellProvider;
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
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Extends JFrame, but takes its size, shell and parent frame from the workbench; the JFrame's own
 * size is only the fallback in getSize.
 */
public class AIFDesktop extends JFrame implements IFrameProvider, IShellProvider, EventHandler {
    private static final TcLogger logger = TcLogger.getLogger(AIFDesktop.class);
    private final AIFDesktopManager m_desktopManager;
    private final AIFUIApplicationManager m_appManager;
    private final boolean m_singleApplicationMode;
    private final Registry m_registry;
    private boolean m_isApplicationCurrentlyPosting = false;
    /**
     * Maps each display listener to the registration made for it, so adding a listener twice gives
     * one registration and removal can unregister it; access is synchronized on the map itself.
     */
    private final HashMap<AIFDisplayApplicationListener, ServiceRegistration> m_appDisplayLsnrMap = new HashMap();
    /**
     * First workbench window passed to workbenchWindowOpened; once set, later windows are ignored
     * and the delayed frame job builds its composite on this window's shell.
     */
    private IWorkbenchWindow m_window;
    private boolean m_isExiting = false;
    /**
     * Plays the same role as m_appDisplayLsnrMap, for close listeners.
     */
    private final HashMap<AIFApplicationCloseListener, ServiceRegistration> m_appCloseLsnrMap = new HashMap();
    public static String APPLICATION_LAST_ADDED_ON = ".LAST_ADDED_ON";
    private final ApplicationHandler m_appHandler;
    /**
     * AWT Frame embedded in an SWT composite of the window shell; getFrame returns it when the
     * current view offers no Frame of its own.
     */
    private Frame m_awtFrame;
    /**
     * Set by a Perspective/Changed/reset event and cleared by the next Perspective/Activated,
     * which then shows the ready status instead of a loading message.
     */
    private boolean m_isPerspectiveReset;
    /**
     * Set after a Perspective/Opened event and handled the same way as m_isPerspectiveReset on the
     * next activation.
     */
    private boolean m_isPerspectiveOpen;
    /**
     * Most recently constructed desktop; getActiveDesktop reaches the desktop manager through it.
     */
    private static AIFDesktop instance;
    /**
     * Cached by getSashForm after its first successful search of the shell.
     */
    private SashForm m_sashForm;

    /**
     * Returns whatever the manager of the most recently built desktop reports as active, which
     * need not be that desktop itself; returns null until a desktop exists.
     */
    public static AIFDesktop getActiveDesktop() {
        if ((instance != null) && (instance.m_desktopManager != null)) {
            return instance.m_desktopManager.getActiveDesktop();
        }

        return null;
    }

    public AIFDesktop(AIFDesktopManager desktopManager) throws Exception {
        // Set first, so the static reference points at this object while the rest of construction
        // runs.
        instance = this;
        m_appHandler = new ApplicationHandler(this);

        m_desktopManager = desktopManager;
        m_singleApplicationMode = false;
        m_registry = desktopManager.getRegistry();
        m_appManager = new AIFUIApplicationManager();

        // Each topic listed here needs a branch in handleEvent, which throws
        // IllegalArgumentException for any other topic.
        ClientEventDispatcher.addEventHandler(this, new String[] {"org/eclipse/ui/Window/Opened",
                "org/eclipse/ui/Perspective/Activated", "org/eclipse/ui/Perspective/Changed/reset",
                "org/eclipse/ui/Perspective/Opened", "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged"});

        // A window that is already open when the desktop is built gets its embedded frame here. A
        // later Window/Opened event is ignored by workbenchWindowOpened once m_window is set, and
        // the job scheduled by spawnOffConstructionOfAWTFrame does nothing once m_awtFrame is set.
        workbenchWindowOpened(PlatformHelper.getCurrentWorkbenchWindow());
    }

    /**
     * Builds the desktop, then starts the named application through a modeless
     * LoadApplicationOperation with no target component.
     */
    public AIFDesktop(AIFDesktopManager desktopManager, String applicationClassName) throws Exception {
        this(desktopManager);
        loadApplication(applicationClassName, null);
    }

    /**
     * Builds the desktop, then posts the application directly with a single target.
     */
    public AIFDesktop(AIFDesktopManager desktopManager, String applicationClassName,
            InterfaceAIFComponent interfaceAIFComponent) throws Exception {
        this(desktopManager);
        postApplication(applicationClassName, interfaceAIFComponent);
    }

    public void postApplication(String appName) {
        m_appHandler.postApplication(appName, null, null, null);
    }

    public void postApplication(String appName, AbstractAIFSession session) {
        m_appHandler.postApplication(appName, session, null, null);
    }

    /**
     * Wraps a non-null target in a one-element array; a null target is passed on as a null array,
     * not an empty one.
     */
    public void postApplication(String appName, InterfaceAIFComponent target) {
        InterfaceAIFComponent[] targets = null;
        if (target != null) {
            targets = new InterfaceAIFComponent[1];
            targets[0] = target;
        }
        m_appHandler.postApplication(appName, null, targets, null);
    }

    /**
     * Passes the targets straight through, with no session and no operation names.
     */
    public void postApplication(String appName, InterfaceAIFComponent[] targets, int pos) {
        m_appHandler.postApplication(appName, null, targets, null);
    }

    /**
     * Package-private form that gives the handler all four arguments; the public overloads above
     * fill the missing ones with null.
     */
    void postApplication(String appName, AbstractAIFSession session, InterfaceAIFComponent[] targets, String[] opnames) {
        m_appHandler.postApplication(appName, session, targets, opnames);
    }

    public boolean isAdaptiveApplicationDisplayEnabled() {
        return false;
    }

    /**
     * Finds the part by the id LeftHandNavigationPart and casts its object to that part class;
     * returns null when no such part exists.
     */
    public LeftHandNavigationPane getLeftHandNavigationPane() {
        MPart part = PlatformHelper.findPart("LeftHandNavigationPart");
        if (part != null) {
            return ((LeftHandNavigationPart) part.getObject()).getLeftHandNavigationPane();
        }
        return null;
    }

    /**
     * Runs the post inside a modeless operation, so the caller can return before the application
     * is posted; LoadApplicationOperation handles an abort.
     */
    public void loadApplication(String applicationClassName, InterfaceAIFComponent interfaceAIFComponent) {
        new LoadApplicationOperation(applicationClassName, interfaceAIFComponent).executeModeless();
    }

    @SuppressWarnings("restriction")
    private void spawnOffConstructionOfAWTFrame() {
        // A UIJob runs on the SWT UI thread, which creating the Composite and the embedded frame
        // requires.
        UIJob job = new UIJob("") {
            @PJLToIgnore
            @SuppressWarnings("restriction")
            public IStatus runInUIThread(IProgressMonitor monitor) {
                if (AIFDesktop.this.m_awtFrame != null) {
                    return Status.OK_STATUS;
                }
                // 16777216 is SWT.EMBEDDED
                Composite c = new Composite(m_window.getShell(), 16777216);
                AIFDesktop.this.m_awtFrame = SWT_AWT.new_Frame(c);
                return Status.OK_STATUS;
            }
        };
        // The delay is 1000 milliseconds, so the frame is built about a second after the
        // Window/Opened event, and only if it is still missing then.
        job.setPriority(50);
        job.schedule(1000L);
    }

    /**
     * Prefers a Frame adapted from the current view part, so callers get that view's own frame;
     * otherwise falls back to the shell-embedded frame, which stays null until a window has
     * opened.
     */
    public Frame getFrame() {
        Object obj = AdapterUtil.getAdapter(PlatformHelper.getCurrentViewPart(), Frame.class);
        if (obj != null) {
            return (Frame) obj;
        }
        return m_awtFrame;
    }

    /**
     * The status message is set right away on the caller's thread, while the cursor change runs
     * later on the SWT thread.
     */
    public void setBusy(String msg) {
        setBusy();
        setMessage(msg);
    }

    @Deprecated
    public void setBusy() {
        // asyncExec returns at once; the cursor changes when the SWT thread next runs its queued
        // runnables.
        Display.getDefault().asyncExec(new IC_SWTCursorSetter(true));
    }

    @Deprecated
    public void setIdle() {
        Display.getDefault().asyncExec(new IC_SWTCursorSetter(false));
    }

    public void setIdle(String msg) {
        setIdle();
        setMessage(msg);
    }

    /**
     * Performs the same two steps as setBusy(String).
     */
    public void setBusyAndLock(String msg) {
        setBusy();
        setMessage(msg);
    }

    public void setIdleAndUnLock(String msg) {
        setIdle();
        setMessage(msg);
    }

    public void setIdleAndUnlock() {
        setIdleAndUnLock(null);
    }

    /**
     * Looks the operation service up on every call and writes the text to it as the status line.
     */
    public void setMessage(String message) {
        ((IOperationService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IOperationService.class)).setStatus(message);
    }

    public AIFUIApplicationManager getApplicationManager() {
        return m_appManager;
    }

    public AIFDesktopManager getDesktopManager() {
        return m_desktopManager;
    }

    public List<AbstractAIFUIApplication> getApplications() {
        return m_appManager.getApplications();
    }

    /**
     * Closes whatever getCurrentApplication returns, which may be a legacy application or a newly
     * built mediator.
     */
    public boolean closeCurrentApplication() {
        return close(getCurrentApplication());
    }

    /**
     * Returns the perspective service's legacy application when it is a UI application. Otherwise
     * it builds a new LegacyHandlerMediator over this registry on each call, and returns null only
     * if that constructor throws.
     */
    public AbstractAIFUIApplication getCurrentApplication() {
        AbstractAIFUIApplication app = null;

        AbstractAIFApplication legacyApp = ((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IPerspectiveDefService.class)).getLegacyApplication(null);
        if ((legacyApp instanceof AbstractAIFUIApplication)) {
            return (AbstractAIFUIApplication) legacyApp;
        }

        try {
            app = new LegacyHandlerMediator(getRegistry());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }

        return app;
    }

    /**
     * First makes sure there is an active perspective session, falling back to the last session
     * known to the manager. It then collects the open applications whose registry key names that
     * session's class, and with exactly one match calls aeShellsRunning and logs a notice when
     * logged in. The real close happens only with more than one application open. Returns false
     * only when the session checks throw or app.close() refuses.
     */
    public boolean close(AbstractAIFUIApplication app) {
        Registry reg = getRegistry();

        List apps = m_appManager.getApplications();
        try {
            AbstractAIFSession session = AIFUtility.getSessionManager().getActivePerspectiveSession();
            if (session == null) {
                AbstractAIFSession[] sessions = AIFUtility.getSessionManager().getSessions();
                // Index of the last session; with an empty array it is -1, no default is set, and
                // session stays null.
                int ct = sessions.length - 1;
                if (ct >= 0) {
                    AIFUtility.getSessionManager().setDefaultSession(sessions[ct]);
                    session = AIFUtility.getSessionManager().getActivePerspectiveSession();
                }
            }

            if (session != null) {
                List<AbstractAIFUIApplication> list = new ArrayList();

                for (int i = 0; i < apps.size(); i++) {
                    AbstractAIFUIApplication aifApp = (AbstractAIFUIApplication) apps.get(i);
                    // Example: an application id abc gives the key abc.SESSION, whose value is
                    // compared with the session's class name; a missing key reads as the empty
                    // string and matches nothing.
                    String sessionRegKey = aifApp.getApplicationId() + "." + "SESSION";

                    String appsSession = getRegistry().getString(sessionRegKey, "");
                    if (session.getClass().getName().equals(appsSession)) {
                        list.add(aifApp);
                    }

                }

                // The collected list is used only for its size here.
                if (list.size() == 1) {
                    app.getSession().aeShellsRunning();
                    if (session.isLoggedIn()) {
                        String closeLastAppFormat = reg.getString("closeLastApp.INFO");

                        logger.info(closeLastAppFormat);
                    }
                }
            }

        } catch (Exception e) {
            MessageBox.post(e);
            return false;
        }

        // Example: with three applications open, closing one fires the Close event, removes its
        // SWT parts, re-reads the list and posts its last entry, which becomes current.
        if (apps.size() > 1) {
            try {
                // When app.close() returns false, the method returns false and changes nothing
                // else.
                if (app.close()) {
                    ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/application/Close",
                            AbstractAIFUIApplication.class, app);

                    app.closeSWTParts();

                    // Read again after the close, so the application posted next comes from the
                    // updated list.
                    apps = m_appManager.getApplications();

                    app = (AbstractAIFUIApplication) apps.get(apps.size() - 1);
                    postApplication(app.getApplicationId());

                    return true;
                }

                return false;
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
                MessageBox.post(this, reg.getString("unableToClose.LONG_DESCRIPTION"),
                        reg.getString("unableToClose.SHORT_DESCRIPTION"), 4);

                app.setShuttingDown(false);
                return true;
            }

        }
        // Reached with at most one application open: the error dialog is shown and the same
        // application is posted again instead of being closed.
        MessageBox.post(this, reg.getString("unableToClose.LONG_DESCRIPTION"),
                reg.getString("unableToClose.SHORT_DESCRIPTION"), 4);

        app.setShuttingDown(false);

        postApplication(app.getApplicationId());

        return true;
    }

    /**
     * Asks the registry for an ActionListener configured under exitAction, passing this desktop
     * and the key name, and falls back to AIFDefaultAction with the same key; the action then
     * fires with a null event.
     */
    public void exit() {
        String exitClassName = "exitAction";
        ActionListener actionListener = (ActionListener) m_registry.newInstanceFor(exitClassName, new Object[] { this,
                exitClassName });
        if (actionListener == null) {
            actionListener = new AIFDefaultAction(this, exitClassName);
        }

        actionListener.actionPerformed(null);
    }

    public boolean exitDesktop() {
        return false;
    }

    public boolean desktopIsExiting() {
        return m_isExiting;
    }

    public boolean isSingleApplication() {
        return m_singleApplicationMode;
    }

    /**
     * syncExec blocks the caller until the SWT thread has set the title. The title becomes the
     * bare product name, dropping any perspective label that updateShellTitle set.
     */
    public void setDesktopTitle() {
        Display.getDefault().syncExec(new Runnable() {
            @PJLToIgnore
            public void run() {
                PlatformHelper.getCurrentShell().setText(Platform.getProduct().getName());
            }
        });
    }

    /**
     * Builds "<perspective label> - <desktop title>". When -showLocation is on the command line,
     * it also appends the workspace location URL and any non-empty DMS_CLIENT environment value,
     * each after " - ".
     */
    private void updateShellTitle(IPerspectiveDescriptor perspective) {
        // Kept as the label when there is no perspective or no definition matches it.
        String perspectiveLabel = "NoPerspective";
        if (perspective != null) {
            IPerspectiveDef perspectiveDef = ((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IPerspectiveDefService.class)).findByPerspective(perspective);
            if (perspectiveDef != null) {
                perspectiveLabel = perspectiveDef.getLabel();
            }
        }

        // Final so the deferred Runnable below can read it.
        final StringBuffer title = new StringBuffer(perspectiveLabel);

        String teamcenterTitle = null;
        // A non-empty UserDesktopTitle is a MessageFormat pattern whose {0} takes the
        // MarketVersion string: label Home, pattern "{0} desktop" and version 9 give "Home - 9
        // desktop". Otherwise the product name is used.
        if (!m_registry.getString("UserDesktopTitle").isEmpty()) {
            Object[] messageArguments = { m_registry.getString("MarketVersion") };
            teamcenterTitle = MessageFormat.format(m_registry.getString("UserDesktopTitle"), messageArguments);
        } else {
            teamcenterTitle = Platform.getProduct().getName();
        }
        title.append(" - ").append(teamcenterTitle);

        if (PlatformHelper.isCommandLineArg("-showLocation")) {
            title.append(" - ").append(Platform.getInstanceLocation().getURL());

            String dmsClient = System.getenv("DMS_CLIENT");
            if ((dmsClient != null) && (!dmsClient.isEmpty())) {
                title.append(" - ").append(dmsClient);
            }

        }

        // Without a window there is no shell yet, so the text is set later on the SWT thread, and
        // skipped if there is still no shell then.
        Shell shell = getShell();
        if (shell != null) {
            shell.setText(title.toString());
        } else {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Shell shell = AIFDesktop.this.getShell();
                    if (shell != null) {
                        shell.setText(title.toString());
                    }
                }
            });
        }
    }

    public Registry getRegistry() {
        return m_registry;
    }

    /**
     * Asks the application linker to convert the object for the target application; a null result
     * loads nothing. The load is queued on the converted object's session rather than run here.
     */
    public void sendToApplication(InterfaceAIFComponent object, String destAppName) {
        InterfaceAIFComponent newObject = m_desktopManager.getApplicationLinker().mutate(object, destAppName);
        if (newObject != null) {
            newObject.getSession().queueOperation(new LoadApplicationOperation(destAppName, newObject));
        }
    }

    public RACPerspectiveHeader getCurrentHeader() {
        return getCurrentHeader2(PlatformHelper.getCurrentShell());
    }

    /**
     * Depth-first search through nested composites: each child is tested before the search
     * descends into it, and the first RACPerspectiveHeader found is returned, or null if there is
     * none.
     */
    private RACPerspectiveHeader getCurrentHeader2(Composite shell) {
        if (shell != null) {
            Control[] kids;
            int len = (kids = shell.getChildren()).length;
            for (int i = 0; i < len; i++) {
                Control next = kids[i];
                if ((next instanceof RACPerspectiveHeader)) {
                    return (RACPerspectiveHeader) next;
                }
                if ((next instanceof Composite)) {
                    RACPerspectiveHeader tmp = getCurrentHeader2((Composite) next);
                    if (tmp != null) {
                        return tmp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A listener already in the map is ignored, so each one gets at most one registration for the
     * Display topic.
     */
    public void addDisplayApplicationListener(AIFDisplayApplicationListener lsnr) {
        synchronized (m_appDisplayLsnrMap) {
            if (!m_appDisplayLsnrMap.containsKey(lsnr)) {
                ServiceRegistration serviceReg = ClientEventDispatcher.addEventHandler(
                        new IC_AppDisplayEventHandler(lsnr), new String[] { "com/teamcenter/rac/application/Display" });

                m_appDisplayLsnrMap.put(lsnr, serviceReg);
            }
        }
    }

    /**
     * Removes the entry and unregisters it in one synchronized step; for a listener that was never
     * added, the registration passed on is null.
     */
    public void removeDisplayApplicationListener(AIFDisplayApplicationListener lsnr) {
        synchronized (m_appDisplayLsnrMap) {
            ServiceRegistration serviceReg = (ServiceRegistration) m_appDisplayLsnrMap.remove(lsnr);
            ClientEventDispatcher.removeEventHandler(serviceReg);
        }
    }

    /**
     * Same scheme as addDisplayApplicationListener, for the Close topic that close() fires.
     */
    public void addCloseListener(AIFApplicationCloseListener lsnr) {
        if (!m_appCloseLsnrMap.containsKey(lsnr)) {
            ServiceRegistration serviceReg = ClientEventDispatcher.addEventHandler(
                    new IC_AppCloseEventHandler(lsnr), new String[] { "com/teamcenter/rac/application/Close" });

            m_appCloseLsnrMap.put(lsnr, serviceReg);
        }
    }

    public void removeCloseListener(AIFApplicationCloseListener lsnr) {
        ServiceRegistration serviceReg = (ServiceRegistration) m_appCloseLsnrMap.remove(lsnr);
        ClientEventDispatcher.removeEventHandler(serviceReg);
    }

    /**
     * Throws IllegalArgumentException for a null or empty name, with the registry's
     * expectedApplicationName text followed by the name. Otherwise it constructs the class through
     * Instancer with this desktop as argument. A constructor failure that is an
     * AIFNoApplicationAccessException is rethrown unwrapped so callers can catch it by type, and
     * any other failure propagates unchanged.
     */
    public Object loadApplication(String applicationClassName) throws Exception {
        if ((applicationClassName == null) || (applicationClassName.length() < 1)) {
            String msg = m_registry.getString("expectedApplicationName");

            throw new IllegalArgumentException(msg + ' ' + applicationClassName);
        }

        Object instance = null;
        try {
            return Instancer.newInstanceEx(applicationClassName, this);
        } catch (InvocationTargetException ite) {
            Throwable t = ite.getTargetException();
            if ((t instanceof AIFNoApplicationAccessException)) {
                throw ((AIFNoApplicationAccessException) t);
            }
            throw ite;
        } catch (Exception e) {
            throw e;
        }
    }

    public IWorkbenchWindow getDesktopWindow() {
        return PlatformHelper.getCurrentWorkbenchWindow();
    }

    /**
     * Reports the workbench shell bounds instead of the JFrame's own size; if building the
     * Dimension throws, for example when bounds is null, the JFrame size is returned.
     */
    public Dimension getSize() {
        Rectangle bounds = UIUtilities.getShellBounds();
        try {
            return new Dimension(bounds.width, bounds.height);
        } catch (Exception e) {
        }
        return super.getSize();
    }

    public Shell getShell() {
        IWorkbenchWindow window = getDesktopWindow();
        if (window == null) {
            return null;
        }

        return window.getShell();
    }

    public boolean isApplicationCurrentlyPosting() {
        return m_isApplicationCurrentlyPosting;
    }

    /**
     * Example: viewId abc gives the OSGi filter (viewId=abc), which selects the service registered
     * with that property value.
     */
    public static IAspectUIService getAspectUIService(String viewId) {
        String filter = MessageFormat.format("(viewId={0})", new Object[] { viewId });
        return (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class,
                filter);
    }

    /**
     * Searches only two levels below the shell, its direct children and their children. The first
     * SashForm found is cached; while none is found, every call searches again.
     */
    public SashForm getSashForm() {
        if (m_sashForm == null) {
            Shell shell = getShell();
            if (shell != null) {
                Control[] kids;
                int len = (kids = shell.getChildren()).length;
                for (int i = 0; i < len; i++) {
                    Control next = kids[i];
                    if ((next instanceof SashForm)) {
                        m_sashForm = ((SashForm) next);
                        return m_sashForm;
                    }
                    if ((next instanceof Composite)) {
                        Control[] children;
                        int len1 = (children = ((Composite) next).getChildren()).length;
                        for (int j = 0; j < len1; j++) {
                            Control child = children[j];
                            if ((child instanceof SashForm)) {
                                m_sashForm = ((SashForm) child);
                                return m_sashForm;
                            }
                        }
                    }
                }
            }
        }
        return m_sashForm;
    }

    public LeftHandNavigationPane getNavPane() {
        return getLeftHandNavigationPane();
    }

    public IWorkbench getCurrentWorkbench() {
        return getDesktopWindow().getWorkbench();
    }

    /**
     * Dispatches on the topic. Activated, reset and opened events look up the perspective
     * definition and return after a warning when there is none. An activation right after a reset
     * or open shows the ready status and clears both flags; otherwise it shows a loading message.
     * Example: registry text Loading and label Home give "Loading Home...".
     */
    @SuppressWarnings("restriction")
    public void handleEvent(Event event) {
        String topic = event.getTopic();
        if (topic.equals("org/eclipse/ui/Window/Opened")) {
            IWorkbenchWindow window = (IWorkbenchWindow) event
                    .getProperty(IWorkbenchWindow.class.getName());

            workbenchWindowOpened(window);

            // Scheduled on every Window/Opened event, including those that workbenchWindowOpened
            // ignores.
            spawnOffConstructionOfAWTFrame();
        } else if (topic.equals("org/eclipse/ui/Perspective/Activated")) {
            IPerspectiveDescriptor perspective = (IPerspectiveDescriptor) event
                    .getProperty(IPerspectiveDescriptor.class.getName());
            IPerspectiveDef appDef = ((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IPerspectiveDefService.class)).findByPerspective(perspective);
            if (appDef == null) {
                logger.warn("No AppDef Extension point for perspective " + perspective.getId());
                return;
            }

            updateShellTitle(perspective);

            if ((m_isPerspectiveReset) || (m_isPerspectiveOpen)) {
                ((IOperationService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                        IOperationService.class)).setReadyStatus();
                m_isPerspectiveReset = false;
                m_isPerspectiveOpen = false;
            } else {
                String start = m_registry.getString("loading");
                String name = appDef.getLabel();
                String msg = start + ' ' + name + "...";
                setMessage(msg);
            }
        } else if (topic.equals("org/eclipse/ui/Perspective/Changed/reset")) {
            IPerspectiveDescriptor perspective = (IPerspectiveDescriptor) event
                    .getProperty(IPerspectiveDescriptor.class.getName());

            // Set before the definition lookup, so the flag stays set even when that lookup fails.
            m_isPerspectiveReset = true;
            IPerspectiveDef appDef = ((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IPerspectiveDefService.class)).findByPerspective(perspective);
            if (appDef == null) {
                logger.warn("No PerspectiveDef Extension point for perspective " + perspective.getId());
                return;
            }

            String start = m_registry.getString("loading");
            String name = appDef.getLabel();
            String msg = start + ' ' + name + "...";
            setMessage(msg);
        } else if (topic.equals("org/eclipse/ui/Perspective/Opened")) {
            IPerspectiveDescriptor perspective = (IPerspectiveDescriptor) event
                    .getProperty(IPerspectiveDescriptor.class.getName());
            IPerspectiveDef appDef = ((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IPerspectiveDefService.class)).findByPerspective(perspective);
            if (appDef == null) {
                logger.warn("No PerspectiveDef Extension point for perspective " + perspective.getId());
                return;
            }

            String start = m_registry.getString("loading");
            String name = appDef.getLabel();
            String msg = start + ' ' + name + "...";
            setMessage(msg);
            // Set only after a definition is found, unlike the reset branch.
            m_isPerspectiveOpen = true;
        } else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic)) {
            final IPerspectiveDef perspDef = (IPerspectiveDef) event
                    .getProperty(IPerspectiveDef.class.getName());
            // Deferred to the SWT thread; when the changed definition has the current
            // perspective's id but a different label, the title falls back to the product name.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
                    if ((currentPerspective != null) && (currentPerspective.getId().equals(perspDef.getId())) &&
                            (!currentPerspective.getLabel().equals(perspDef.getLabel()))) {
                        PlatformHelper.getCurrentShell().setText(
                                Platform.getProduct().getName());
                    }
                }
            });
        } else {
            // Reached only for topics that the constructor did not subscribe to.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Takes only the first non-null window. It embeds the AWT frame in a new composite of the
     * shell, using the same style flag as the delayed job, titles the shell from the active page's
     * perspective, and then hands the window to UIUtilities.setShellBounds.
     */
    private void workbenchWindowOpened(IWorkbenchWindow window) {
        if ((window == null) || (m_window != null))
            return;
        m_window = window;
        Shell shell = window.getShell();

        Composite c = new Composite(shell, 16777216);
        m_awtFrame = SWT_AWT.new_Frame(c);

        IWorkbenchPage page = window.getActivePage();
        IPerspectiveDescriptor perspective = page.getPerspective();
        updateShellTitle(perspective);
        UIUtilities.setShellBounds(window);
    }

    /**
     * Adapts an OSGi Close event to the listener interface: the source comes from the event.source
     * property, and the application from the property named after AbstractAIFUIApplication's
     * class.
     */
    private static final class IC_AppCloseEventHandler implements EventHandler {
        private final AIFApplicationCloseListener m_lsnr;

        private IC_AppCloseEventHandler(AIFApplicationCloseListener lsnr) {
            m_lsnr = lsnr;
        }

        public void handleEvent(Event event) {
            Object source = event.getProperty("event.source");
            AbstractAIFUIApplication application = (AbstractAIFUIApplication) event
                    .getProperty(AbstractAIFUIApplication.class.getName());

            AIFApplicationCloseEvent aifEvent = new AIFApplicationCloseEvent(source, application);

            m_lsnr.applicationClosed(aifEvent);
        }
    }

    /**
     * Same adaptation for Display events, passing only the application.
     */
    private static final class IC_AppDisplayEventHandler implements EventHandler {
        private final AIFDisplayApplicationListener m_lsnr;

        private IC_AppDisplayEventHandler(AIFDisplayApplicationListener lsnr) {
            m_lsnr = lsnr;
        }

        public void handleEvent(Event event) {
            AbstractAIFUIApplication application = (AbstractAIFUIApplication) event
                    .getProperty(AbstractAIFUIApplication.class.getName());

            AIFDisplayApplicationEvent aifEvent = new AIFDisplayApplicationEvent(application);

            m_lsnr.AIFDisplayApplicationRequested(aifEvent);
        }
    }

    /**
     * Sets the workbench shell cursor, and the Swing cursor of each created view that adapts to a
     * JComponent; idle sets both back to null. It runs on the SWT thread and logs any failure
     * instead of throwing it.
     */
    static final class IC_SWTCursorSetter implements Runnable {
        final boolean m_busy;

        private IC_SWTCursorSetter(boolean busy) {
            m_busy = busy;
        }

        public void run() {
            try {
                IWorkbenchPage ap = PlatformHelper.getCurrentPage();
                // No active page means there are no shell or views to update, so nothing changes.
                if (ap == null) {
                    return;
                }

                Display d = PlatformHelper.getCurrentDisplay();
                Cursor cursor = null;
                if (m_busy) {
                    cursor = d.getSystemCursor(1);
                }
                PlatformHelper.getCurrentShell().setCursor(cursor);

                IViewReference[] views = ap.getViewReferences();

                for (IViewReference viewRef : views) {
                    // getView(false) skips views that have not been created instead of creating
                    // them.
                    IViewPart viewPart = viewRef.getView(false);
                    if (viewPart != null) {
                        JComponent jcomponent = (JComponent) viewPart.getAdapter(JComponent.class);
                        if (jcomponent != null) {
                            // Swing views get the matching AWT cursor on the event dispatch thread
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (m_busy) {
                                        jcomponent.setCursor(java.awt.Cursor
                                                .getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                                    } else {
                                        jcomponent.setCursor(null);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Throwable t) {
                AIFDesktop.logger.error(t.getLocalizedMessage(), t);
            }
        }
    }

    /**
     * Wraps postApplication so that loadApplication can run it as a modeless operation and
     * sendToApplication can queue it on a session.
     */
    private class LoadApplicationOperation extends AbstractAIFOperation {
        private final String appClassName;
        private final InterfaceAIFComponent component;

        private LoadApplicationOperation(String appClassName, InterfaceAIFComponent component) {
            this.appClassName = appClassName;
            this.component = component;
        }

        public void executeOperation() {
            AIFDesktop.this.postApplication(appClassName, component);

            // If an abort was requested during the post, the current application is closed on the
            // Swing thread, and a dialog is shown when that close reports failure.
            if (isAbortRequested()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (!AIFDesktop.this.closeCurrentApplication()) {
                            MessageBox.post(AIFDesktop.this, "Unable to abort application load!",
                                    "Unable to Abort", 2);
                        }
                    }
                });
            }
        }
    }
}
