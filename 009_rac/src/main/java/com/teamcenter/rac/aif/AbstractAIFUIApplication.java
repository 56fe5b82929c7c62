package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.actions.AIFDefaultAction;
import com.teamcenter.rac.aif.common.contextsensitivity.AIFComponentSelectionEvent;
import com.teamcenter.rac.aif.common.contextsensitivity.AIFComponentSelectionListener;
import com.teamcenter.rac.aif.common.contextsensitivity.AbstractAIFContextSensitivityHandler;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.part.ViewPart;

/**
 * Base class for UI applications shown inside the desktop. It provides common functionality such as look and feel,
 * context sensitivity of the actions and save handling.
 */
public abstract class AbstractAIFUIApplication extends AbstractAIFApplication implements ISaveablePart2
{
    private static final Logger logger = Logger.getLogger(AbstractAIFUIApplication.class);
    /** The perspective definition of this application {@link IPerspectiveDef} */
    protected IPerspectiveDef m_perspDef;
    /** The header of the perspective this application is shown in */
    private RACPerspectiveHeader perspectiveHeader;
    /** The application panel shown in the application {@link ViewPart} */
    private JPanel appPanel;
    /** To hold the reference to left hand task pane */
    private ITaskPane m_taskPane;
    /** To hold the application actions by key */
    private final Map<String, ActionListener> actions = new HashMap<String, ActionListener>();
    /** The application header, created on demand from the perspective header */
    protected AIFUIApplicationHeader applicationHeader;
    protected final int accessibility;
    /** The list of selection listeners of this application */
    private final List<AIFComponentSelectionListener> selectionListeners = new ArrayList<AIFComponentSelectionListener>();
    /** Access level of an application */
    public static int READ_ONLY = 1, NO_ACCESS = 2;
    private static String licenseLevel = "";
    private static boolean licenseChecked = false;
    private static boolean licenseStatusChecked = false;
    protected static boolean searchLicenseChecked = false;
    protected static boolean isIntentsEnabled = false;
    protected static boolean checkedEnableIntentsPref = false;
    protected ViewPart applicationView;
    protected String perspectiveId = null;
    protected String applicationId;

    private boolean shuttingDown = false;

    private boolean isDirty = false;

    public AbstractAIFUIApplication() throws Exception
    {
        super();
        accessibility = AbstractAIFUIApplication.READ_ONLY;
    }

    /**
     * The Constructor with the given application text.
     * 
     * @param applicationText
     *            the <code>String</code> to be included in the application header
     * @param applicationId
     *            the application ID
     */
    public AbstractAIFUIApplication(String applicationText, String applicationId) throws Exception
    {
        super(AIFUtility.getAIFPortal(), applicationText);
        setApplicationId(applicationId);
        accessibility = AbstractAIFUIApplication.READ_ONLY;
    }

    /**
     * Constructor.
     * 
     * @param s
     *            the <code>String</code> to be included in the application header
     * @param i
     *            the e.g. application accessibility value is <code>AbstractAIFUIApplication.READ_ONLY</code> or
     *            <code>AbstractAIFUIApplication.NO_ACCESS</code>
     */
    public AbstractAIFUIApplication(String s, int i) throws Exception
    {
        super(AIFUtility.getAIFPortal(), s);
        // Any value other than NO_ACCESS collapses to READ_ONLY, so accessibility is always one of
        // the two constants. For example, passing 0 or 7 stores 1, and passing 2 stores 2.
        accessibility = (i == AbstractAIFUIApplication.NO_ACCESS) ? i : READ_ONLY;
    }

    public AbstractAIFUIApplication(final String applicationText, final String applicationId, int i) throws Exception
    {
        super(AIFUtility.getAIFPortal(), applicationText);
        setApplicationId(applicationId);
        // Same rule as the (String, int) constructor: only NO_ACCESS is kept and everything else
        // becomes READ_ONLY. The id is set first, so the perspective lookup happens during
        // construction.
        accessibility = (i == AbstractAIFUIApplication.NO_ACCESS) ? i : READ_ONLY;
    }

