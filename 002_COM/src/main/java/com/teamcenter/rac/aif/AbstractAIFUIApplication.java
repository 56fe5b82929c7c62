/*
 * Base class for a Swing application hosted in an Eclipse workbench view. It builds its content
 * panel lazily from a registry entry, caches action listeners by id and finds its perspective
 * definition through an OSGi service keyed by the legacy application id. Selection events go to
 * registered listeners, and the workbench save protocol is answered from a dirty flag that a save
 * button's enabled state can drive. The first getApplicationPanel call runs loadPanel, then
 * initializeUI, then checkApplicationPriviledge, and finally the initializeApplicationPriviledge
 * hook. License fields are static, so a check made by one application is seen by every other
 * application in the same JVM.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.actions.AIFDefaultAction;
import com.teamcenter.rac.aif.common.contextsensitivity.AIFComponentSelectionEvent;
import com.teamcenter.rac.aif.common.contextsensitivity.AIFComponentSelectionListener;
import com.teamcenter.rac.aif.common.contextsensitivity.AbstractAIFContextSensitivityHandler;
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
 * ISaveablePart2 lets the workbench ask isDirty and promptToSaveOnClose before the hosting view
 * closes.
 */
public abstract class AbstractAIFUIApplication extends AbstractAIFApplication implements ISaveablePart2 {

    private static final Logger                     logger                            = Logger.getLogger(AbstractAIFUIApplication.class);

    /**
     * Cached perspective definition, set eagerly by setApplicationId or lazily by
     * getPerspectiveDef; it stays null when the service finds no match.
     */
    protected IPerspectiveDef m_perspDef;

    private RACPerspectiveHeader perspectiveHeader;

    /**
     * Created once, under the instance lock, by getApplicationPanel; reloadPanel never replaces
     * it.
     */
    private JPanel appPanel;

    /**
     * Listener cache keyed by action id and shared by both getAction overloads. An id first loaded
     * through one registry is returned later whatever registry is passed. Cleared on close.
     */
    private final Map<String, ActionListener> actions = new HashMap<String, ActionListener>();

    protected AIFUIApplicationHeader applicationHeader;

    /**
     * Constructors keep NO_ACCESS (2) as given and map any other value to READ_ONLY (1); passing 0
     * or 5 gives 1. The no-arg and Registry constructors always use READ_ONLY.
     */
    protected final int accessibility;

    private final List<AIFComponentSelectionListener> selectionListeners = new ArrayList<AIFComponentSelectionListener>();

    /**
     * Public, static and not final; constructors compare against whatever value it holds at that
     * moment.
     */
    public static int READ_ONLY = 1;

    public static int NO_ACCESS = 2;

    /**
     * Shared by getPVModuleLevel and checkPVModuleLevel. Each runs its computation at most once
     * per JVM, and the later one to run overwrites the value the other stored.
     */
    private static String licenseLevel = "";

    private static boolean licenseChecked = false;

    private static boolean licenseStatusChecked = false;

    protected static boolean searchLicenseChecked = false;

    protected static boolean isIntentsEnabled = false;

    protected static boolean checkedEnableIntentsPref = false;

    protected ViewPart applicationView;

    protected String perspectiveId =null;

    protected String applicationId;

    private boolean shuttingDown = false;

    /**
     * Backs isDirty(); written by setDirty, setIsDirty and the listener added in
     * registerSaveButton.
     */
    private boolean isDirty = false;


    /**
     * Generates a new instance of AbstractAIFUIApplication.
     * 
     * @throws Exception
     *             if this application cannot be created.
     */
    public AbstractAIFUIApplication() throws Exception {

        // Uses the superclass no-arg constructor, so applicationId stays null until set, and
        // getApplicationId then falls back to the class name.
        accessibility = AbstractAIFUIApplication.READ_ONLY;

    }

    /**
     * @param perspectiveId
     *            the name of this application
     * @param applicationId
     *            the legacy application ID used to look up the perspective definition
     * @throws Exception
     */
    public AbstractAIFUIApplication(String perspectiveId, String applicationId) throws Exception {

        super(AIFUtility.getAIFPortal(), perspectiveId);
        
        // setApplicationId also resolves the perspective definition right away, so the OSGi
        // service is queried during construction.
        setApplicationId(applicationId);
        
        accessibility = AbstractAIFUIApplication.READ_ONLY;
    }
    
   

