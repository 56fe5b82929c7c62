package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.classification.common.commands.G4MAddImageCommand;
import com.teamcenter.rac.classification.common.commands.G4MCancelCommand;
import com.teamcenter.rac.classification.common.commands.G4MReadCommand;
import com.teamcenter.rac.classification.common.commands.G4MSaveCommand;
import com.teamcenter.rac.classification.common.commands.G4MSetViewCommand;
import com.teamcenter.rac.classification.common.favorites.G4MFavoritesSplitPane;
import com.teamcenter.rac.classification.common.mru.G4MMRUList;
import com.teamcenter.rac.classification.common.table.G4MTablePane;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MTreeListener;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MTreeUser;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.common.cme.IClassificationPanel;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.kernel.ics.ICSTableICOWrapper;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.Cursor;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;

/**
 * This is the abstract class for the Generic 4M application contexts. It maintains the
 * <code>G4MViewer</code>, a pointer to the <code>ICSApplicationObject</code> for the instance being
 * viewed/modified and the <code>Registry</code> for the current Generic 4M application.
 */
public abstract class AbstractG4MContext implements InterfaceG4MTreeListener, InterfaceG4MTreeUser, InterfaceG4MInstanceModifiedListener
{
    /**
     * The name of this Generic 4M Application
     */
    protected String m_appName;
    /**
     * The AIFUIApplication that this Generic 4M Application is hosted in
     */
    protected AbstractAIFUIApplication m_app;

    /**
     * The registry for the Generic 4M UI
     */
    protected Registry m_registry;
    /**
     * The session of this Generic 4M Application
     */
    protected TCSession m_tcSession;

    /**
     * The <code>TCClassificationService</code> for this Generic 4M Application
     */
    protected TCClassificationService m_icsService;

    /**
     * The <code>ICSApplicationObject</code> for the instance being viewed/modified
     */
    protected ICSApplicationObject m_icsApp;

    /**
     * A <code>boolean</code> indicating whether this is an Admin application (Editor) or an end user application.
     */
    protected boolean m_adminApp;

    /**
     * The configuration flags for this context.
     */
    protected int m_config;

    /**
     * The <code>G4MDataPane</code> for this Generic 4M Application, if any
     */
    private G4MDataPane m_dataPane;

    /**
     * Set through setTablePane and released by cleanUpOnClose.
     */
    private G4MTablePane m_tablePane;

    /**
     * The <code>G4MTree</code> for this Generic 4M Application, if any
     */
    private G4MTree m_g4mTree;

    /**
     * The <code>G4MFavoritesSplitPane</code> for this Generic 4M Application, if any
     */
    private G4MFavoritesSplitPane m_g4mFavoritesSplitPane;

    /**
     * The embedded subpanel for <code>IClassificationPanel</code>
     */
    private IClassificationPanel m_inClassSubPanel;

    /**
     * The active <code>UIFView</code> for this Generic 4M Application, if any.
     */
    private Object m_activeUIFView;

    /**
     * Created on the first five-argument setView call and reused for all later ones.
     */
    private G4MSetViewCommand m_setViewCommand = null;
    /**
     * Shared by addImage and addIcon.
     */
    private G4MAddImageCommand m_addImageCommand = null;
    /**
     * A flag indicating if there are unsaved changes in the current instance.
     */
    private boolean m_saveRequired;

    /**
     * The current mode for the associated <code>G4MViewer</code>
     */
    protected int m_mode;

    /**
     * Indicates whether the current Property view is a class view or an instance view (Create or Edit).
     */
    private String m_viewMode = "Create";

    /**
     * The preference that determines whether search is performed in the class hierarchy or in the selected class
     * only.
     */
    private String m_searchScope = "Hierarchy";

    /**
     * The button to display the UnitSystem option preference
     */
    private G4MUnitSystemOptionButton m_unitSysOptButton;

    /**
     * The preference that determines the UnitSystem in which the search is performed
     */
    private int m_searchInUnitSys;

    /**
     * A reference to the last view which was used in a search operation. Can be <code>null</code> if the search
     * did not use a view.
     */
    private ICSView m_viewSearched = null;

    /**
     * Written by search() for searches that use a view. setLastSearch can also replace it
     * directly.
     */
    private G4MLastSearch m_lastSearch = null;

    /**
     * The listener list for mode change events
     */
    private EventListenerList m_modeListenerList;

    /**
     * The listener list for view change events
     */
    private EventListenerList m_viewListenerList;

    /**
     * The listener list for cursor change events
     */
    private EventListenerList m_cursorListenerList;

    /**
     * The listener list for instance change events
     */
    private EventListenerList m_instanceListenerList;

    /**
     * The listener list for instance modification events
     */
    private EventListenerList m_instanceModifiedListenerList;

    /**
     * The listener list for selection change events
     */
    private EventListenerList m_selectionListenerList;

    /**
     * The listener list for table selection change events
     */
    private EventListenerList m_tableSelectionListenerList;

    /**
     * The owner of the instance viewer
     */
    private Object m_instanceViewerOwner;
    
    /**
     * The instance viewer of this context, if any
     */
    private G4MInstanceViewer m_g4mInstanceViewer;
    
    /**
     * The class viewer of this context, if any
     */
    private G4MClassViewer m_g4mClassViewer;
    

    /**
     * Assigned on the event thread after construction or on demand by getMru(). It is null again
     * after cleanUpOnClose.
     */
    private G4MMRUList m_mruList = null;

    /**
     * Controls the behaviour of the view for the components when a MRU
     * has invoked the action.
     */
    protected boolean isMRUinvoked = false;

    /**
     * Field initializers run before the constructor body, so the helper receives this context
     * while m_app, m_tcSession and the other fields are still null.
     */
    private G4MRevisionRuleHelper m_revisionRuleHelper = new G4MRevisionRuleHelper(this);

    /**
     * A <code>G4MInClassDialog</code> used for classification
     */
    protected G4MInClassDialog m_classificationDialog = null;

    /**
     * The <code>G4MSetRootMenu</code> used by the context
     */
    protected G4MSetRootMenu m_setRootMenu;

    /**
     * The <code>G4MSetActiveUnitMenu</code> used by the context
     */
    protected G4MSetActiveUnitMenu m_activeUnitMenu;

    /**
     * The <code>G4MSetIcoTypeMenu</code> used by the context
     */
    protected G4MSetIcoTypeMenu m_icoTypeMenu;

    /**
     * search() compares this with the search unit system to decide on option bit 0x10.
     */
    private int m_activeUnitSystem;

    /** State variable storing the completion of the Autocompute on the primary instance box */
    private boolean m_autoComputeCompleted;

    /**
     * Both arrays are filled in the constructor and stay null if it failed before those lines.
     * getMasterLocale reads them.
     */
    private LanguageInformation.Language[] masterLanguage = null;
    private LanguageInformation.Language[] allLanguages = null;

    /**
     * Shared by all instances; the static block below may raise its level to DEBUG.
     */
    private static final Logger logger = Logger.getLogger(AbstractG4MContext.class);

    /** Preference service */
    private TCPreferenceService prefService;

    /** Boolean state variable indicating whether display of localized data is enabled */
    private boolean m_localizedPreference = false;