    /**
     * Constructor.
     * 
     * @param s
     *            the <code>String</code> to be included in the application header
     */
    public AbstractAIFUIApplication(String s) throws Exception
    {
        this(s, READ_ONLY);
    }

    /**
     * Constructor without application text.
     * 
     * @param i
     *            the e.g. application accessibility value is <code>AbstractAIFUIApplication.READ_ONLY</code> or
     *            <code>AbstractAIFUIApplication.NO_ACCESS</code>
     */
    public AbstractAIFUIApplication(int i) throws Exception
    {
        // A null text goes to the (String, int) constructor, so no application id is set and
        // getApplicationId falls back to the class name.
        this((String) null, i);
    }

    /**
     * Bootstrap constructor.
     * 
     * @param registry
     *            the bootstrap registry
     */
    public AbstractAIFUIApplication(Registry registry) throws Exception
    {
        super(registry);
        accessibility = AbstractAIFUIApplication.READ_ONLY;
    }

    /**
     * Called after the main application panel has been loaded to initialize the application UI.
     * 
     * @param appPanel
     *            the loaded application panel
     */
    protected void initializeUI(final JPanel appPanel)
    {
        final IPerspectiveDef perspDef = getPerspectiveDef();
        if(perspDef != null)
        {
            // setTitle is empty in this class, so this only changes anything in subclasses that
            // override setTitle.
            setTitle(perspDef.getLabel());
        }

        try
        {
            // Privilege failures are printed and swallowed, so the panel is still returned by
            // getApplicationPanel.
            checkApplicationPriviledge();
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle()
    {
        // The title comes from the perspective definition, else the application id, so setTitle has
        // no effect on it.
        final IPerspectiveDef perspectiveDef = getPerspectiveDef();
        if(perspectiveDef != null)
        {
            return perspectiveDef.getLabel();
        }
        return getApplicationId();
    }

    @Override
    public void setTitle(String title)
    {
        // intentionally empty, the title comes from the perspective definition
    }

    /**
     * An application typically has to check its access privileges.
     */
    public void checkApplicationPriviledge() throws Exception
    {
        initializeApplicationPriviledge();
    }

    /**
     * Hook for subclasses to initialize the application privileges.
     */
    public void initializeApplicationPriviledge()
    {
    }

    /**
     * Returns the current menu bar for the application.
     * 
     * @return always <code>null</code>
     * @deprecated no longer used in SWT
     */
    @Deprecated
    public JMenuBar getApplicationMenuBar()
    {
        // Logging a new Throwable records the caller's stack trace without throwing; the method
        // always returns null.
        logger.error("Menubar is no longer in Swing!", new Throwable("callstack"));
        return null;
    }

    public void setPerspectiveDef(IPerspectiveDef perspDef)
    {
        m_perspDef = perspDef;
    }

    /**
     * @return the m_perspDef
     */
    public IPerspectiveDef getPerspectiveDef()
    {
        if(m_perspDef == null)
        {
            // The lookup is lazy and keyed by getApplicationId(), which is the class name when no
            // id was set. A miss leaves m_perspDef null, so the service is queried again and the
            // error logged again on every later call.
            final IPerspectiveDefService perspDefService = (IPerspectiveDefService) OSGIUtil.getService(
                    AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
            m_perspDef = perspDefService.findByLegacyAppId(getApplicationId());
            if(m_perspDef == null)
            {
                Logger.getLogger(AbstractAIFUIApplication.class).error(
                        "Mismatch between implementation application class: "//$NON-NLS-1$
                                + this.getClass().getName()
                                + "\n and application ID: "//$NON-NLS-1$
                                + getApplicationId());
            }
        }
        return m_perspDef;
    }

    /**
     * Returns the current tool bar for the application.
     * 
     * @return always <code>null</code>
     * @deprecated no longer used in SWT
     */
    @Deprecated
    public JToolBar getApplicationToolBar()
    {
        logger.error("Toolbar is no longer in Swing!", new Throwable("callstack"));
        return null;
    }

    /**
     * Returns the task pane associated with the perspective.
     */
    public ITaskPane getTaskPane()
    {
        return m_taskPane;
    }

    public ITaskPane getTaskPane(LeftHandNavigationPane pane)
    {
        if(m_taskPane == null)
        {
            final IPerspectiveDef perspDef = getPerspectiveDef();

            m_taskPane = perspDef.getTaskPane(pane);
        }
        return m_taskPane;
    }

    /**
     * Returns the main AIF application panel.
     * 
     * @return the main application panel
     */
    synchronized public JPanel getApplicationPanel()
    {
        // The panel is loaded at most once. It is stored before initializeUI runs, so code called
        // from there sees isApplicationPanelSet() as true and gets this panel back without
        // reloading; the lock is reentrant on the same thread. If loadPanel throws, appPanel stays
        // null and the next call tries again.
        if(appPanel == null)
        {
            try
            {
                setApplicationPanel(loadPanel());
                initializeUI(appPanel);
            }
            catch(final Exception e)
            {
                e.printStackTrace();
            }
        }
        return appPanel;
    }

    /**
     * @return <code>true</code> if the applications UI has already been created
     */
    public boolean isApplicationPanelSet()
    {
        return appPanel != null;
    }

    /**
     * Sets the main application panel.
     * 
     * @param appPanel
     */
    synchronized public void setApplicationPanel(JPanel appPanel)
    {
        this.appPanel = appPanel;
    }

    /**
     * Hook for subclasses to initialize the display.
     */
    public void initializeDisplay()
    {
    }

    /**
     * @return whether the server is needed while the application closes
     */
    public boolean needsServerDuringClose()
    {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean close() throws Exception
    {
        // The task pane and cached action listeners are dropped before the parent close, so a
        // later getAction builds new listeners from the registry.
        m_taskPane = null;
        actions.clear();
        return super.close();
    }

    /**
     * Calls the context handlers in the order they were added into the listener list.
     */
    synchronized public void fireSelectionEvent()
    {
        final AIFComponentSelectionEvent selectionEvent = new AIFComponentSelectionEvent(this);
        // Iterating by index rereads size() on each pass, so a listener added during dispatch is
        // also notified within this same event.
        for(int index = 0; index < selectionListeners.size(); index++)
        {
            final AIFComponentSelectionListener selectionListener = selectionListeners.get(index);
            selectionListener.componentSelected(selectionEvent);
        }
    }

    public void registerSelectionListener(final String key, final Registry registry, final Component component)
    {
        /* Verify if a context sensitivity handler exists */
        if(registry.getString(key + ".SENSITIVITY_HANDLER", null) == null)
        {
            return;
        }

        try
        {
            final AbstractAIFContextSensitivityHandler contextHandler = (AbstractAIFContextSensitivityHandler) registry
                    .newInstanceForEx(key + ".SENSITIVITY_HANDLER", component);
            if(contextHandler != null)
            {
                /* Add this context handler to the notification list of the */
                /* application */
                addSelectionListener(contextHandler);
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @deprecated no longer used with SWT
     */
    @Deprecated
    public AbstractButton getMenuButton(final String key)
    {
        logger.error("Menubar is no longer in Swing! - " + key, new Throwable("callstack"));
        return null;
    }

    /**
     * Look up the menu key to see if this menu item is popupable
     */
    protected boolean actionPopupAble(String key)
    {
        Registry registry = getRegistry();
        // Reads "<key>.POPUP"; a missing entry counts as false.
        return registry.getBoolean(key + "." + "POPUP", false);
    }

    /**
     * @deprecated not used in SWT
     */
    @Deprecated
    public JMenu getMenu(final String key)
    {
        logger.error("Menubar is no longer in Swing! - " + key, new Throwable("callstack"));
        return null;
    }

    /**
     * @deprecated not used in SWT
     */
    @Deprecated
    public JMenuItem getMenuItem(final String key)
    {
        logger.error("Menubar is no longer in Swing! - " + key, new Throwable("callstack"));
        return null;
    }

    /**
     * @deprecated not used in SWT
     */
    @Deprecated
    public AbstractButton getToolBarItem(final String key)
    {
        logger.error("Toolbar is no longer in Swing! - " + key, new Throwable("callstack"));
        return null;
    }

    void actionPerformed2(final ActionEvent actionevent)
    {
        logger.error("Menubar is no longer in Swing! - " + actionevent.getID(), new Throwable("callstack"));
    }

    /**
     * Perform the given action on this aplication.
     */
    public void performAction(final String s)
    {
        final ActionListener listener = getAction(s);
        if(listener != null)
        {
            // Actions are invoked with a null event, so listeners reached through performAction
            // must not read the event.
            listener.actionPerformed(null);
        }
    }

    public void addSelectionListener(final AIFComponentSelectionListener listener)
    {
        // Duplicates are rejected by equals, so a listener is notified at most once per fired
        // event.
        if(!selectionListeners.contains(listener))
        {
            selectionListeners.add(listener);
        }
    }

    public void removeSelectionListener(final AIFComponentSelectionListener listener)
    {
        if(selectionListeners.contains(listener))
        {
            selectionListeners.remove(listener);
        }
    }

    private ActionListener loadAction(final String key)
    {
        // The registry instance is built with (this, key) as constructor arguments. When none is
        // configured, an AIFDefaultAction is used, so this method never returns null and
        // getAction(String) always caches a listener for the key.
        ActionListener actionListener = (ActionListener) getRegistry().newInstanceFor(key, new Object[] { this, key });
        if(actionListener == null)
        {
            actionListener = new AIFDefaultAction(this, key);
        }
        return actionListener;
    }

    public ActionListener getAction(final String s)
    {
        ActionListener actionListener = actions.get(s);
        if(actionListener == null)
        {
            actionListener = loadAction(s);
            if(actionListener != null)
            {
                actions.put(s, actionListener);
            }
        }
        return actionListener;
    }

    /**
     * Create a plug-in action object from the given registry.
     * 
     * @param s
     *            the action identifier.
     * @param registry
     *            the registry that contains the action.
     * @return the Action for the given action id in the registry given.
     */
    private ActionListener loadAction(final String s, final Registry registry)
    {
        return (ActionListener) registry.newInstanceFor(s, new Object[] { this, registry, s });
    }

    /**
     * Returns the cached action for the given id, loading it from the given registry if needed. Falls back to the
     * application registry if the given registry has no such action.
     * 
     * @param s
     *            the action identifier.
     * @param registry
     *            the registry that contains the action.
     * @return the Action for the given action id in the registry given.
     */
    public ActionListener getAction(final String s, final Registry registry)
    {
        // The cache is keyed by id alone and shared with getAction(String). Whichever registry
        // first loaded an id wins, and later calls with a different registry get that cached
        // listener.
        ActionListener actionListener = actions.get(s);
        if(actionListener == null)
        {
            // Registry actions are built with (this, registry, id) as arguments, unlike the
            // application-registry actions, which take (this, id).
            actionListener = loadAction(s, registry);
            if(actionListener != null)
            {
                actions.put(s, actionListener);
            }
        }
        if(actionListener == null)
        {
            // Falls back to the application registry, which always yields a listener, possibly a
            // default one.
            return getAction(s);
        }
        else
        {
            return actionListener;
        }
    }

    /**
     * Returns the desktop for this application.
     */
    public AIFDesktop getDesktop()
    {
        // Nothing is stored; each call resolves the desktop that is active at that moment.
        return AIFDesktop.getActiveDesktop();
    }

    public void updateLookAndFeel()
    {
        // This may load the panel as a side effect. The menu bar and tool bar getters always
        // return null and log an error, so only the panel tree is actually refreshed.
        final JPanel appPanel = getApplicationPanel();
        final JMenuBar appMenu = getApplicationMenuBar();
        final JToolBar appToolBar = getApplicationToolBar();

        if(appPanel != null)
        {
            SwingUtilities.updateComponentTreeUI(appPanel);
        }
        if(appMenu != null)
        {
            SwingUtilities.updateComponentTreeUI(appMenu);
        }
        if(appToolBar != null)
        {
            SwingUtilities.updateComponentTreeUI(appToolBar);
        }
    }

    public ImageIcon getIcon()
    {
        final IPerspectiveDef perspectiveDef = getPerspectiveDef();
        if(perspectiveDef != null)
        {
            return perspectiveDef.getImageIcon16();
        }
        return null;
    }

    public URL getAppIconURL()
    {
        final IPerspectiveDef perspectiveDef = getPerspectiveDef();
        if(perspectiveDef != null)
        {
            return perspectiveDef.getIconURL32();
        }
        return null;
    }

    public RACPerspectiveHeader getPerspectiveHeader()
    {

        // The header is cached once a desktop supplies one; a null result is retried on the next
        // call. setPerspectiveHeader replaces the cached value.
        if(perspectiveHeader == null && getDesktop() != null)
        {

            perspectiveHeader = getDesktop().getCurrentHeader();
        }
        return perspectiveHeader;
    }

    public void setPerspectiveHeader(final RACPerspectiveHeader perspHeader)
    {
        this.perspectiveHeader = perspHeader;
        // Clears the application header so the next getApplicationHeader rebuilds it from the new
        // perspective header.
        applicationHeader = null;
    }

    /**
     * @return the application header. This will create the header if needed.
     */
    public AIFUIApplicationHeader getApplicationHeader()
    {
        if(applicationHeader == null)
        {
            // Display.getCurrent() is non-null only on an SWT UI thread. Off that thread the
            // header is built through syncExec, so the constructor always runs on the UI thread;
            // this path requires applicationView to be set.
            if(Display.getCurrent() != null)
            {//already in UI Thread
                applicationHeader = new AIFUIApplicationHeader(getPerspectiveHeader());
            }
            else
            {//not in UI thread

                applicationView.getSite().getShell().getDisplay().syncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        applicationHeader = new AIFUIApplicationHeader(getPerspectiveHeader());
                    }
                });
            }
        }
        return applicationHeader;
    }

    public void setHeaderName(final String name)
    {
        // Runs later on the UI thread and returns before the name is applied. The header is looked
        // up when the task runs, not when it is queued.
        SWTUIUtilities.asyncExec(new Runnable()
        {

            @Override
            public void run()
            {
                final RACPerspectiveHeader l_perspectiveHeader = getPerspectiveHeader();
                if(l_perspectiveHeader != null)
                    l_perspectiveHeader.setHeaderName(name);
            }
        });
    }

    public JPanel reloadPanel()
    {
        try
        {
            return loadPanel();
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public void expand()
    {
    }

    public void collapseBelow()
    {
        throw new RuntimeException("Not implemented");
    }

    public String getApplicationId()
    {
        // Without an explicit id, the class name serves as the id, and that name is what the
        // perspective lookup uses.
        if(applicationId == null)
            return this.getClass().getName();
        else
            return applicationId;
    }

    public void setApplicationId(final String applicationId)
    {
        // Null or blank ids are ignored and keep the previous id and definition. Stored ids are
        // trimmed, e.g. " app " becomes "app".
        if(applicationId != null)
        {
            final String applicationIdPrime = applicationId.trim();
            if(!applicationIdPrime.isEmpty())
            {
                this.applicationId = applicationIdPrime;

                final IPerspectiveDefService perspDefService = (IPerspectiveDefService) OSGIUtil.getService(
                        AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                // The definition is replaced even when the lookup finds nothing; a null result
                // makes getPerspectiveDef retry the lookup later.
                setPerspectiveDef(perspDefService.findByLegacyAppId(this.applicationId));
            }
        }
    }

    public void expandBelow()
    {
    }

    /**
     * Print method for the application. Shows a message when printing is not supported. Applications that implement
     * printing should override this method.
     */
    public void print(final boolean selectedOnly)
    {
        // Applications that report print support get nothing from this base method; they must
        // override print.
        if(!isPrintSupported())
        {
            final Registry registry = Registry.getRegistry(AbstractAIFUIApplication.class);
            MessageBox.post(getDesktop(), registry.getString("noPrint.MSG"), registry.getString("noPrint.TITLE"),//
                    1);
        }
    }

    public boolean isPrintSupported()
    {
        return false;
    }

    /**
     * Sets the current menu bar for the application.
     * 
     * @deprecated no longer used in SWT
     * @param bar
     *            JMenuBar containing menu items used in the application
     */
    @Deprecated
    public void setApplicationMenuBar(final JMenuBar bar)
    {
        logger.error("Menubar is no longer in Swing!", new Throwable("callstack"));
    }

    /**
     * Sets the current tool bar for the application.
     * 
     * @deprecated no longer used in SWT
     * @param bar
     *            JToolBar containing tool bar items used in the application
     */
    @Deprecated
    public void setApplicationToolBar(final JToolBar bar)
    {
        logger.error("Toolbar is no longer in Swing!", new Throwable("callstack"));
    }

    /**
     * Handles any resyncing of toolbar components as needed.
     * 
     * @deprecated not used in SWT
     */
    @Deprecated
    public void resyncToolbarComponents()
    {
        logger.error("Toolbar is no longer in Swing!", new Throwable("callstack"));
    }

    /**
     * @return the name of the module to check for when setting the PVModuleNumber
     */
    protected String getFeatureName()
    {
        return "";//$NON-NLS-1$
    }

    /**
     * @return the PVModuleNumber if not previously checked to see if it was valid
     */
    private final String getPVModuleNumber()
    {
        String token = "";
        boolean tokenized = false;
        final String featureName = getFeatureName();
        // An empty feature name skips enterModule. The result is the feature name only when
        // enterModule returns true; otherwise it is "".
        if(!featureName.equals(""))//$NON-NLS-1$
        {
            tokenized = enterModule(featureName);
        }
        // Both the flag and licenseLevel are static, so the first application to call this fixes
        // the value for every instance and subclass.
        licenseChecked = true;
        if(tokenized)
        {
            token = featureName;
        }
        return token;
    }

    /**
     * @return final PVModuleNumber that may be used with the PV API
     */
    final public String getPVModuleLevel()
    {
        // licenseLevel is shared with checkPVModuleLevel, so whichever of the two methods ran
        // first decides what the other returns.
        if(!licenseChecked)
        {
            licenseLevel = getPVModuleNumber();
        }
        return licenseLevel;
    }

    /**
     * @return the PVModuleNumber if not previously checked to see if it was valid
     */
    final public String checkPVModuleLevel()
    {
        if(!licenseStatusChecked)
        {
            // Caches the raw feature name without calling enterModule; the static flag makes this
            // happen once per class loader.
            licenseLevel = getFeatureName();
            licenseStatusChecked = true;
        }
        return licenseLevel;
    }

    /**
     * @param parent
     *            unused
     * @return null or the active application
     */
    public static AbstractAIFUIApplication getCurrentApplication(final Component parent)
    {
        AbstractAIFUIApplication application = null;
        // The parent argument is not used.
        application = AIFUtility.getCurrentApplication();

        return application;
    }

    /**
     * Method to check any optional/addon module is attached to the application
     * 
     * @param featureName
     */
    protected boolean checkModule(final String featureName)
    {
        // The base implementation always reports false; subclasses override it to report attached
        // modules.
        boolean tokenized = false;
        return tokenized;
    }

    /**
     * Method to check any optional/addon module is attached to the application
     * 
     * @param featureName
     */
    protected boolean enterModule(final String featureName)
    {
        // The base implementation never grants a module, so getPVModuleLevel yields "" unless a
        // subclass overrides this.
        boolean tokenized = false;
        return tokenized;
    }

    /**
     * @return always <code>false</code>
     */
    public boolean isIntentsEnabled()
    {
        return false;
    }

    public ViewPart getApplicationView()
    {
        return applicationView;
    }

    public void setApplicationView(ViewPart applicationView)
    {
        this.applicationView = applicationView;
    }

    public void closeSWTParts()
    {
        // applicationView is dereferenced before syncExec, so it must be set when this is called.
        // The call blocks until the UI thread has run the task.
        applicationView.getSite().getShell().getDisplay().syncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if(getApplicationView() != null)
                {
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(applicationView);
                    // Unlike hideView, this clears the reference, so later calls that use
                    // applicationView need a new view set first.
                    setApplicationView(null);
                }
            }
        });
    }

    /**
     * Updates the menu and toolbars
     * 
     * @deprecated no longer used in SWT
     */
    @Deprecated
    public void updateMenuAndToolbars()
    {
        logger.error("Menubar & Toolbar are no longer in Swing", new Throwable("callstack"));
    }

    /**
     * @deprecated no longer used in SWT
     * @return always <code>false</code>
     */
    @Deprecated
    public boolean shouldReloadToolbarAndMenubar()
    {
        logger.error("Menubar & Toolbar is no longer in Swing!", new Throwable("callstack"));
        return false;
    }

    /**
     * @deprecated no longer used in SWT
     */
    @Deprecated
    public void setReloadToolbarAndMenubar(final boolean reload)
    {
        logger.error("Menubar & Toolbar is no longer in Swing!", new Throwable("callstack"));
    }

    public boolean isShuttingDown()
    {
        return shuttingDown;
    }

    public void setShuttingDown(boolean shuttingDown)
    {
        this.shuttingDown = shuttingDown;
    }

    protected void setDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }

    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doDiscard()
    {
    }

    public void doSaveAs()
    {
    }

    public boolean isDirty()
    {
        return isDirty;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public boolean isSaveOnCloseNeeded()
    {
        return false;
    }

    public int promptToSaveOnClose()
    {
        // Requires the application view to be set.
        Shell shell = getApplicationView().getSite().getShell();
        String message = NLS.bind(WorkbenchMessages.EditorManager_saveChangesQuestion, getTitle());
        String[] buttons =
            { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL};
        MessageDialog d =
            new MessageDialog(shell, WorkbenchMessages.Save_Resource, null, // accept the default window icon
                message, MessageDialog.QUESTION, buttons, 0); // yes is the default

        int result = d.open();
        // Button indices match the ISaveablePart2 constants: 0 YES, 1 NO, 2 CANCEL. Only NO
        // discards here; YES returns 0 without saving in this method.
        if(result == 1)
        {//NO
            doDiscard();
        }

        return result;
    }

    public void registerSaveButton(AbstractButton saveButton)
    {
        // The dirty flag starts from the current enabled state.
        this.setDirty(saveButton.isEnabled());
        /*The dirty state follows the enabled state of the Save button*/
        saveButton.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent changeEvent)
            {
                // Later changes are followed only when the source is a JButton; other
                // AbstractButton types keep only the initial state. Change events also fire for
                // press and rollover, and each one rereads isEnabled.
                if(changeEvent.getSource() instanceof JButton)
                {
                    AbstractButton changedButton = (AbstractButton) changeEvent.getSource();
                    setDirty(changedButton.isEnabled());
                }
            }
        });
    }

    public void hideView()
    {
        // Hides the view but keeps the reference, so it can be shown again.
        applicationView.getSite().getShell().getDisplay().syncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if(getApplicationView() != null)
                {
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(applicationView);
                }
            }
        });
    }

    protected void setIsDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }
}