    /**
     * Generates a new instance of AbstractAIFUIApplication.
     * 
     * @throws Exception
     *             if this application cannot be created.
     * @param perspectiveId
     *            the name of this application
     */
    public AbstractAIFUIApplication(String perspectiveId, int accessibility) throws Exception {

        super(AIFUtility.getAIFPortal(), perspectiveId);

        // For example, accessibility 2 stays 2, while 1, 0 or 3 all become READ_ONLY.
        this.accessibility = accessibility == AbstractAIFUIApplication.NO_ACCESS ? accessibility
                : AbstractAIFUIApplication.READ_ONLY;
    }
    
    public AbstractAIFUIApplication(String perspectiveId, String applicationId, int accessibility) throws Exception {

        super(AIFUtility.getAIFPortal(), perspectiveId);

        this.setApplicationId(applicationId);
        
        this.accessibility = accessibility == AbstractAIFUIApplication.NO_ACCESS ? accessibility
                : AbstractAIFUIApplication.READ_ONLY;
    }

    /**
     * Generates a new instance of AbstractAIFUIApplication.
     * 
     * @throws Exception
     *             if this application cannot be created.
     * @param perspectiveId
     *            the name of this application
     */
    public AbstractAIFUIApplication(String perspectiveId) throws Exception {
        // Delegates with READ_ONLY, which the target constructor keeps as 1.
        this(perspectiveId, AbstractAIFUIApplication.READ_ONLY);
    }

    /**
     * Generates a new instance of AbstractAIFUIApplication.
     * 
     * @throws Exception
     *             if this application cannot be created.
     */
    public AbstractAIFUIApplication(final int accessibility) throws Exception {
        // Passes a null perspective id to the superclass.
        this(null, accessibility);
    }

    /**
     * Generates a new instance of AbstractAIFUIApplication.
     * 
     * @param brRegistry
     *            the Registry to use when constructing this application.
     * @throws Exception
     *             if this application cannot be created.
     */
    public AbstractAIFUIApplication(final Registry brRegistry) throws Exception {
        // Builds from an explicit registry instead of the portal; applicationId stays null.
        super(brRegistry);
        accessibility = AbstractAIFUIApplication.READ_ONLY;
    }