    /**
     * Runs once, when the class is loaded. If the "G4M" debug switch is on, the shared logger is
     * raised to DEBUG so the logger.debug calls in this class are emitted. The level is only ever
     * raised here, never lowered.
     */
    static
    {
        if (Debug.isOn("G4M"))
        {
            if (!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Creates a new instance of <code>AbstractG4MContext</code>
     * 
     * @param app
     *            The <code>AIFUIApplication</code> in which the <code>AbstractG4MContext</code> is being hosted.
     * @param appName
     *            String containing the name of the local context
     */
    public AbstractG4MContext(AbstractAIFUIApplication app, String appName) throws Exception
    {
        // Any exception in the setup below is shown in a message box and not rethrown, so the
        // object is still created. Fields assigned after the failing step keep their initial
        // values. For example, both language arrays stay null and the context is not registered as
        // its own instance-modified listener.
        try
        {
            m_appName = appName;
            m_app = app;

            m_registry = m_app.getRegistry();
            m_tcSession = (TCSession) m_app.getSession();
            m_icsService = m_tcSession.getClassificationService();

            m_icsApp = m_icsService.newICSApplicationObject("ICM");
            // The MRU list is built later on the Swing event thread. Until that runnable runs,
            // getMru() may build one itself, and whichever assignment happens last is kept.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        m_mruList = new G4MMRUList(AbstractG4MContext.this);
                    }
                    catch (Exception e)
                    {
                        // A failure here is only logged; getMru() tries again on first use.
                        logger.error(e.getClass().getName(), e);
                    }
                }
            });

            // Mode 1 is the state clear() returns to. It is assigned directly, so no mode
            // listeners are notified.
            m_mode = 1;
            m_config = 0;
            m_adminApp = false;
            m_saveRequired = false;

            // "entryLanguage" fills masterLanguage and "supportedLanguages" fills allLanguages.
            // getMasterLocale() combines the two.
            LanguageInformationService service = LanguageInformationService.getService(m_tcSession);
            masterLanguage = service.getLanguagesList("entryLanguage").languageList;
            allLanguages = service.getLanguagesList("supportedLanguages").languageList;

            // The context listens to its own instance-modified events. Every fireInstanceModified
            // therefore also reaches instanceModified() in this class, which rereads or clears the
            // current instance.
            addG4MInstanceModifiedListener(this);
        }
        catch (Exception e)
        {
            MessageBox.post(m_registry.getString("g4mException.NAME", "Exception"), e + "",
                    m_registry.getString("g4mAbstractG4MContext.TITLE", "AbstractG4MContext()"),
                    1);
        }
    }

    /**
     * Returns the <code>AIFUIApplication</code> that this context is hosted in.
     * 
     * @return The <code>AIFUIApplication</code> that this context is hosted in.
     */
    public AbstractAIFUIApplication getApplication()
    {
        return m_app;
    }

    /**
     * Returns the active object of this context.
     * 
     * @return <code>InterfaceActiveObject</code> The active object
     */
    public abstract InterfaceActiveObject getInterfaceActiveObject();

    /**
     * Returns the TCSession for this context
     * 
     * @return The TCSession for this context
     */
    public TCSession getSession()
    {
        return m_tcSession;
    }

    /**
     * Returns the <code>Registry</code> for this Generic 4M UI
     * 
     * @return The <code>Registry</code> for this Generic 4M UI
     */
    @Override
    public Registry getRegistry()
    {
        return m_registry;
    }

    /**
     * Sets the <code>Registry</code> for this Generic 4M UI
     * 
     * @param registry
     *            The <code>Registry</code> for this Generic 4M UI
     */
    public void setRegistry(Registry registry)
    {
        m_registry = registry;
    }

    /**
     * A standard opencomponent interface to receive a TCCOmponent to process and show in our UI. Currently
     * returns true. Depending upon each context's need, it may have to do something about processing a component.
     * 
     * @param component
     * @return success in processing the inComponent
     */
    public boolean openComponent(InterfaceAIFComponent component)
    {
        return true;
    }

    /**
     * Closes the context. The base implementation does nothing; each context's overridden implementation
     * does the context specific work.
     * 
     * @return true
     * @throws Exception
     */
    public boolean close() throws Exception
    {
    	return true;
    }
    
    /**
     * Cleans up all references to UI components so that the objects of the Context and its children can be
     * collected. Provides embedded contexts the override to add cleanup specific to their context
     */
    public void cleanUpOnClose()
    {
    	// Only ICAdminContext and G4MUserAppContext instances get component cleanup here. Any
    	// other subclass only has its listener lists dropped at the end.
    	if (getContext() instanceof ICAdminContext)
	    {
    		// The hierarchy sub-context is cleaned up before the admin context's close() runs. A
    		// missing sub-context is skipped.
    		ICAHierarchyContext hierarchyContext = ((ICAHierarchyContext)((ICAdminContext)getContext()).getSubContext(2));
    		if (hierarchyContext!=null)
    		{
    			hierarchyContext.cleanUpOnClose();
    			hierarchyContext = null;
    		}
    		
    		// A failing close() is logged and the cleanup continues.
    		try {
    		    ((ICAdminContext)getContext()).close();
            } catch (Exception e) {
            	logger.error(e.getClass().getName(), e);
            }
	    }    		
    	if (getContext() instanceof G4MUserAppContext)
	    {
    		try {
              	// Check if the DataPane is created
            	if(m_dataPane!=null)
            	{
	                // The data pane's state-change flag is switched off before clear() runs. The
	                // pane itself is released only afterwards, because clear() still calls
	                // m_dataPane.clear() and m_inClassSubPanel.clear().
	                m_dataPane.setStateChange(false); 
            	}  
            	// clear() cancels or removes a pending edit or create according to the mode.
            	// Unsaved changes of the current instance are dropped, not saved.
            	clear();
	            m_icsApp.cleanUpOnClose();
	            if (m_dataPane!=null)
	            {
	            	m_dataPane.cleanUpOnClose();
	            	m_dataPane = null;
	            }
	            if (m_g4mClassViewer!=null)
	            {
	            	m_g4mClassViewer.cleanUpOnClose();
	            	m_g4mClassViewer = null;
	            }
	            if (m_g4mInstanceViewer!=null)
	            {
	            	m_g4mInstanceViewer.cleanUpOnClose();
	            	m_g4mInstanceViewer = null;
	            }
	            m_g4mTree = null;
	            m_g4mFavoritesSplitPane = null;
	            m_activeUIFView = null;
	            m_tablePane = null;
	            m_mruList = null;
	            m_activeUnitMenu = null;
	            m_unitSysOptButton= null;
	            m_instanceViewerOwner = null;
	            m_setRootMenu = null;
	            
            } catch (TCException e) {
            	// A TCException from clear() or the ICS cleanup skips the remaining release steps
            	// of this branch, and those references stay set. The listener lists below are
            	// dropped regardless.
            	logger.error(e.getClass().getName(), e);
            }
	    }    		
    	// Listener lists are dropped in every case. Later add calls build new lists, and the fire
    	// methods do nothing while a list is null.
    	m_modeListenerList = null;
    	m_viewListenerList = null;
    	m_cursorListenerList = null;
    	m_instanceListenerList = null;
    	m_instanceModifiedListenerList = null;
    	m_selectionListenerList = null;
    	m_tableSelectionListenerList = null;
    }



    /**
     * Sets the current mode for the <code>G4MViewer</code>
     * 
     * @param mode
     *            The new mode
     */
    public void setMode(int mode)
    {
        logger.debug("( " + mode + " )");
        // Only the low four bits are tested. A mode with none of them set, such as 0 or 16, is
        // dropped without notifying anyone, while 17 is accepted and stored whole. In this class,
        // clear() sets 1, edit() sets 4 and create() sets 8.
        if ((mode & 0xf) != 0)
        {
            m_mode = mode;
            fireModeChanged();
        }
    }

    /**
     * The current mode of this context. Returns the current mode of the <code>G4MViewer</code>
     * 
     * @return The current mode of the <code>G4MViewer</code>
     */
    @Override
    public int getMode()
    {
        return m_mode;
    }

    /**
     * A wrapper for ICSService method
     */
    @Override
    public ICSHierarchyNodeDescriptor[] getChildren(String classId, int maxCount)
    {
        return m_icsService.getChildren(classId, false, true, 0, maxCount);
    }

    /**
     * A wrapper for ICSService method
     */
    @Override
    public String[] getParents(String classId)
    {
        return m_icsService.getParents(classId);
    }

    /**
     * Selects the requested view
     * 
     * @param viewType
     *            String containing the type of the view
     * @param viewName
     *            String containing the name of the view
     * @param properties
     *            array of <code>ICSProperty</code>s containing searched values corresponding to each property or null
     * @param modeless
     *            <code>boolean</code> indication of whether the task takes place in a non-modal dialog
     */
    public void setView(String viewType, String viewName, ICSProperty[] properties, boolean modeless) throws TCException
    {
        // forceReload defaults to false.
        setView(viewType, viewName, properties, modeless, false);
    }
    
    /**
     * Selects the requested view
     * 
     * @param viewType
     *            String containing the type of the view
     * @param viewName
     *            String containing the name of the view
     * @param properties
     *            array of <code>ICSProperty</code>s containing searched values corresponding to each property or null
     * @param modeless
     *            <code>boolean</code> indication of whether the task takes place in a non-modal dialog
     * @param forceReload 
     *            <code>boolean</code> If true, it would force a reload of the view
     */
    public void setView(String viewType, String viewName, ICSProperty[] properties, boolean modeless, boolean forceReload) throws TCException
    {
        logger.debug("( " + viewType + ", " + viewName + ", " + (properties == null ? 0 : properties.length) + ", "
                + modeless + ", reload: " + forceReload + " )");

        // One command object is created on first use and reused for every call. Its type, name,
        // properties and reload flag are overwritten each time, so overlapping calls share that
        // state.
        if (m_setViewCommand == null)
        {
            m_setViewCommand = new G4MSetViewCommand(this);

        }
        try
        {
            m_setViewCommand.setViewType(viewType);
            m_setViewCommand.setViewName(viewName);
            m_setViewCommand.setProperties(properties);
            m_setViewCommand.setForceReload(forceReload);
            // modeless selects executeModeless(), otherwise executeCommand(). Any exception from
            // either, checked or unchecked, is wrapped into a TCException.
            if (modeless)
                m_setViewCommand.executeModeless();
            else
                m_setViewCommand.executeCommand();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Given a view name and a set of properties, sets the mode to cleared and
     * requests that the data panel show the view this name, and load the properties
     * 
     * @param theViewId
     *            name of the view to be shown
     * @param theProperties
     *            values of the properties for the view
     */
    public void setView(final String theViewId, final ICSProperty[] theProperties) throws TCException
    {
        logger.debug("(" + theViewId + ", " + (theProperties == null ? 0 : theProperties.length) + ")");
        // Does nothing in mode 4 (entered by edit()) or mode 8 (entered by create()), so a pending
        // instance is never cleared by this call.
        if (getMode() != 4 && getMode() != 8)
        {
            // The application object is cleared and cursor listeners are told at once. The rest is
            // deferred through Utilities.invokeLater.
            getICSApplicationObject().clear();
            if (getDataPane() != null)
                getDataPane().setPropertiesActive();
            fireCursorChanged();

            Utilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Instance listeners are told first, then the save flag and the mode are reset
                    // to 1.
                    fireInstanceChanged(false);

                    setSaveRequired(false);
                    setMode(1);
                    // When theViewId is already the current view, only the property values are
                    // pushed into the existing main form. Otherwise the view is loaded by the
                    // non-modeless setView, which receives the same properties.
                    if (getICSApplicationObject().getView() != null
                            && getICSApplicationObject().getView().equals(theViewId))
                        getDataPane().getMainForm().setProperties(theProperties);
                    else
                    {
                        try
                        {
                            setView("Form", theViewId, theProperties, false);
                        }
                        catch (TCException e)
                        {
                            MessageBox.post(e.getError(), m_registry.getString("g4mSetView.NAME", "Set View"),
                                    1);
                        }
                    }
                    // A property with id -570 has its value passed to the drag icon's setType. If
                    // several carry that id, the last one wins. A null or empty array skips this
                    // step.
                    if (theProperties != null && theProperties.length > 0)
                    {
                        for (int i = 0; i < theProperties.length; i++)
                        {
                            if (theProperties[i].getId() == -570)
                            {
                                getDataPane().getDragIcon().setType(theProperties[i].getValue());
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Activates the view by the type and name.
     * 
     * @param viewType
     *            String containing the type of the view
     * @param viewName
     *            String containing the name of the view
     */
    public void setView(String viewType, String viewName) throws TCException
    {
        // This overload always runs modeless and passes no properties.
        setView(viewType, viewName, null, true);
    }


    /**
     * Sets the reference to the last view which was used in a search operation.
     */
    public void setViewSearched(ICSView theView)
    {
        m_viewSearched = theView;
    }

    /**
     * Returns the reference to the last view which was used in a search operation.
     */
    public ICSView getViewSearched()
    {
        return m_viewSearched;
    }

    /**
     * Sets the reference to the last selected class and view and properties which was used in a search operation.
     */
    public void setLastSearch(String theClassID, ICSProperty[] theProperties)
    {
        m_lastSearch = new G4MLastSearch(theClassID, theProperties);
    }

    /**
     * Sets the reference to the last selected search
     * 
     */
    public void setLastSearch(G4MLastSearch theLastSearch)
    {
        m_lastSearch = theLastSearch;
    }

    /**
     * Returns the reference to the last selected class and view and properties in which the last search was
     * performed
     */
    public G4MLastSearch getLastSearch()
    {
        return m_lastSearch;
    }

    /**
     * Returns the embedded subpanel of IClassificationPanel, if any
     * 
     * @return <code>IClassificationPanel</code> The embedded subpanel or null
     */
    public IClassificationPanel getInClassSubPanel()
    {
        return m_inClassSubPanel;
    }

    /**
     * Set the reference for the subpanel of IClassificationPanel that is getting embedded
     * 
     * @param theInClassSubPanel
     *            <code>IClassificationPanel</code> The subpanel of IClassificationPanel that is getting embedded
     */
    public void setInClassSubPanel(IClassificationPanel theInClassSubPanel)
    {
        m_inClassSubPanel = theInClassSubPanel;
    }

    /**
     * Return the context for this Generic 4M application
     * 
     * @return This context
     */
    @Override
    public AbstractG4MContext getContext()
    {
        return this;
    }

    /**
     * Searches for the <code>ICSAttributeRecord</code>s matching the given property descriptions and loads them
     * into the internal data structure. The property definition/value pairs may be partially specified. The search
     * is limited to the currently selected view.
     * 
     * @param thePropertyArray
     *            array, of property definition/value pairs.
     * @return number of hits
     */
    public int search(ICSProperty[] thePropertyArray) throws TCException
    {
        return search(thePropertyArray, false);
    }

    /**
     * Searches for the <code>ICSAttributeRecord</code>s matching the given property descriptions and loads them
     * into the internal data structure. The property definition/value pairs may be partially specified.
     * 
     * @param thePropertyArray
     *            array, of property definition/value pairs.
     * @param theSkipViewIdForSearch
     *            iff true, then the view to limit search to is not set up
     * @return number of hits
     */
    public int search(ICSProperty[] thePropertyArray, boolean theSkipViewIdForSearch) throws TCException
    {
        return search(thePropertyArray, theSkipViewIdForSearch, true);
    }

    /**
     * Searches for the <code>ICSAttributeRecord</code>s matching the given property descriptions and loads them
     * into the internal data structure. Along with skipping the view, it also gives a parameter to optionally fire 
     * that the cursor has changed.
     * 
     * @param thePropertyArray
     *            array, of property definition/value pairs.
     * @param theSkipViewIdForSearch
     *            iff true, then the view to limit search to is not set up
     * @param fireCursor
     *            iff true, the cursor listeners are notified
     * @return number of hits
     */
    public int search(ICSProperty[] thePropertyArray, boolean theSkipViewIdForSearch, boolean fireCursor) throws TCException
    {
        String viewId = "";
        // searchOption is a bit set that stays 0 when theSkipViewIdForSearch is true. Bit 1 limits
        // the search to the selected class. Bit 8 or bit 0x10 carries the unit system choice, set
        // below. viewId also stays "" and searchedView stays null on that path, so
        // getViewSearched() returns null after a search without a view.
        int searchOption = 0;
        ICSView searchedView = null;
        if (!theSkipViewIdForSearch)
        {
            searchedView = m_icsApp.getView();
            // With no view selected, the user is told to pick a class and 0 hits are returned. No
            // search runs, and neither the last search nor the searched view is updated.
            if (searchedView == null)
            {
                MessageBox
                        .post(
                                getRegistry()
                                        .getString(
                                                "g4mTree.search.ERRORMSG",
                                                "!!!Please select the appropriate class by using right click and select option for performing search operation."),
                                getRegistry().getString("g4mDataPane.Search.NAME", "!!!Search"), 2);
                return 0;
            }
            viewId += searchedView.getViewID();
            // The last search is recorded only for searches that use a view, keyed by that view's
            // id.
            setLastSearch(viewId, thePropertyArray);

            // Any scope other than exactly "Hierarchy" sets bit 1. setSearchScope only ever stores
            // "Class" or "Hierarchy".
            if (!m_searchScope.equals("Hierarchy"))
            {
                searchOption |= 1;
            }

            // Bit 8 is set when the search unit system is 2. Otherwise bit 0x10 is set when it
            // differs from m_activeUnitSystem, so the two bits never appear together. For example,
            // scope "Class" with search unit system 2 gives 1 | 8 = 9. Scope "Class" with search
            // system 0 and active system 1 gives 1 | 0x10 = 17. Scope "Hierarchy" with matching
            // systems gives 0.
            if (getSearchInUnitSystem() == 2)
                searchOption |= 8;
            else
            {
                if (getSearchInUnitSystem() != m_activeUnitSystem)
                {
                    searchOption |= 0x10;
                }
            }
        }
        logger.debug(viewId);
        setViewSearched(searchedView);
        // The last argument is the inverse of theSkipViewIdForSearch. It tells the application
        // object whether a view restricts the search.
        int i = m_icsApp.searchByAttributes(thePropertyArray, searchOption, !theSkipViewIdForSearch);
        if (fireCursor) 
        	fireCursorChanged();
        return i;
    }

    /**
     * Loads the instances provided as an array of Strings containing the ITEM IDs onto the instances data
     * structure in the <code>ICSApplication</code>
     * 
     * @param theICOArray
     *            String[] containing the item IDs
     * @return <code>int</code> number of hits
     */
    public int search(String[] theICOArray) throws TCException
    {
        logger.debug(theICOArray);

        // No view is involved, so the searched view is reset to null.
        setViewSearched(null);
        // Need to convert this to an ICSSearchResult[] array
        ICSTableICOWrapper[] wrappers = getSession().getClassificationService().loadICOs(theICOArray, "");
        // The conversion keeps order and length, so the hit count equals the number of wrappers
        // returned by loadICOs.
        ICSSearchResult[] searchResultArray = convertIcoWrappersToSearchResult(wrappers);
        getICSApplicationObject().setSearchResult(searchResultArray);
        fireCursorChanged();
        return searchResultArray.length;
    }
    
    /**
     * Converts an array of <code>ICSTableICOWrapper</code> to <code>ICSSearchResult</code>
     * @param wrappers
     * 				<code>ICSTableICOWrapper[]</code> Array of wrappers
     * @return 		<code>ICSSearchResult[]</code> Search results reflecting the ICOs in the wrappers
     */
    public ICSSearchResult[] convertIcoWrappersToSearchResult(ICSTableICOWrapper[] wrappers)
    {
    	// The result has one entry per wrapper, in the same order, and an empty input gives an
    	// empty array. The display name is the ICO id, and the last field is the UID of the
    	// classified object.
    	ICSSearchResult[] results = new ICSSearchResult[wrappers.length];
    	
        for (int n = 0; n < wrappers.length; n++)
        {
        	TCComponentICO ico = wrappers[n].getTCComponentICO();
			String displayName = ico.getId();
			String classId = ico.getClassId();
			String UID = ico.getICOUid();
			String itemUID = ico.getClassifiedObjectUID();
            results[n] =  new ICSSearchResult(displayName, classId, UID, itemUID);
        }        
        return results;
    }

    /**
     * Wrapper for ICSApplicationObject.
     */
    public int search(String theItemId, String theRevId) throws TCException
    {
        // Option 0 is the default passed to searchById.
        return search(theItemId, theRevId, 0);
    }

    /**
     * Wrapper for ICSApplicationObject.
     */
    public int search(String theItemId, String theRevId, int theOption) throws TCException
    {
        logger.debug("( " + theItemId + ", " + theRevId + " )");

        setViewSearched(null);
        int attrRec = m_icsApp.searchById(theItemId, theRevId, theOption);
        fireCursorChanged();
        return attrRec;
    }

    /**
     * Wrapper for ICSApplicationObject.
     */
    public void clear() throws TCException
    {
        clear(true);
    }

    /**
     * Wrapper for ICSApplicationObject.
     */
    public void clear(boolean clearICM) throws TCException
    {
        logger.debug("");
        // Mode 4 (edit) cancels the pending edit, and mode 8 (create) removes the unsaved new
        // instance. Both happen before any values are cleared.
        if (m_mode == 4)
            m_icsApp.cancel();
        else if (m_mode == 8)
        {
            m_icsApp.remove();
        }
        // With clearICM false, the application object's data is kept. The panes and the subpanel
        // are still emptied, and the mode still returns to 1.
        if (clearICM)
        {
            m_icsApp.clear();
        }
        if (m_dataPane != null)
        {
            m_dataPane.clear();
        }
        if (m_inClassSubPanel != null)
            m_inClassSubPanel.clear();
        setSaveRequired(false);
        setMode(1);
        fireCursorChanged();

        // Instance listeners are notified later on the event thread, with false for the
        // unload-autocompute flag.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fireInstanceChanged(false);
            }
        });
    }

    /**
     * Loads the instance specified into the instances data structure and then
     * reads the first instance. Wrapper for ICSApplicationObject.
     * 
     * @param theUID
     *            <code>String</code> TCComponent UID of the <code>TCComponentICO</code>
     */
    public void load(String theUID) throws TCException
    {
        logger.debug("( " + theUID + " )");
        try
        {
            getICSApplicationObject().load(theUID);
            // Position 1 is read only when the load left a cursor position above 0; otherwise no
            // read command runs. Every exception, including a TCException, is wrapped into a new
            // TCException.
            if (getICSApplicationObject().getCursorPosition() > 0)
            {
                read(1);
            }
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Reads the instance at position <code>theCursorPos</code> using a <code>G4MReadCommand</code>.
     * 
     * @param theCursorPos
     *            position of the instance in the instance array
     */
    public void read(int theCursorPos) throws TCException
    {
        logger.debug("( " + theCursorPos + " )");
        // The command is looked up by its key "g4mRead" with no arguments. The position must be
        // set before executeModal().
        G4MReadCommand command = (G4MReadCommand) AbstractG4MCommand.getCommand(this, "g4mRead",
                new Object[0]);
        try
        {
            command.setPosition(theCursorPos);
            command.executeModal();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Create
     */
    @Deprecated
    public void create(String theClassId, String theNewItemId, boolean theCopyState)
    {
        logger.debug(theClassId + ", " + theNewItemId + ", " + theCopyState);
        try
        {
            // A failure of m_icsApp.create goes to the outer catch and shows "Create". Failures
            // after it show "Create ..." and cancel the half-made instance.
            m_icsApp.create(theClassId, theNewItemId);
            try
            {
                ICSProperty[] stateProps = null;
                if (theCopyState)
                {
                    // With theCopyState, the current form values are captured before anything is
                    // cleared. They are put back later on the event thread, after updateHeader().
                    // Without it, the values are cleared in both the application object and the
                    // form.
                    stateProps = m_dataPane.getMainForm().getProperties();
                }
                if (!theCopyState)
                {
                    m_icsApp.clearValues();
                    if (m_dataPane != null)
                        m_dataPane.getMainForm().clear();
                }
                // Mode 8 marks a new unsaved instance. clear() removes it and setView(String,
                // ICSProperty[]) leaves it alone.
                setSaveRequired(true);
                setMode(8);
                fireCursorChanged();

                final ICSProperty[] finalProps = stateProps;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                    	if (m_dataPane != null)
                    	{
	                        m_dataPane.updateHeader();
	                        if (theCopyState && finalProps != null)
	                        {
	                            m_dataPane.getMainForm().setProperties(finalProps);
	                        }
	                        // Now populate the related objects
	                        ICSProperty[] relatedObjectsProperties = m_icsApp.getRelatedObjectsProperties();
	                        // Related-object properties are applied after the copied values. For a
	                        // property present in both, the related-object value is the last one
	                        // written.
	                        if (relatedObjectsProperties != null && relatedObjectsProperties.length > 0)
	                        {
	                            m_dataPane.getMainForm().setProperties(relatedObjectsProperties);
	                        }
                    	}    
                    }
                });
            }
            catch (Exception e)
            {
                MessageBox.post(e + "", m_registry.getString("g4mCreateDot.NAME", "Create ..."), 1);
                m_icsApp.cancel();
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e + "", m_registry.getString("g4mCreate.NAME", "Create"), 1);
        }
    }
    /**
     * Edit/Modify
     */
    public void edit() throws TCException
    {
        logger.debug("");
        // Editing uses the same "Create" view mode as creation; mode 4 marks an edit in progress.
        setViewMode("Create");
        m_icsApp.edit();
        setSaveRequired(true);
        setMode(4);

    }

    /**
     * Wrapper for ICSApplicationObject.
     */
    public boolean save() throws TCException
    {
        return save(true);
    }

    /**
     * Save
     */
    public boolean save(boolean theModifyIco) throws TCException
    {
        logger.debug("");
        int status = 0;

        boolean result = false;
        // theModifyIco is passed to the command as its only argument.
        G4MSaveCommand command = (G4MSaveCommand) AbstractG4MCommand.getCommand(this, "g4mSave",
                new Object[]
                { theModifyIco });
        try
        {
            logger.debug("execute G4MSaveCommand...");
            command.executeModal();
            // command would not return until the operation is done.
            result = command.isICOSuccessfullySaved();
            logger.debug("returns " + result);
            return result;
        }
        catch (Exception e)
        {
            logger.debug("throws Exception " + e);
            throw new TCException(e);
        }
    }

    /**
     * Cancel
     */
    public void cancel() throws TCException
    {
        logger.debug("");
        G4MCancelCommand command = (G4MCancelCommand) AbstractG4MCommand.getCommand(this, "g4mCancel",
                new Object[]
                { false });
        try
        {
            command.executeModal();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * AddImage
     */
    public void addImage(String theNewItemId, String theFileRef) throws TCException
    {
        logger.debug(theNewItemId + ", " + theFileRef);
        // addImage and addIcon share one command created on first use and differ only in the icon
        // flag. The flag is set on every call, so one call's setting never carries over to the
        // next.
        if (m_addImageCommand == null)
        {
            m_addImageCommand = new G4MAddImageCommand(this);
        }
        try
        {
            m_addImageCommand.setName(theNewItemId);
            m_addImageCommand.setType(theFileRef);
            m_addImageCommand.setIcon(false);
            m_addImageCommand.executeModal();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * AddIcon
     */
    public void addIcon(String theNewItemId, String theFileRef) throws TCException
    {
        logger.debug(theNewItemId + ", " + theFileRef);
        // Same shared command as addImage; setIcon(true) is the only difference.
        if (m_addImageCommand == null)
        {
            m_addImageCommand = new G4MAddImageCommand(this);
        }
        try
        {
            m_addImageCommand.setName(theNewItemId);
            m_addImageCommand.setType(theFileRef);
            m_addImageCommand.setIcon(true);
            m_addImageCommand.executeModal();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Base implementation for derived classes to override and return the global image for the navigational
     * hierarchies being managed.
     * 
     * @return The image name
     */
    public String getHierarchyImageName()
    {
        return null;
    }

    /**
     * Get method for the internal <code>ICSApplicationObject</code>
     * 
     * @return <code>ICSApplicationObject</code> for the context
     */
    public ICSApplicationObject getICSApplicationObject()
    {
        return m_icsApp;
    }

    /**
     * Wrapper for ICSApplicationObject.
     */
    public ICSView getBaseView(String theRefId)
    {
        return m_icsApp.getView(theRefId);
    }

    /**
     * Sets the view mode of the current <code>G4MViewer</code>, e.g. "Class" or "Create".
     * 
     * @param viewMode
     *            String containing the view mode
     */
    public void setViewMode(String viewMode)
    {
        this.m_viewMode = viewMode;
    }

    /**
     * Returns the view mode of the current <code>G4MViewer</code>, e.g. "Class" or "Create".
     * 
     * @return String containing the view mode
     */
    public String getViewMode()
    {
        return m_viewMode;
    }

    /**
     * Sets the preference for the scope in which search is to take place
     * 
     * @param viewScope
     *            <code>String</code>
     */
    public void setSearchScope(String viewScope)
    {
        logger.debug("( " + viewScope + " )");
        // Only "Class" and "Hierarchy" are kept, and any other text resets the scope to
        // "Hierarchy". viewScope must not be null, because equals is called on it.
        if (viewScope.equals("Class")
                || viewScope.equals("Hierarchy"))
            this.m_searchScope = viewScope;
        else
            m_searchScope = "Hierarchy";
    }

    /**
     * Returns the preference for the scope in which the search has to be performed. Values are either Class or
     * Hierarchy
     * 
     * @return <code>String</code> "Class" or "Hierarchy"
     */
    public String getSearchScope()
    {
        return m_searchScope;
    }
    
    /**
     * Sets the preference for the language in which search is to take place
     * 
     * @param languageScope
     *            <code>String</code>
     */
    public void setLocalizedSearchScope(String languageScope)
    {
    	try {
    		prefService.setString(1, "TC_language_search", languageScope);
        } catch (TCException e) {
        	logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Returns the preference for the language in which the search has to be performed
     * 
     * @return <code>String</code>
     */
    public String getLocalizedSearchScope()
    {
    	// prefService is assigned only here. setLocalizedSearchScope uses it, so this method must
    	// have run first.
    	prefService = getSession().getPreferenceService();
        String[] preferenceValues = prefService.getStringArray(1, "TC_language_search");
        String languageScope = "";
        
        // The first preference value wins. A missing, null or empty value falls back to the server
        // locale.
        if(preferenceValues.length > 0)
        	languageScope = preferenceValues[0];
        
        if(languageScope == null || languageScope.isEmpty())
        	languageScope = getSession().getTcServerLocale();
        
        return languageScope;
    }
    

    /**
     * Sets the <code>G4MUnitSystemOptionButton</code>used by the context
     * 
     * @param theOptionButton
     *            <code>G4MUnitSystemOptionButton</code>
     */
    public void setUnitSystemOptionButton(G4MUnitSystemOptionButton theOptionButton)
    {
        m_unitSysOptButton = theOptionButton;
    }

    /**
     * Gets the <code>G4MUnitSystemOptionButton</code>Used by the context
     * 
     * @return theOptionButton <code>G4MUnitSystemOptionButton</code>
     */
    public G4MUnitSystemOptionButton getUnitSystemOptionButton()
    {
        return m_unitSysOptButton;
    }

    /**
     * Sets the preference for the UnitSystem in which the search has to be performed. This also changes the icon
     * of the Unit system option button
     * 
     * @param theSystem
     *            <code>int</code> The unit system
     * @param theIcoName
     *            <code>String</code> The icon name
     */
    public void setSearchInUnitSysAndIcon(int theSystem, String theIcoName)
    {
        // The button is optional. The unit system is stored whether or not a button exists, and
        // search() compares it with the active unit system.
        if (m_unitSysOptButton != null)
            m_unitSysOptButton.setUnitSystemSearch(theIcoName);
        setSearchInUnitSystem(theSystem);
    }

    /**
     * Returns the preference for the UnitSystem in which the search has to be performed
     * 
     * @return <code>int</code> The unit system
     */
    public int getSearchInUnitSystem()
    {
        return m_searchInUnitSys;
    }

    /**
     * Sets the preference for the UnitSystem in which the search has to be performed
     * 
     * @param unitSysSearch
     *            <code>int</code> The unit system
     */
    public void setSearchInUnitSystem(int unitSysSearch)
    {
        m_searchInUnitSys = unitSysSearch;
    }

    /**
     * Sets the <code>G4MTree</code> for this Generic 4M context
     * 
     * @param tree
     *            The <code>G4MTree</code> for this Generic 4M context
     */
    public void setTree(G4MTree tree)
    {
        m_g4mTree = tree;
    }

    /**
     * Returns the <code>G4MTree</code> for this Generic 4M context, if any.
     * 
     * @return The <code>G4MTree</code> for this Generic 4M context, if any.
     */
    public G4MTree getTree()
    {
        return m_g4mTree;
    }

    /**
     * Sets the <code>G4MFavoritesSplitPane</code> for this Generic 4M context
     * 
     * @param tree
     *            The <code>G4MFavoritesSplitPane</code> for this Generic 4M context
     */
    public void setFavoritesSplitPane(G4MFavoritesSplitPane tree)
    {
        m_g4mFavoritesSplitPane = tree;
    }

    /**
     * Returns the <code>G4MFavoritesSplitPane</code> for this Generic 4M context, if any.
     * 
     * @return The <code>G4MFavoritesSplitPane</code> for this Generic 4M context, if any.
     */
    public G4MFavoritesSplitPane getFavoritesSplitPane()
    {
        return m_g4mFavoritesSplitPane;
    }

    /**
     * Returns the <code>G4MViewer</code> of the class viewer, if any
     */
    public G4MViewer getClassViewer()
    {
    	if (m_g4mClassViewer!= null )
    		return m_g4mClassViewer.getG4MViewer();
    	return null;
    }
    
    /**
     * Stores the owner and returns the <code>G4MViewer</code> of the instance viewer, if any
     * 
     * @return The <code>G4MViewer</code> for this Generic 4M context
     */
    public G4MViewer getInstanceViewer(Object owner)
    {
    	// The owner is recorded even when there is no instance viewer and null is returned.
    	m_instanceViewerOwner = owner;    	
        return getInstanceViewer();
    }
    
    /**
     * Returns the <code>G4MViewer</code> of the instance viewer, if any
     */
    public G4MViewer getInstanceViewer()
    {
    	if (m_g4mInstanceViewer!= null )
    		return m_g4mInstanceViewer.getG4MViewer();
    	return null;
    }
    
    public G4MInstanceViewer getG4MInstanceViewer()
    {
    	return m_g4mInstanceViewer;
    }
    
    public void setG4MInstanceViewer(G4MInstanceViewer instanceViewer)
    {
    	m_g4mInstanceViewer = instanceViewer;
    }
    
    public G4MClassViewer getG4MClassViewer()
    {
    	return m_g4mClassViewer;
    }
    
    public void setG4MClassViewer(G4MClassViewer classViewer)
    {
    	m_g4mClassViewer = classViewer;
    }
    
    public void setInstanceViewerOwner(Object owner)
    {
    	m_instanceViewerOwner = owner;
    }
    
    public Object getInstanceViewerOwner()
    {
    	return m_instanceViewerOwner;
    }
    
    /**
     * Sets the <code>G4MDataPane</code> for this context
     * 
     * @param pane
     *            The <code>G4MDataPane</code> for this Generic 4M context
     */
    public void setDataPane(G4MDataPane pane)
    {
        m_dataPane = pane;
    }

    /**
     * Returns the <code>G4MDataPane</code> for this Generic 4M context
     * 
     * @return The <code>G4MDataPane</code> for this Generic 4M context
     */
    public G4MDataPane getDataPane()
    {
        return m_dataPane;
    }

    /**
     * Sets the <code>G4MTablePane</code> for this context
     * 
     * @param pane
     *            The <code>G4MTablePane</code> for this Generic 4M context
     */
    public void setTablePane(G4MTablePane pane)
    {
        m_tablePane = pane;
    }

    /**
     * Returns the <code>G4MTablePane</code> for this Generic 4M context
     * 
     * @return The <code>G4MTablePane</code> for this Generic 4M context
     */
    public G4MTablePane getTablePane()
    {
        return m_tablePane;
    }

    /**
     * Sets the active <code>UIFView</code> for this Generic 4M context
     * 
     * @param view
     *            The active <code>UIFView</code> for this Generic 4M context
     */
    public void setActiveUIFView(Object view)
    {
        m_activeUIFView = view;
    }

    /**
     * Returns the active <code>UIFView</code> for this Generic 4M context, if any.
     * 
     * @return The <code>UIFView</code> for this Generic 4M context, if any.
     */
    public Object getActiveUIFView()
    {
        return m_activeUIFView;
    }

    /**
     * Returns whether there are unsaved changes in the current instance.
     * 
     * @return True if there are unsaved changes in the current instance.
     */
    public boolean isSaveRequired()
    {
        return m_saveRequired;
    }

    /**
     * Sets whether there are unsaved changes in the current instance.
     * 
     * @param saveRequired
     *            True if there are unsaved changes in the current instance.
     */
    public void setSaveRequired(boolean saveRequired)
    {
        m_saveRequired = saveRequired;
    }

    /**
     * Returns the TCClassifcationService for this Generic 4M context
     * 
     * @return The TCClassifcationService for this Generic 4M context
     */
    @Override
    public TCClassificationService getClassificationService()
    {
        return m_icsService;
    }

    /**
     * Returns the TCComponent on which the classification operation are being performed for this context
     * 
     * @return TCComponent, which is classified
     */
    public TCComponent getClassifiedComponent()
    {
        return m_icsApp.getClassifiedComponent();
    }

    /**
     * Returns the configuration flags for this context.
     * 
     * @return The configuration flags for this context.
     */
    public int getConfig()
    {
        return m_config;
    }

    // Returns true if the tab is an administrative(Editor) tab.
    @Override
    public boolean isAdminApp()
    {
        return m_adminApp;
    }

    /**
     * Return ics view for this context's ics object.
     */
    public abstract String getViewId();

    /**
     * Return ics object id for this context.
     */
    public abstract String getInstanceId();

    /**
     * Return uid of this context.
     */
    public abstract String getClassifiedObjectUid();

    /**
     * Invokes the command with the given id and title
     */
    public abstract void invokeCommand(String cmdId, String title);

    /**
     * Set the specifiled error string in the status text field.
     * 
     * @param errMsg
     */
    public void setError(String errMsg)
    {
        // A null message leaves the status unchanged.
        if (errMsg != null)
        {
            m_app.getSession().setStatus(errMsg);
        }
    }

    /**
     * Set the cursor to busy cursor and set the specifiled status string in the status text field.
     * 
     * @param statusText
     */
    public void setBusy(String statusText)
    {
        JPanel applicationPanel = m_app.getApplicationPanel();
        // The wait cursor is set on the application panel only when that panel exists.
        if (applicationPanel != null)
            applicationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            AIFUtility.getActiveDesktop().setBusy();

        if (statusText != null)
        {
            m_app.getSession().setStatus(statusText);
        }

    }

    /**
     * Set the cursor to default cursor and set the specifiled status string in the status text field.
     * 
     * @param statusText
     */
    public void setIdle(String statusText)
    {
    	logger.debug("( " + statusText + " )");
    	 
        JPanel applicationPanel = m_app.getApplicationPanel();
        if (applicationPanel != null)
            applicationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        else
            AIFUtility.getActiveDesktop().setIdle();

        // A null or empty text switches the session to its ready status instead of showing a
        // message.
        if (statusText != null && statusText.length() > 0)
            m_app.getSession().setStatus(statusText);
        else
            m_app.getSession().setReadyStatus();
    }

    /**
     * Adds a new <code>InterfaceG4MModeListener</code> to the context. Whenever the mode of the
     * <code>G4MViewer</code> is changed to a new mode, all the listeners are notified about the change.
     * 
     * @param listener
     *            InterfaceG4MModeListener The new mode listener to be added to the context
     */
    @Override
    public void addG4MModeListener(InterfaceG4MModeListener listener)
    {
        logger.debug(listener.getClass().getName());

        // The list is created on first add. cleanUpOnClose drops it, so an add after cleanup
        // starts a fresh list.
        if (m_modeListenerList == null)
            m_modeListenerList = new EventListenerList();
        m_modeListenerList.add(InterfaceG4MModeListener.class, listener);
    }

    /**
     * Removes a listener for mode change events from the context.
     * 
     * @param listener
     *            InterfaceG4MModeListener The mode listener to be removed from the context
     */
    public void removeG4MModeListener(InterfaceG4MModeListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_modeListenerList != null)
            m_modeListenerList.remove(InterfaceG4MModeListener.class, listener);
    }

    /**
     * Informs all <code>ISelectionListener</code> objects that the active selection in the context has
     * changed.
     * 
     * @param selection
     *            The current selection
     */
    public void fireSelectionChanged(final ISelection selection)
    {
        // Off the event thread, the call re-posts itself with SwingUtilities.invokeLater and
        // returns at once. On the event thread, listeners are called directly, so they always run
        // on the event thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    fireSelectionChanged(selection);
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
        else
        {
            logger.debug("");
            if (m_selectionListenerList != null)
            {
                Object[] listenerList = m_selectionListenerList.getListenerList();
                if (listenerList != null)
                {
                    // EventListenerList keeps (type, listener) pairs in one flat array. The walk
                    // therefore starts at length - 2, steps by 2 and notifies the most recently
                    // added listener first. Checking the type slot skips entries stored under
                    // another class.
                    for (int i = listenerList.length - 2; i >= 0; i -= 2)
                    {
                        if (listenerList[i] == ISelectionListener.class)
                        {
                            logger.debug("  invoke ==> " + listenerList[i + 1].getClass().getName()
                                    + ".fireSelectrionChanged()");
                            // Each listener is isolated: an exception is logged and the remaining
                            // listeners are still notified. The part argument of selectionChanged
                            // is always null.
                            try
                            {
                                ((ISelectionListener) listenerList[i + 1]).selectionChanged(null, selection);
                            }
                            catch (Exception e)
                            {
                                Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Informs all <code>InterfaceG4MModeListener</code> objects that the mode has changed.
     * 
     * @see InterfaceG4MModeListener
     */
    public void fireModeChanged()
    {
        // Same re-posting rule as fireSelectionChanged. Mode listeners are called one after
        // another on the event thread, in reverse order of registration.
        if (!SwingUtilities.isEventDispatchThread())
        {
            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    fireModeChanged();
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
        else
        {
            logger.debug("fireModeChanged() " + m_mode);
            if (m_modeListenerList != null)
            {
                Object[] listenerList = m_modeListenerList.getListenerList();
                for (int i = listenerList.length - 2; i >= 0; i -= 2)
                {
                    if (listenerList[i] == InterfaceG4MModeListener.class)
                    {
                        logger.debug("  invoke ==> " + listenerList[i + 1].getClass().getName() + ".modeChanged()");
                        try
                        {
                            ((InterfaceG4MModeListener) listenerList[i + 1]).modeChanged();
                        }
                        catch (Exception e)
                        {
                            Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds an <code>InterfaceG4MCursorListener</code> listener for cursor changes. The method is called whenever the
     * cursor of the <code>ICSApplicationObject</code> for this Generic 4M application is changed to a new position
     * in the instance record array
     * 
     * @param listener
     *            InterfaceG4MCursorListener
     */
    public void addG4MCursorListener(InterfaceG4MCursorListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_cursorListenerList == null)
            m_cursorListenerList = new EventListenerList();
        m_cursorListenerList.add(InterfaceG4MCursorListener.class, listener);
    }

    /**
     * Removes a listener for cursor change events from the context.
     * 
     * 
     * @param listener
     *            InterfaceG4MCursorListener
     */
    public void removeG4MCursorListener(InterfaceG4MCursorListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_cursorListenerList != null)
            m_cursorListenerList.remove(InterfaceG4MCursorListener.class, listener);
    }

    /**
     * Informs all<code> InterfaceG4MCursorListener</code>objects that the cursor of the
     * <code>ICSApplicationObject</code> for this Generic 4M application is changed to a new position in the record
     * array
     * 
     * @see InterfaceG4MCursorListener
     */
    public void fireCursorChanged()
    {
        logger.debug("");
        if (m_cursorListenerList != null)
        {
            Object[] listenerList = m_cursorListenerList.getListenerList();
            // Unlike mode and selection events, this may run on any thread. Each listener is
            // handed to Utilities.invokeLater separately, newest first.
            for (int i = listenerList.length - 2; i >= 0; i -= 2)
            {
                if (listenerList[i] == InterfaceG4MCursorListener.class)
                {
                    final InterfaceG4MCursorListener cursorListener = (InterfaceG4MCursorListener) listenerList[i + 1];
                    logger.debug("  invoke ==> " + cursorListener.getClass().getName() + ".cursorChanged()");
                    try
                    {
                        Utilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                cursorListener.cursorChanged();
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Adds a new <code>InterfaceG4MViewListener</code> to the context. Whenever the view of the <code>G4MViewer</code>
     * is changed to a new view, all the listeners are notified about the change.
     * 
     * @param listener
     *            InterfaceG4MViewListener The new view listener to be added to the context
     * 
     */
    @Override
    public void addG4MViewListener(InterfaceG4MViewListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_viewListenerList == null)
            m_viewListenerList = new EventListenerList();
        m_viewListenerList.add(InterfaceG4MViewListener.class, listener);
    }

    /**
     * Removes a <code>InterfaceG4MViewListener></code> for view change events from the context.
     * 
     * @param listener
     *            InterfaceG4MViewListener The view listener to be removed from the context
     */
    public void removeG4MViewListener(InterfaceG4MViewListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_viewListenerList != null)
            m_viewListenerList.remove(InterfaceG4MViewListener.class, listener);
    }

    /**
     * Adds a new <code>InterfaceG4MViewListener2</code> to the context. The listeners are notified through
     * viewChangeDone().
     * 
     * @param listener
     *            InterfaceG4MViewListener2 The new view listener to be added to the context
     * 
     */
    public void addG4MViewListener(InterfaceG4MViewListener2 listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_viewListenerList == null)
            m_viewListenerList = new EventListenerList();
        // Both view listener kinds share m_viewListenerList and are told apart by their interface
        // class. An object implementing both interfaces is registered separately under each type.
        m_viewListenerList.add(InterfaceG4MViewListener2.class, listener);
    }

    /**
     * Removes a <code>InterfaceG4MViewListener2></code> for view change events from the context.
     * 
     * @param listener
     *            InterfaceG4MViewListener2 The view listener to be removed from the context
     */
    public void removeG4MViewListener(InterfaceG4MViewListener2 listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_viewListenerList != null)
            m_viewListenerList.remove(InterfaceG4MViewListener2.class, listener);
    }

    /**
     * Informs all <code>InterfaceG4MViewListener</code> objects that the view of the <code>G4MViewer</code> is
     * changed to a new view
     * 
     * @param viewId
     *            <code>String</code>
     */
    public void fireViewChanged(final String viewId)
    {
        logger.debug(viewId);
        if (m_viewListenerList != null)
        {
            // Only InterfaceG4MViewListener entries are notified here. InterfaceG4MViewListener2
            // entries in the same list are reached only by fireViewChangeDone.
            Object[] listenerList = m_viewListenerList.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2)
            {
                if (listenerList[i] == InterfaceG4MViewListener.class)
                {
                    final String newViewId = viewId;
                    final InterfaceG4MViewListener viewListener = (InterfaceG4MViewListener) listenerList[i + 1];
                    logger.debug("  invoke ==> " + viewListener.getClass().getName() + ".viewChanged()");
                    try
                    {
                        Utilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                viewListener.viewChanged(newViewId);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Informs all <code>InterfaceG4MViewListener2</code> objects that the view change is done
     */
    public void fireViewChangeDone()
    {
        logger.debug("");

        if (m_viewListenerList != null)
        {
            // Only InterfaceG4MViewListener2 entries are notified; plain view listeners are
            // skipped.
            Object[] listenerList = m_viewListenerList.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2)
            {
                if (listenerList[i] == InterfaceG4MViewListener2.class)
                {
                    final InterfaceG4MViewListener2 viewListener = (InterfaceG4MViewListener2) listenerList[i + 1];
                    try
                    {
                        Utilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                viewListener.viewChangeDone();
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Adds a new <code>InterfaceG4MInstanceListener</code> to the context.
     * 
     * @param listener
     *            <code>InterfaceG4MInstanceListener</code> The new instance listener to be added to the context
     * 
     */
    @Override
    public void addG4MInstanceListener(InterfaceG4MInstanceListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_instanceListenerList == null)
            m_instanceListenerList = new EventListenerList();
        m_instanceListenerList.add(InterfaceG4MInstanceListener.class, listener);
    }

    /**
     * Removes a <code>InterfaceG4MInstanceListener</code> for instance change events from the context.
     * 
     * @param listener
     *            <code>InterfaceG4MInstanceListener</code> The instance listener to be removed from the context
     */
    public void removeG4MInstanceListener(InterfaceG4MInstanceListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_instanceListenerList != null)
            m_instanceListenerList.remove(InterfaceG4MInstanceListener.class, listener);
    }

    /**
     * Informs all <code>InterfaceG4MInstanceListeners</code> that the instance of the <code>G4MViewer</code> is
     * changed to a new instance
     */
    public void fireInstanceChanged(final boolean theUnloadAutoCompute)
    {
        logger.debug("( " + theUnloadAutoCompute + " )");
        if (m_instanceListenerList != null)
        {
            Object[] listenerList = m_instanceListenerList.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2)
            {
                if (listenerList[i] == InterfaceG4MInstanceListener.class)
                {
                    final boolean unloadAutoCompute = theUnloadAutoCompute;
                    final InterfaceG4MInstanceListener instanceListener = (InterfaceG4MInstanceListener) listenerList[i + 1];
                    logger.debug("  invoke ==> " + instanceListener.getClass().getName() + ".instanceChanged()");
                    try
                    {
                        Utilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                instanceListener.instanceChanged(unloadAutoCompute);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Adds a new <code>InterfaceG4MInstanceModifiedListener</code> to the context.
     * 
     * @param listener
     *            <code>InterfaceG4MInstanceModifiedListener</code> The new instance listener to be added to the
     *            context
     * 
     */
    @Override
    public void addG4MInstanceModifiedListener(InterfaceG4MInstanceModifiedListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_instanceModifiedListenerList == null)
            m_instanceModifiedListenerList = new EventListenerList();
        m_instanceModifiedListenerList.add(InterfaceG4MInstanceModifiedListener.class, listener);
    }

    /**
     * Removes a <code>InterfaceG4MInstanceModifiedListener</code> from the context.
     * 
     * @param listener
     *            <code>InterfaceG4MInstanceModifiedListener</code> The instance listener to be removed from the context
     */
    public void removeG4MInstanceModifiedListener(InterfaceG4MInstanceModifiedListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_instanceModifiedListenerList != null)
            m_instanceModifiedListenerList.remove(InterfaceG4MInstanceModifiedListener.class, listener);
    }

    /**
     * Adds a <code>ISelectionListener</code> to the context.
     * 
     * @param listener
     *            <code>ISelectionListener</code> The selection listener to be added to the context
     */
    public void addSelectionListener(ISelectionListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_selectionListenerList == null)
            m_selectionListenerList = new EventListenerList();
        m_selectionListenerList.add(ISelectionListener.class, listener);
    }

    /**
     * Removes a <code>ISelectionListener</code> from the context.
     * 
     * @param listener
     *            <code>ISelectionListener</code> The selection listener to be removed from the context
     */
    public void removeSelectionListener(ISelectionListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_selectionListenerList != null)
            m_selectionListenerList.remove(ISelectionListener.class, listener);
    }

    /**
     * Adds a <code>InterfaceG4MTableSelectionListener</code> to the context.
     * 
     * @param listener
     *            <code>InterfaceG4MTableSelectionListener</code> The selection listener to be added to the
     *            context
     */
    public void addTableSelectionListener(InterfaceG4MTableSelectionListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_tableSelectionListenerList == null)
            m_tableSelectionListenerList = new EventListenerList();
        m_tableSelectionListenerList.add(InterfaceG4MTableSelectionListener.class, listener);
    }

    /**
     * Removes a <code>InterfaceG4MTableSelectionListener</code> from the context.
     * 
     * @param listener
     *            <code>InterfaceG4MTableSelectionListener</code> The selection listener to be removed from the
     *            context
     */
    public void removeTableSelectionListener(InterfaceG4MTableSelectionListener listener)
    {
        logger.debug(listener.getClass().getName());
        if (m_tableSelectionListenerList != null)
            m_tableSelectionListenerList.remove(InterfaceG4MTableSelectionListener.class, listener);
    }

    /**
     * Informs all <code>InterfaceG4MTableSelectionListener</code> objects that the selection of the <code>G4MTablePane</code> is
     * changed.
     * 
     * @param theEnableDisableCriteria
     *            <code>boolean</code>
     */
    public void fireTableSelectionChanged(final boolean theEnableDisableCriteria)
    {
        logger.debug("( " + theEnableDisableCriteria + " )");
        if (m_tableSelectionListenerList != null)
        {
            Object[] listenerList = m_tableSelectionListenerList.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2)
            {
                if (listenerList[i] == InterfaceG4MTableSelectionListener.class)
                {
                    final InterfaceG4MTableSelectionListener tableSelectionListener = (InterfaceG4MTableSelectionListener) listenerList[i + 1];
                    logger.debug("  invoke ==> " + tableSelectionListener.getClass().getName()
                            + ".tableSelectionChanged()");
                    try
                    {
                        Utilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                tableSelectionListener.tableSelectionChanged(theEnableDisableCriteria);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /***********************************************************************************************************************
     * Informs all <code>InterfaceG4MInstanceModifiedListener</code> objects that an instance of the
     * <code>ICSApplicationObject</code>s instance array has been modified.
     * 
     * @param theCursorPos
     *            the cursor position of the modified instance record
     * @param theModType
     *            the type of the modification
     */
    public void fireInstanceModified(final int theCursorPos, final int theModType)
    {
        logger.debug("( " + theModType + " )");
        // The context itself is in this list from the constructor onward, so its own
        // instanceModified is scheduled along with the other listeners.
        if (m_instanceModifiedListenerList != null)
        {
            Object[] listenerList = m_instanceModifiedListenerList.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2)
            {
                if (listenerList[i] == InterfaceG4MInstanceModifiedListener.class)
                {
                    final int modType = theModType;
                    final int cursorPos = theCursorPos;
                    final InterfaceG4MInstanceModifiedListener modifiedListener = (InterfaceG4MInstanceModifiedListener) listenerList[i + 1];
                    logger.debug("  invoke ==> " + modifiedListener.getClass().getName() + ".instanceModified()");
                    try
                    {
                        Utilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                modifiedListener.instanceModified(cursorPos, modType);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(AbstractG4MContext.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /***********************************************************************************************************************
     * Sets the autocompute status so that all subsequent update panes take these into effect
     * 
     * @param theOperationStatus
     *            2 resets the m_autoComputeCompleted state variable, 1 or 3 sets it.
     */
    public void setAutoComputeStatusModified(int theOperationStatus)
    {
        logger.debug("( " + theOperationStatus + " )");
        // Status 2 clears the flag and statuses 1 and 3 set it. Any other value leaves it
        // unchanged.
        if (theOperationStatus == 2)
        {
            setAutoComputeCompleted(false);
        }
        if (theOperationStatus == 3
                || theOperationStatus == 1)
        {
            setAutoComputeCompleted(true);
        }
    }

    /***********************************************************************************************************************
     * Sets the state variable for the completion of the AutoCompute operation on the primary instance box. This
     * varible is used by all the subsequent update panes activated and can suppress their update operations
     * 
     * @param theCompleted
     *            <code>boolean</code>
     */
    public void setAutoComputeCompleted(boolean theCompleted)
    {
        m_autoComputeCompleted = theCompleted;
    }

    /***********************************************************************************************************************
     * Returns the status of the AutoCompute operation on the primary instance box. This varible is used by all the
     * subsequent update panes activated and can suppress their update operations
     * 
     * @return <code>boolean<code>
     */
    public boolean getAutoComputeCompleted()
    {
        return m_autoComputeCompleted;
    }

    /***********************************************************************************************************************
     * This is a notification that something has happened to the instance. Action types 1, 2 and 4 reread the
     * instance at the cursor position; action type 3 (delete) reads a neighbouring instance or clears the context.
     * 
     * @param theCursorPos
     *            the cursor position of the instance
     * @param theActionType
     *            the type of the action
     */
    @Override
    public void instanceModified(int theCursorPos, int theActionType)
    {
        // Types 1, 2 and 4 reread the entry at the given position, and type 3 handles a removed
        // entry. Any other type is ignored. Read failures are shown in a message box and are not
        // passed on.
        if (theActionType == 1 || theActionType == 2
                || theActionType == 4)
        {
            try
            {
                read(theCursorPos);
            }
            catch (TCException e)
            {
                MessageBox.post(e.getError(), m_registry.getString("g4mReadingInstance.NAME", "Reading Instance"),
                        1);
            }
        }
        else if (theActionType == 3)
        {
            if (m_icsApp.getCursorCount() > 0)
            {
                // Positions here are 1-based; load() starts reading at position 1. The position is
                // stepped back by one only when it lies beyond the current count. With a count of
                // 4, position 5 becomes 4, while position 2 stays 2.
                int position = theCursorPos;
                if (position > m_icsApp.getCursorCount())
                    position--;
                try
                {
                    read(position);
                }
                catch (TCException e)
                {
                    MessageBox.post(e.getError(), m_registry.getString("g4mReadingInstance.NAME", "Reading Instance"),
                            1);
                }
            }
            else
            {
                // With no entries left, the mode goes back to 1 and the context is cleared. An
                // exception from clear() is swallowed here.
                setMode(1);
                try
                {
                    clear();
                }
                catch (TCException e)
                {
                }
            }
        }
    }

    /**
     * Saves the current form properties as an entry of the most recently used list of this context.
     */
    public void mru()
    {
        G4MMRUList tempMRU = getMru();

        int entries = 0;
        if (tempMRU != null)
        {
            // The registry must hold a whole number under this key. Otherwise Integer.valueOf
            // throws NumberFormatException, which is not caught here.
            entries = Integer.valueOf(m_registry.getString("g4mMRUButton.MAXIMUMLISTENTRIES"));
            // save the values in the last search list
            tempMRU.saveMRUEntries(tempMRU.getFormProperties(), entries);
        }
    }

    /**
     * Gets the MRU list object stored for this UI, creating it if needed
     * 
     * @return Returns MRU list object
     */
    public G4MMRUList getMru()
    {
        // Builds the list on demand if the constructor's deferred creation has not run yet or
        // failed, or after cleanUpOnClose dropped it.
        if (m_mruList == null)
        {
            m_mruList = new G4MMRUList(this);
        }
        return m_mruList;
    }

    /**
     * Returns the <code>G4MRevisionRuleHelper</code> of this context.
     * 
     * @return <code>G4MRevisionRuleHelper</code>
     */
    public G4MRevisionRuleHelper getRevisionRuleHelper()
    {
        return m_revisionRuleHelper;
    }

    /**
     * Sets the <code>G4MInClassDialog</code> used by the context
     * 
     * @param theDialog
     *            <code>G4MInClassDialog</code>
     */
    public void setClassificationDialog(G4MInClassDialog theDialog)
    {
        m_classificationDialog = theDialog;

    }

    /**
     * Gets the <code>G4MInClassDialog</code>Used by the context
     * 
     * @return theDialog <code>G4MInClassDialog</code>
     */
    public G4MInClassDialog getClassificationDialog()
    {
        return m_classificationDialog;
    }

    /**
     * @return Returns the <code>G4MSetRootMenu</code>used by the context
     */
    public G4MSetRootMenu getSetRootMenu()
    {
        return m_setRootMenu;
    }

    /**
     * Set the <code>G4MSetRootMenu</code>used by the context
     * 
     * @param setRootMenu
     */
    public void setSetRootMenu(G4MSetRootMenu setRootMenu)
    {
        m_setRootMenu = setRootMenu;
    }

    /**
     * @return Returns the <code>G4MSetActiveUnitMenu</code>used by the context
     */
    public G4MSetActiveUnitMenu getActiveUnitMenu()
    {
        return m_activeUnitMenu;
    }

    /**
     * Set the <code>G4MSetActiveUnitMenu</code>used by the context
     * 
     * @param activeUnitMenu
     */
    public void setActiveUnitMenu(G4MSetActiveUnitMenu activeUnitMenu)
    {
        m_activeUnitMenu = activeUnitMenu;
    }

    /**
     * @return Returns the <code>G4MSetIcoTypeMenu</code>used by the context
     */
    public G4MSetIcoTypeMenu getIcoTypeMenu()
    {
        return m_icoTypeMenu;
    }

    /**
     * Set the <code>G4MSetIcoTypeMenu</code>used by the context
     * 
     * @param icoTypeMenu
     */
    public void setIcoTypeMenu(G4MSetIcoTypeMenu icoTypeMenu)
    {
        m_icoTypeMenu = icoTypeMenu;
    }

    /**
     * 
     * Set the active unit system for the login session
     * 
     * @param theUnitSystem
     */
    public void setActiveUnitSystem(int theUnitSystem)
    {
        m_activeUnitSystem = theUnitSystem; 
    }

    /**
     * 
     * Get the active unit system for the login session
     * 
     */
    public int getActiveUnitSystem()
    {
        return m_activeUnitSystem;
    }
    
    /**
     * Perform save operation on closing and if save fails display a dialog with the options to be displayed for
     * response
     * 
     * @return <code>int</code> Depending on the user response to the dialog asking - 
     * 	the following values are returned. Otherwise 0 is returned - 
     *    <li>CLOSE_WITHCHANGES 1</li>
     *    <li>CLOSE_NOCHANGE 2</li>
     *    <li>CANCEL_CLOSE 3</li>
     */
    public int performSave()
    {
        boolean result = false;
        Shell shell = this.m_app.getApplicationView().getSite().getShell();
        String saveErrorTitle = m_registry.getString("g4mCloseDialog.TITLE", "!!!g4mCloseDialog.TITLE");
        try
        {
            // A thrown TCException is shown and leaves result false. A failed save and a thrown
            // one therefore both lead to the dialog below.
            result = this.save(true); // save the changes
        }
        catch (TCException e)
        {
            MessageBox.post(shell, null, e, false, saveErrorTitle, 4);
        }
        if (result) // we successfully saved
        {
            return 0;
        }
        else
        // if saving the changes failed then ask the user
        {
            // 3 is kept for any dialog result other than the two buttons. Button 0 (discard
            // changes) maps to 1 and button 1 (cancel close) maps to 2. 0 is returned only after a
            // successful save.
            int dialogResult = 3;
            String[] saveFailedResponse = { m_registry.getString("g4mCloseDialog.saveFailed.discardChanges.OPTION",
                    "!!!g4mCloseDialog.saveFailed.discardChanges.OPTION"),
                    m_registry.getString("g4mCloseDialog.saveFailed.cancelClose.OPTION",
                            "!!!g4mCloseDialog.saveFailed.cancelClose.OPTION") };
            String saveFailedQuestion = m_registry.getString("g4mCloseDialog.saveFailed.QUESTION",
                    "!!!g4mCloseDialog.saveFailed.QUESTION");

            // The final 0 makes the discard option the default button.
            MessageDialog dialog = new MessageDialog(shell, saveErrorTitle, null, saveFailedQuestion,
                    MessageDialog.QUESTION, saveFailedResponse, 0);
            int openDialog = dialog.open();

            if (openDialog == 0)
            {
                dialogResult = 1;
            }
            else if (openDialog == 1)
            {
                dialogResult = 2;
            }
            return dialogResult;
        }
    }
    
    /**
     * Obtain the value of the preference that indicates that localized display has been enabled
     * @return
     * 	True if displaying of localized data is enabled in TC
     */
    public boolean islocalizationDisplayEnabled()
    {
    	return this.m_localizedPreference;
    }
    
    /**
     * @return The site master-locale
     */
    public String getMasterLocale()
    {
    	String str = null;
    	HashMap<String, String> localMap = new HashMap<String, String>();
		// Maps each supported language code to a "name [code]" label. Below, only the keys are
		// used, to test whether a code is supported.
		if (allLanguages != null && allLanguages.length > 0) {

			String[] masterLang = new String[allLanguages.length];
			for (int i = 0; i < allLanguages.length; i++) {
				String tempLang = allLanguages[i].languageName + " [" + allLanguages[i].languageCode + "]";
				masterLang[i] = tempLang;
				localMap.put(allLanguages[i].languageCode, tempLang);
			}
		}

		// masterLanguage must be non-null here, so the constructor's language lookup must have
		// succeeded. The loop keeps the last entry language whose code is also supported. For
		// example, with codes A and B supported and entry list [B], the result is B.
		for (int i = 0; i < masterLanguage.length; i++) {
			String temp = localMap.get(masterLanguage[i].languageCode);
			if (temp != null) {
				str = masterLanguage[i].languageCode;
			}
		}

		// Without a match, the "SiteMasterLanguage" global constant is used. If that is missing or
		// blank, the server locale is used.
		if (str == null) {
			ConstantsService constantService = ConstantsService.getService(m_tcSession);
			// queries the global constants to get the master site locale
			Constants.GlobalConstantValue[] preferenceValue = constantService.getGlobalConstantValues(
					new String[] { "SiteMasterLanguage" }).constantValues;
			if (preferenceValue != null && preferenceValue.length > 0)
				str = preferenceValue[0].value;
			if (str == null || (str != null && str.trim().equals(""))) {
				str = m_tcSession.getTcServerLocale();
			}

		}
		return str;
    }
    
    /**
     * Stores the user preference for the localized display at the preference service level
     * so that is available to the views for toggling the display setting from commands
     */
    public void storeLocalizedPrefrenceValue()
    {
    	// use the preference value to decide whether to show the icon
		Boolean theIsEnabled = this.getSession().getPreferenceService().getLogicalValue("ICS_localization_feature_enabled");
		// A missing preference counts as false.
		m_localizedPreference = (theIsEnabled == null ? false
				: theIsEnabled.booleanValue());
		ITogglePropertiesService localService = OSGIUtil.getService(TcappsPlugin.getDefault(),ITogglePropertiesService.class);
	
		// The admin and ICM toggles always receive the same state string.
		if (m_localizedPreference)
		{	
			localService.setToggleProperty("ICAADMIN_LOCALIZEDISPLAY", 
    				"ENABELED", new Object());
			
			localService.setToggleProperty("ICM_LOCALIZEDISPLAY", 
    				"ENABELED", new Object());
		}
		else
		{
			localService.setToggleProperty("ICAADMIN_LOCALIZEDISPLAY", 
					"DISABLED", new Object());
			
			localService.setToggleProperty("ICM_LOCALIZEDISPLAY", 
					"DISABLED", new Object());
		}
    }
    
    /**
     * Returns the <code>ImageIcon</code> applicable to the input applicability flag
     * @param index
     * 			<code>int</code>
     * @return
     * 			<code>ImageIcon</code> 0 and the five applicability flags return their own images.
     * 			Otherwise, the default is returned.
     */
    public ImageIcon getApplicabilityIcon (int index)
	{
    	ImageIcon applicabilityIcon = null;
    	// The case labels are single bits, 1<<25 through 1<<29 (33554432 to 536870912), mapped in
    	// order to images 1 to 5. Only an exact single-bit value matches a case. A combination
    	// such as 33554432 | 67108864 = 100663296 hits no case and gets the default icon below.
    	switch(index)
    	{
    		case 0: applicabilityIcon = this.getRegistry().getImageIcon("Applicability0.ICON");
    			break;
    		case 33554432: applicabilityIcon = this.getRegistry().getImageIcon("Applicability1.ICON");
    			break;
    		case 67108864: applicabilityIcon = this.getRegistry().getImageIcon("Applicability2.ICON");
				break;
    		case 134217728: applicabilityIcon = this.getRegistry().getImageIcon("Applicability3.ICON");
				break;
    		case 268435456: applicabilityIcon = this.getRegistry().getImageIcon("Applicability4.ICON");
				break;
    		case 536870912: applicabilityIcon = this.getRegistry().getImageIcon("Applicability5.ICON");
				break;
    	}
    			
    	// Also applies when the registry has no image for a matching case.
    	if (applicabilityIcon == null)
    		applicabilityIcon = this.getRegistry().getImageIcon("Applicability.ICON");
    	
    	return applicabilityIcon;
	}

    /**
     * Returns the <code>String</code> label of an applicability flag
     * @return
     * 			<code>String</code> 0 and the five applicability flags return their own labels.
     * 			Otherwise, the default is returned.
     */
    public String getApplicabilityLabel (int index)
	{
    	String[] applicabilityNames = m_tcSession.getPreferenceService().getStringValues("ICS_application_names");
    	
    	boolean displayCustomNames = false;
		// Custom names replace the registry labels only when the preference holds exactly five
		// values. With four or six values, or none, all labels come from the registry. Bit 1<<25
		// reads applicabilityNames[0], up to bit 1<<29 reading applicabilityNames[4].
		if (applicabilityNames!=null && applicabilityNames.length == 5)
		{
			displayCustomNames = true;
		}
		
    	String name = null;
    	switch(index)
    	{
    		// Index 0 never uses a custom name.
    		case 0: name = this.getRegistry().getString("Applicability0.LABEL", "!!! Clear Applicabilities");
    			break;
    		case 33554432: 
    			name = (displayCustomNames ?  applicabilityNames[0] : this.getRegistry().getString("Applicability1.LABEL", "!!! Applicability 1"));
    			break;
    		case 67108864: 
    			name = (displayCustomNames ?  applicabilityNames[1] : this.getRegistry().getString("Applicability2.LABEL", "!!! Applicability 2"));
				break;
    		case 134217728: 
    			name = (displayCustomNames ?  applicabilityNames[2] : this.getRegistry().getString("Applicability3.LABEL", "!!! Applicability 3"));
				break;
    		case 268435456: 
    			name = (displayCustomNames ?  applicabilityNames[3] : this.getRegistry().getString("Applicability4.LABEL", "!!! Applicability 4"));
				break;
    		case 536870912: 
    			name = (displayCustomNames ?  applicabilityNames[4] : this.getRegistry().getString("Applicability5.LABEL", "!!! Applicability 5"));
				break;
    	}
    			
    	// Reached for any value that matches no case, including a combination of flags, and also
    	// when the chosen custom name is null.
    	if (name == null)
    		name = this.getRegistry().getString("Applicability.LABEL", "!!! Unknown Applicability");
    	
    	return name;
	}

}
