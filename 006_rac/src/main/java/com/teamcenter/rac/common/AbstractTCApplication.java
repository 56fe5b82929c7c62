/*
 * Base for client applications that ties each instance to the workbench event bus and to the
 * session service. initialize registers the event handler and, only once per JVM through the
 * static once flag, passes the context_mgt_access license result to the portal authenticator.
 * While a registration is held, handleEvent turns a session-changed event into a refresh of the
 * target component and a pre-shutdown event into close. Both close and clearing the panel
 * unregister the handler. The selection, tree and BOM accessors here return null or do nothing, so
 * callers of these base versions must handle null.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFUIApplicationHeader;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public abstract class AbstractTCApplication extends AbstractAIFUIApplication implements EventHandler {
	
    /**
     * Logger class level instance.
     */
    private static final Logger	logger =Logger.getLogger(AbstractTCApplication.class);


	/**
	 * The Constructor.
	 * @throws Exception - The Exception.
	 */
	public AbstractTCApplication() throws Exception {
		super();
	}

	/**
	 * @param coordinates - integer type.
	 * @throws Exception - Exception type.
	 */
	public AbstractTCApplication(int coordinates) throws Exception {
		super(coordinates);
	}

	/**
	 * @param windowTitle - String type.
	 * @param toolbarTitle - String type.
	 * @throws Exception - The Exception.
	 */
	public AbstractTCApplication( String windowTitle, String toolbarTitle ) throws Exception{
		super(windowTitle,toolbarTitle);
	}

	/**
	 * @param windowTitle - String type.
	 * @param toolbarTitle - String type.
	 * @param coordid - integer type.
	 * @throws Exception - The Exception.
	 */
	public AbstractTCApplication( String windowTitle, String toolbarTitle, int coordid ) throws Exception{
		super(windowTitle,toolbarTitle,coordid);
	}

    /**
     * The registry instance.
     */
    protected Registry	r;

    /**
     * To check the invocation of method once.
     */
    private static boolean once= false;
    /**
     * @inheritDoc
     * @see com.teamcenter.rac.aif.AbstractAIFUIApplication#initialize()
     */
    @Override
	public void initialize() throws Exception
    {
    	// The parent setup runs before the handler is registered. addEventHandler registers only
    	// when no registration is held, so calling it here and again from setApplicationPanel
    	// still gives a single registration.
    	super.initialize();
    	addEventHandler(); 
    	
    	// Check user's License for PV
    	isLicensed();
    }
    
    /**
     * Provides the session.
     *
     * @return the {@link TCSession} - the session object which is provided.
     */
    @Override
    public TCSession getSession()
    {
        // Any failure from the activator or the session service is logged and becomes a null
        // return, so callers get null rather than an exception.
        try {
            TCSession session=(TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName(), false);
            return session;
        }
        catch (Exception exception) {
        	logger.error(exception.getLocalizedMessage(), exception);
        }
        return null;
    }
    
	public TCSession getSessionNoLogin(){
    	IPerspectiveDef perspectiveDef = getPerspectiveDef();
		// The perspective's session is preferred. If there is no perspective, or its lookup
		// throws, the code falls back to the same session-service lookup that getSession uses.
		if (perspectiveDef != null) {
			try {
				return (TCSession) perspectiveDef.getSession();
			} catch (Exception exception) {
				logger.error(exception.getLocalizedMessage(), exception);
			}
		}
        try {
            return  (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName(), false);
        }
        catch (Exception exception) {
        	logger.error(exception.getLocalizedMessage(), exception);
        }
        return null;
	}

    /**
     * @inheritDoc
     * @see com.teamcenter.rac.aif.AbstractAIFUIApplication#getApplicationHeader()
     */
    @Override
    public AIFUIApplicationHeader getApplicationHeader()
    {
        // The header is created lazily on first request. When the calling thread has no current
        // Display, syncExec builds it on the UI thread and blocks until that is done, so the
        // header already exists when super.getApplicationHeader returns it.
        if(applicationHeader == null)
            if( Display.getCurrent() != null )
            	applicationHeader = new TCApplicationHeader(getPerspectiveHeader());
            else
            {
                Display.getDefault().syncExec(new Runnable() {

                    public void run()
                    {
                        applicationHeader = new TCApplicationHeader(getPerspectiveHeader());
                    }


                });
            }
        return super.getApplicationHeader();
    }
    
    protected void addEventHandler() {
    	// m_reg doubles as the registered flag. A non-null value means a registration is already
    	// held, so the call does nothing.
    	if (m_reg == null) {
    		List<String> events = new ArrayList();
    		// This is an overridable hook that collects topics. The base list holds the
    		// session-changed and workbench pre-shutdown topics, which handleEvent matches by the
    		// same strings.
    		addEventTopics(events);    		
    	    m_reg = ClientEventDispatcher.addEventHandler(this, events.toArray(new String[events.size()]));
    	}
    }
    
	protected void addEventTopics(List<String> events) {
		events.add("com/teamcenter/rac/aifrcp/event/Session/Changed");
		events.add("org/eclipse/ui/Workbench/PreShutdown");
	}

    protected void removeEventHandler() {
    	ClientEventDispatcher.removeEventHandler(m_reg);
    	// Clearing the handle lets a later addEventHandler call register again.
    	m_reg = null;
    }

    /**
     * Handles the event.
     *
     * @param event Event object
     */
    public void handleEvent(Event event) {
        String topic = event.getTopic();  
        // The session is read from the event property keyed by the TCSession class name. Topics
        // other than the two known ones are ignored.
        if ("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic)) {
            TCSession session = (TCSession)event.getProperty(TCSession.class.getName());
            sessionChanged(new SessionChangedEvent(session));
        } else if ("org/eclipse/ui/Workbench/PreShutdown".equals(topic)) {
            try {
				// close also unregisters this handler. An exception from it is only logged, so the
				// shutdown event completes.
				close();//stop application running before close workbench.
			} catch (Exception e) {
				 Logger.getLogger(AbstractTCApplication.class).error(e.getLocalizedMessage(), e);;
			}        
        }
    }

    /**
     * Method set session.
     * @param sessionchangedevent SessionChangedEvent
     */
    public synchronized void sessionChanged(SessionChangedEvent sessionchangedevent) { 
    	// With no panel set nothing is refreshed. Otherwise a TCComponent target is refreshed, and
    	// a failure is shown to the user in a MessageBox instead of being thrown.
    	if (!isApplicationPanelSet()) return;
        InterfaceAIFComponent target = getTargetComponent();
        // UI Refresh of the target component
        if (target instanceof TCComponent){
	               try {
	            	   ((TCComponent) target).refresh();
	               } catch (Exception ex) {
	                   new MessageBox(ex).setVisible(true);
	               }
        }
    }
    
    /**
     * @inheritDoc
     * @see com.teamcenter.rac.aif.AbstractAIFUIApplication#close()
     */
    @Override
    public boolean close() throws Exception {
    	// The handler is unregistered before the parent closes, so no session or shutdown event
    	// reaches a closing application.
    	removeEventHandler();
    	return super.close();
    }
    
    /**
    *Passes the context_mgt_access license check to the portal authenticator, only once per run
    */
    private void isLicensed(){
    	// once is static, so the check runs for the first application initialized in the JVM only.
    	// The flag is set before the service lookup, so a failure below is not retried by later
    	// instances.
    	if (!once) {
    		setOnce(true);
    		IPortalService ps = OSGIUtil.getService(Activator.getDefault(), IPortalService.class);
    		ps.getAuthenticator().setPVLicense(checkRDVModuleLicense());
    	}
    }
    
    /**
     * Check the user license for context_mgt_access
     */
    private boolean checkRDVModuleLicense() {
        boolean hasLicense = false;
        try {
            // A TCException from the module check is logged at info level and leaves the result
            // false.
            hasLicense = getSession().getFlexLMService().checkModule("context_mgt_access");
        }
        catch (TCException te) {
            logger.info("------ User does not have license number : context_mgt_access ------", te);
        }
        return hasLicense;
    }
    
    protected String getFeatureName() {
        final Registry registry = Registry.getRegistry(this);
        String featureName = "";
        String license_level = null;
        if (license_level == null) {
            license_level = registry.getString("PortalViewer_License_Level", "");
        }
        // The registry value maps as follows: "Viewer" gives visview_base, "Professional" gives
        // visview_pro and "Advanced" gives visview_std. An empty value logs a warning, and any
        // other value also returns an empty name. For example, "Advanced" returns "visview_std".
        if (license_level.equals("Viewer")) {
            featureName = "visview_base";
        }
        else if (license_level.equals("Professional")) {
            featureName = "visview_pro";
        }
        else if (license_level.equals("Advanced")) {
            featureName = "visview_std";
        }
        else if (license_level.equals("")) {
            if (logger.isEnabledFor(Level.WARN)) {
                logger.warn("------ User does not have any available Portal Visualization licenses ------");
            }
        }
        return featureName;
    }    
    
    protected boolean checkModule(String module) {
        boolean hasLicense = false;
        try {
            hasLicense = getSession().getFlexLMService().checkModule(module);
        }
        catch (TCException te) {
        	// A failed check is logged at error level and reported as false.
        	logger.error("------ User does not have license number : " + module + " ------",te);
        }
        return hasLicense;
    }
    
    public boolean isIntentsEnabled() {
        // The EnableIntents preference is read on the first call only. The result and the checked
        // flag live in static fields of AbstractAIFUIApplication, so every application shares the
        // cached value.
        if(!AbstractAIFUIApplication.checkedEnableIntentsPref) {
            setIntentsEnabled(getSession().getPreferenceService().getLogicalValue("EnableIntents"));
            setEnableIntentsPref(true);
        }
        return AbstractAIFUIApplication.isIntentsEnabled;
    }
    
    private static void setIntentsEnabled(boolean intentsEnabled) {
    	AbstractAIFUIApplication.isIntentsEnabled = intentsEnabled;
    }
    
    private static void setEnableIntentsPref(boolean status){
    	AbstractAIFUIApplication.checkedEnableIntentsPref = status;
    }
    
    /**
     * Set once to true denoting that check for pv applicable license has been done
     * @param b whether the check has been done
     */
    private static void setOnce(boolean b){
    	once = b;
    }
    
    /**
     * Opens the given baseline
     * @param bomRev the baseline
     * @param expand not used
     */
    public void openBaseline(TCComponentBOMViewRevision bomRev, boolean expand){
    	
    	// The expand argument is ignored; the baseline is simply opened.
    	open(bomRev);
    }
    public DefaultMutableTreeNode[] getSelectedNodes() {
    	return null;
    }
    
    public DefaultMutableTreeNode getSelectedNode() {
    	// Returns the first selected node. The base getSelectedNodes returns null, so this returns
    	// null unless that method yields a non-empty array.
    	DefaultMutableTreeNode[] nodes = getSelectedNodes();
    	if (nodes != null && nodes.length > 0)
    		return nodes[0];
    	return null;
    }
    public JTree getTree() {
    	return null;
    }
    
    public TCComponentBOMLine[] getSelectedBOMLines(){
    	return null;
    }
    
    public void closeBOMPanel(){
    	
    }
    
    @Override
    public void setApplicationPanel(JPanel panel) {
    	// A null panel unregisters the handler and any other panel registers it, both before the
    	// parent stores the panel.
    	if (panel == null) {
    		removeEventHandler();
    	} else {
    		addEventHandler(); //events are hooked up only while a panel is set
    	}
    	super.setApplicationPanel(panel);
    }
    
    public TCComponentBOMWindow getBOMWindow() {
        return null;
    }
    
    public void clearSelection() {}
    
    /**
     * Handle of the event-dispatcher registration; null means this application is not registered.
     */
    private ServiceRegistration 				m_reg;
}