    /**
     * Only called once on application startup. After this point, pulls panel from cache.
     */
    protected void initializeUI(final JPanel uiPanel) {

        // May trigger the lazy service lookup in getPerspectiveDef.
        final IPerspectiveDef def = getPerspectiveDef();
        if (def != null) {
            // setTitle is a no-op in this class, so the label takes effect only if a subclass
            // overrides setTitle.
            setTitle(def.getLabel());
        }

        try {
            // Privilege errors are printed and swallowed so that panel creation still finishes.
            checkApplicationPriviledge();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public String getTitle() {
      final IPerspectiveDef def = getPerspectiveDef();
      // Without a definition, returns the application id, which itself falls back to the class
      // name.
      return def != null ? def.getLabel() : getApplicationId();
    }

    @Override
    public void setTitle(final String title) {
    }




    /**
     * Initializes the application privileges.
     * 
     * @throws Exception
     */
    public void checkApplicationPriviledge() throws Exception {
        // Runs the subclass hook that enables or disables actions.
        initializeApplicationPriviledge();
    }

    public void initializeApplicationPriviledge() {

        /**
         * hook for subclasses to enable/disable some menu items, toolbar actions and etc.
         */

    }

    @Deprecated
    public JMenuBar getApplicationMenuBar() {
        // The Throwable only puts the caller's stack into the log; nothing is thrown.
        logger.error("Menubar is no longer in Swing!", new Throwable("callstack"));
        return null;
    }

    public void setPerspectiveDef(final IPerspectiveDef perspDef) {
        m_perspDef = perspDef;

    }

    public IPerspectiveDef getPerspectiveDef() {
        if (m_perspDef == null) {
            // A found definition is cached, so the lookup runs once. When it is not found, each
            // call repeats the lookup and logs the mismatch again.
            final IPerspectiveDefService svc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
            m_perspDef = svc.findByLegacyAppId(getApplicationId());
            if (m_perspDef == null) {
                 Logger.getLogger(AbstractAIFUIApplication.class).error("Mismatch between implementation application class: " +
                         this.getClass().getName() +"\n" +
                		         " and application ID: " 
                                 +  getApplicationId());
            }
        }
        return m_perspDef;
    }

    @Deprecated
    public  JToolBar getApplicationToolBar() {
        logger.error("Toolbar is no longer in Swing!", new Throwable("callstack"));
        return null;
    }

    /**
     * Synchronized so concurrent callers create the panel only once. If loadPanel throws, the
     * error is printed, the panel stays null and the next call retries.
     */
    public synchronized JPanel getApplicationPanel() {
        if (appPanel == null) {
            try {
                setApplicationPanel(loadPanel());
                // Runs after the panel is stored, so a subclass initializeUI may call
                // getApplicationPanel without recursing into loadPanel.
                initializeUI(appPanel);

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return appPanel;
    }

    public boolean isApplicationPanelSet() {
       
        if(appPanel != null) {
            return true;
        }
        
        return false;
        
    }
    
    /**
     * Shares the instance lock with getApplicationPanel, so a set cannot interleave with lazy
     * creation.
     */
    public synchronized void setApplicationPanel(final JPanel appPanel) {
        this.appPanel = appPanel;
    }

    public void initializeDisplay() {
    }

    /*
     * Override to return true if the application needs a server connection to clean up on close.
     */
    public boolean needsServerDuringClose() {
        return false;
    }

    @Override
    public boolean close() throws Exception {
        // Dropping cached listeners before the superclass close means any later getAction reloads
        // from the registry.
        actions.clear();
        return super.close();
    }

    public synchronized void fireSelectionEvent() {

        // One event object is shared by every listener in this dispatch.
        final AIFComponentSelectionEvent event = new AIFComponentSelectionEvent(this);

        for (int i = 0; i < selectionListeners.size(); i++) {
            selectionListeners.get(i).componentSelected(event);
        }
    }

    public void registerSelectionListener(final String appRegistryName, final Registry appRegistry, final Component source) {
        // A handler is built only when the registry has the key, e.g. name "foo" needs
        // "foo.SENSITIVITY_HANDLER". The source component is passed to the handler's constructor,
        // and a failed creation or cast is printed and ignored.
        if (appRegistry.getString(appRegistryName + ".SENSITIVITY_HANDLER", null) != null) {
            try {
                final AbstractAIFContextSensitivityHandler handler = (AbstractAIFContextSensitivityHandler) appRegistry
                        .newInstanceForEx(appRegistryName + ".SENSITIVITY_HANDLER", source);

                if (handler != null) {
                    addSelectionListener(handler);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Deprecated
    public AbstractButton getMenuButton(String id) {
        logger.error("Menubar is no longer in Swing! - " + id, new Throwable("callstack"));
        return null;
    }

    protected boolean actionPopupAble(final String id) {

        // For id "save", reads boolean key "save.POPUP", defaulting to false.
        return getRegistry().getBoolean(id + "." + "POPUP", false);

    }

    @Deprecated
    public JMenu getMenu(final String id) {
        logger.error("Menubar is no longer in Swing! - " + id, new Throwable("callstack"));
        return null;
    }

    @Deprecated
    public JMenuItem getMenuItem(String id) {
        logger.error("Menubar is no longer in Swing! - " + id, new Throwable("callstack"));
        return null;
    }

    @Deprecated
    public AbstractButton getToolBarItem(String id) {
        logger.error("Toolbar is no longer in Swing! - " + id, new Throwable("callstack"));
        return null;
    }

    void actionPerformed2(final ActionEvent curEvent) {
        logger.error("Menubar is no longer in Swing! - " + curEvent.getID(), new Throwable("callstack"));
    }

    /**
     * The listener gets a null ActionEvent, so registered actions must not rely on the event.
     */
    public void performAction(final String id) {

        final ActionListener listener = getAction(id);

        if (listener != null) {
           listener.actionPerformed(null);
        }
    }

    public void addSelectionListener(final AIFComponentSelectionListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is notified once per event.
        if (!selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }

    }

    public void removeSelectionListener(final AIFComponentSelectionListener listener) {
        if (selectionListeners.contains(listener)) {
            selectionListeners.remove(listener);
        }
    }

    private ActionListener loadAction(final String id) {

        // The registry instantiates the class mapped to the id, with constructor arguments (this,
        // id). When it yields null, an AIFDefaultAction is used, so this overload returns a
        // non-null listener.
        ActionListener listener = (ActionListener) getRegistry().newInstanceFor(id, new Object[] { this, id });

        if (listener == null) {
            listener = new AIFDefaultAction(this, id);
        }

        return listener;

    }

    private ActionListener loadAction(final String id, final Registry appRegistry) {
        // Constructor arguments are (this, appRegistry, id); it may return null, which the caller
        // handles.
        return (ActionListener) appRegistry.newInstanceFor(id, new Object[] { this, appRegistry, id });
    }

    public boolean isCurrentlyShowingApplication() {

        // Returns false if any link in the desktop chain is missing.
        if (AIFDesktop.getActiveDesktop() == null || AIFDesktop.getActiveDesktop().getDesktopManager() == null
                || AIFDesktop.getActiveDesktop().getDesktopManager().getActiveDesktop() == null) {
            return false;
        }

        final AbstractAIFUIApplication activeApp = AIFDesktop.getActiveDesktop().getDesktopManager().getActiveDesktop().getCurrentApplication();
        if (activeApp == null) {
            return false;
        } else {
            return activeApp.equals(this);
        }
    }

    protected JPanel loadPanel() throws Exception {
        // The key is the runtime class name plus ".PANEL", e.g. "com.x.MyApp.PANEL", so each
        // subclass is looked up under its own name. The created object must be a JPanel.
        return (JPanel) getRegistry().newInstanceForEx(getClass().getName()+ "." + "PANEL",  this);
    }

    public int getAccessability() {
        return accessibility;
    }

    public ActionListener getAction(final String id) {
        // A cache hit skips the registry entirely.
        ActionListener listener = actions.get(id);

        if (listener == null) {
            listener = loadAction(id);
            if (listener != null) {
                actions.put(id, listener);
            }

        }
        return listener;
    }

    public ActionListener getAction(final String id, final Registry appRegistry) {
        // A cache hit wins regardless of which registry is passed.
        ActionListener listener = actions.get(id);

        if (listener == null) {
            listener = loadAction(id, appRegistry);
            if (listener != null) {
                actions.put(id, listener);
            }
        }

        // Falls back to the application's own registry. Since getAction(id) always yields a
        // listener, this overload never returns null.
        if (listener == null) {
            listener = getAction(id);
        }

        return listener;
    }

    public AIFDesktop getDesktop() {
        return AIFDesktop.getActiveDesktop();
    }

    public void updateLookAndFeel() {

        // Getting the panel may create it. The menu bar and toolbar getters here log and return
        // null, so unless they are overridden only the panel is refreshed.
        final JPanel panel = getApplicationPanel();
        final JMenuBar bar = getApplicationMenuBar();
        final JToolBar toolbar = getApplicationToolBar();

        if (panel != null) {
            SwingUtilities.updateComponentTreeUI(panel);
        }

        if (bar != null) {
            SwingUtilities.updateComponentTreeUI(bar);
        }

        if (toolbar != null) {
            SwingUtilities.updateComponentTreeUI(toolbar);
        }

    }

    public ImageIcon getIcon() {
        final IPerspectiveDef def = getPerspectiveDef();
        return def != null ? def.getImageIcon16() : null;
    }
    
    public URL getAppIconURL() {

        final IPerspectiveDef def = getPerspectiveDef();

        if (def != null) {
             return def.getIconURL32();
        }
        return null;
    }
    
    public RACPerspectiveHeader getPerspectiveHeader() {

        // Taken from the desktop's current header on first use; it stays null and is retried while
        // no desktop exists.
        if (perspectiveHeader == null && getDesktop() != null) {
            perspectiveHeader = getDesktop().getCurrentHeader();
        }

        return perspectiveHeader;
    }

    public void setPerspectiveHeader(final RACPerspectiveHeader perspectiveHeader) {
        this.perspectiveHeader = perspectiveHeader;
        // Clearing the application header forces getApplicationHeader to rebuild it around the new
        // perspective header.
        applicationHeader = null;
    }

    public AIFUIApplicationHeader getApplicationHeader() {

        if (applicationHeader == null) {
            // On the SWT UI thread the header is created directly; otherwise it is
            // created synchronously on the display of the application view.
            if (Display.getCurrent() != null) {
                // A current Display means this is already the SWT UI thread, so the header is
                // built inline.
                applicationHeader = new AIFUIApplicationHeader(getPerspectiveHeader());
            } else {
                // Off the UI thread, applicationView must already be set; syncExec blocks until
                // the header exists.
                applicationView.getSite().getShell().getDisplay().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        applicationHeader = new AIFUIApplicationHeader(getPerspectiveHeader());
                    }
                });
            }
        }
        return applicationHeader;
    }
    
    public void setHeaderName(final String name) {
        // Returns at once; the name is applied later on the UI thread, and not at all if no header
        // is found then.
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run ()
            {
                RACPerspectiveHeader header = getPerspectiveHeader();
                
                if(header != null) {
                    header.setHeaderName(name);
                }
            }
        });
    }
    
    public JPanel reloadPanel() {
        JPanel retVal = null;

        try {
            // Builds a fresh panel without storing it in appPanel or running initializeUI; returns
            // null on failure.
            retVal = loadPanel();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    public void expand() {
    }


    public void collapseBelow() {
        // Always throws.
        throw new RuntimeException("Not implemented");

    }

    public String getApplicationId() {

        String retVal = applicationId;

        if (retVal == null) {
            // With no explicit id, the runtime class name serves as the id, and getPerspectiveDef
            // looks it up under that name.
            retVal = this.getClass().getName();
        }
        return retVal;
    }
    
    public void setApplicationId(String id) {
        
        // Null or blank ids are ignored, keeping the previous id and definition. Others are
        // trimmed, so " myApp " becomes "myApp".
        if(id != null) {
            id = id.trim();
            if(!id.isEmpty()) {
                applicationId = id;
                
                final IPerspectiveDefService svc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                
                // Overwrites the cached definition even with null; getPerspectiveDef then retries
                // the lookup on its next call.
                setPerspectiveDef(svc.findByLegacyAppId(applicationId));
            }
        }
    }

    public void expandBelow() {
    }

    public void print(final boolean isInteractive) {
        // Only the unsupported case does anything here; a subclass reporting support must do the
        // printing itself.
        if (!isPrintSupported()) {
            final Registry reg = Registry.getRegistry(AbstractAIFUIApplication.class);
            // Message texts come from this class's registry under noPrint.MSG and noPrint.TITLE.
            MessageBox.post(this.getDesktop(), reg.getString("noPrint.MSG"), reg.getString("noPrint.TITLE"), 1);

        }
    }

    public boolean isPrintSupported() {
        return false;
    }

    @Deprecated
    public void setApplicationMenuBar(final JMenuBar _appMenuBar) {
        logger.error("Menubar is no longer in Swing!", new Throwable("callstack"));
    }


    @Deprecated
    public void setApplicationToolBar(final JToolBar _appToolBar) {
        logger.error("Toolbar is no longer in Swing!", new Throwable("callstack"));
    }

    @Deprecated
    public void resyncToolbarComponents() {
        logger.error("Toolbar is no longer in Swing!", new Throwable("callstack"));
    }

    /**
     * returns the Application Feature name.
     * Overriding this method will be used to determine the mode of the Application
     * 
     * @return an empty string if no mode is enabled else returns the name of the Application Feature Name
     */
    protected String getFeatureName() {
        // An empty name makes getPVModuleNumber skip enterModule and return an empty string.
        return "";
    }

    /**
     * Tries to enter the module named by the application feature.
     * 
     * @return the feature name if its module was entered, otherwise an empty string
     */
    private final String getPVModuleNumber() {

        boolean enterModule = false;
        final String moduleNumber = getFeatureName();

        if (!moduleNumber.equals("")) {
            enterModule = enterModule(moduleNumber);
        }
        // Marked checked even when the name is empty or entry fails, so the check is never
        // retried.
        licenseChecked = true;
        if (enterModule) {
            return moduleNumber;
        } else {
            return "";
        }
    }

    public final String getPVModuleLevel() {
        // The flags are static, so the first application to call this fixes the level for every
        // application in the JVM.
        if (!licenseChecked) {
            licenseLevel = getPVModuleNumber();
        }
        return licenseLevel;
    }

    /**
     * This method will check the PVModuleLevel once.
     * 
     * @return License name
     */

    public final String checkPVModuleLevel() {
        if (!licenseStatusChecked) {
            // Stores the raw feature name without trying to enter the module.
            licenseLevel = getFeatureName();
            licenseStatusChecked = true;
        }
        return licenseLevel;
    }

    public static AbstractAIFUIApplication getCurrentApplication(final Component component) {
        AbstractAIFUIApplication application = null;
        // The component argument is not used; the result is whatever AIFUtility reports as
        // current.
        application = AIFUtility.getCurrentApplication();

        return application;
    }

    /**
     * Checks to see if a registry panel is enabled.
     * 
     * @param registryName
     *            - Name to check in registry
     * @return True if panel is allowed
     */
    protected boolean checkModule(final String registryName) {
        return false;
    }

    /**
     * Enters a module. Override to do something when the module is entered.
     * 
     * @param registryName
     *            - Name to check in registry
     * @return True if the module was entered
     */
    protected boolean enterModule(final String registryName) {
        // With this default, getPVModuleNumber returns an empty string unless a subclass enters
        // the module.
        return false;
    }

    public boolean isIntentsEnabled() {
        return false;
    }

    public ViewPart getApplicationView() {
        return applicationView;
    }

    public void setApplicationView(final ViewPart applicationView) {
        this.applicationView = applicationView;
    }

    /**
     * Close the application, including SWT part
     */
    public void closeSWTParts() {
        // applicationView must be non-null to reach its display. The view is hidden synchronously
        // on the UI thread and the reference is cleared, so getApplicationView returns null
        // afterwards.
        applicationView.getSite().getShell().getDisplay().syncExec(new Runnable() {

            @Override
            public void run() {
                if (getApplicationView() != null) {                    
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(applicationView);
                    setApplicationView(null);
                }
            }
        });
    }

    @Deprecated
    public void updateMenuAndToolbars() {
        logger.error("Menubar & Toolbar are no longer in Swing", new Throwable("callstack"));
    }

    @Deprecated
    public boolean shouldReloadToolbarAndMenubar() {
        logger.error("Menubar & Toolbar is no longer in Swing!", new Throwable("callstack"));
        return false;
    }

    @Deprecated
    public void setReloadToolbarAndMenubar(final boolean shouldReloadToolbarAndMenubar) {
        logger.error("Menubar & Toolbar is no longer in Swing!", new Throwable("callstack"));
    }
    
    // This is needed for the shutdown process.
    public boolean isShuttingDown() {
        return shuttingDown;
    }
    
    public void setShuttingDown(boolean shuttingDown) {
        // Set by shutdown code and read through isShuttingDown.
        this.shuttingDown = shuttingDown;
    }

    protected void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#doSave(org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
    }
    
    /**
     * Called by promptToSaveOnClose when the user picks No.
     */
    public void doDiscard() {

    
    }
    /* (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#doSaveAs()
     */
    @Override
    public void doSaveAs() {
    
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#isDirty()
     */
    @Override
    public boolean isDirty() {

        return isDirty;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#isSaveAsAllowed()
     */
    @Override
    public boolean isSaveAsAllowed() {

        // Returns false regardless of the dirty flag.
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#isSaveOnCloseNeeded()
     */
    @Override
    public boolean isSaveOnCloseNeeded() {

        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#promptToSaveOnClose()
     */
    @Override
    public int promptToSaveOnClose() {

        // only override if you want something else
        final Shell shell =   this.getApplicationView().getSite().getShell();
        // The question names this application's title from getTitle.
        final String message = NLS.bind(WorkbenchMessages.EditorManager_saveChangesQuestion, getTitle());
        // Button order gives indices Yes 0, No 1, Cancel 2, matching the ISaveablePart2 YES, NO
        // and CANCEL constants; the default button is Yes.
        final String[] buttons = { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL };
        final MessageDialog dialog = new MessageDialog(shell, WorkbenchMessages.Save_Resource, null, message,
                MessageDialog.QUESTION, buttons, 0);
        
        final int choice = dialog.open();
        // Index 1 is No, so unsaved changes are discarded before the raw choice is returned to the
        // workbench.
        if (choice == 1) {
            doDiscard();
        }
        return choice;
    }
    
    public void registerSaveButton(AbstractButton button) {
        
        // The initial dirty state mirrors the button's current enabled state.
        setDirty( (button.isEnabled()));
        button.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {

             
                // Only JButton sources update the flag; changes on other AbstractButton types are
                // ignored.
                if (e.getSource() instanceof JButton) {
                    JButton jb = (JButton) e.getSource();
                    setDirty((jb.isEnabled()));

                }
            }
        });
    }

    public void hideView() {
        
        // Like closeSWTParts, but keeps the applicationView reference so the view can be shown
        // again.
        applicationView.getSite().getShell().getDisplay().syncExec(new Runnable() {

            @Override
            public void run() {
                if (getApplicationView() != null) {                    
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(applicationView);
                }
            }
        });
    }

    /**
     * Same effect as setDirty.
     */
    protected void setIsDirty(boolean b) {
        this.isDirty = b;
        
    }

}
