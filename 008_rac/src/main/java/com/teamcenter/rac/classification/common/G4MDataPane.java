package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.form.G4MFormPane;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSBaseObjectId;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * G4M data pane.
 * The data pane show the following components:
 * <ul>
 * <li>The context header panel: an information panel which allows to see and to modify the object id, object revision id and the object name.
 * <li>The context toolbar: used to perform search or to apply modification
 * <li>The class viewer which show the class structure in maximized or minimized mode.
 * <li>The instance viewer which show the result of the query in maximized or minimized mode.
 * </ul>
 */
public class G4MDataPane extends AbstractG4MPanel implements InterfaceG4MInstanceListener, InterfaceG4MViewListener, InterfaceG4MModeListener, InterfaceG4MTabbedChild ,InterfaceG4MResizeHandler, InterfaceG4MInstanceModifiedListener {
    
    /** The context header panel */
    private G4MHeaderPanel m_header;
    
   
    /** The center panel in charge of the lower part of the data pane */
    private G4MCenterPanel m_centerPanel;
    
    /**
     * The search form container 
     */
    private JPanel m_formCenterPanel;
    
    /**
     * The search form title bar to set the maximized or minimized state 
     */
    private G4MTitleBar m_formTitleBar;
    
    /**
     * The split panel hosting the class viewer and instance viewer
     */
    private SplitPane m_viewerSplitPane;
    
    /**
     * The search form active edition pane 
     */
    private G4MFormPane m_formPane;
    
    /** The context toolbar */
    private G4MDefaultToolBar m_toolbar;
    
    /** The tabbed container hosting the data pane component */
    private G4MTabbedPane m_tabbedContainer;
    
    /** The data pane component index into the tabbed pane */
    private int m_tabbedContainerIndex;
    
    /** The temporary maximized component: null if there is none, same as the component to maximize. */
    private JComponent m_maxPanel = null;

    /**
     * Revision rule infoPanel
     */
    private JPanel                   m_revRuleInfoPanel;
    
    /** The Active Unit System Button */
    private G4MSetActiveUnitMenu m_activeUnitMenu = null;
    
    /** Specific Units Text */
    private String m_metricText;
    
    /** Specific Units Text */
    private String m_nonmetricText;
    
    /** Specific Units Text */
    private String m_bothText;

    /** The Active Unit System Button */
    private G4MUnitSystemOptionButton m_unitSysOptionButton = null;
    
    
   
    /**
     *  Name of the cookie file.
     */
    private static String COOKIE_FILENAME = "";
    
    /**
     *  The component that was maximized.
     */
    private static final String MAXIMIZED_COMPONENT = "G4MDataPane.MAXIMIZED_COMPONENT";
    
    /**
     *  The position of the splitter in the horizontal splitpane.
     */
    private static final String HORIZONTAL_DIVIDER_POSITION = "G4MDataPane.HORIZONTAL_SPLITDIVIDER";

    /**
     *  The position of the splitter in the vertical splitpane.
     */
    private static final String VERTICAL_DIVIDER_POSITION = "G4MDataPane.VERTICAL_SPLITDIVIDER";
    
    /**
     *  Key word used to set whether to maximize or minimize a given component
     */
    private static final String MAXIMIZE_COMPONENT = "maximize";

    /**
     * Construct a G4MDataPane instance.
     * @param context G4MDataPane context.
     */
    public G4MDataPane(AbstractG4MContext context) {
	super(context);
        setLayout(new BorderLayout());
	m_header = new G4MHeaderPanel();
	// G4MCenterPanel's constructor assigns the outer fields m_formPane, m_formCenterPanel,
	// m_formTitleBar, m_viewerSplitPane and m_revRuleInfoPanel, so it must run before any code
	// here that touches them, including initializeUIBasedOnCookie.
	m_centerPanel = new G4MCenterPanel();
	m_toolbar = new G4MDefaultToolBar(m_context);

	add("North", m_header);
	add("Center", m_centerPanel);
	add("South", m_toolbar);

	m_context.setDataPane(this);
        m_context.addG4MModeListener(this);
        m_context.addG4MViewListener(this);
        m_context.addG4MInstanceListener(this);
        m_context.addG4MInstanceModifiedListener(this);

        m_metricText = m_context.getRegistry().getString("g4mActiveUnitMenuMetric.NAME", "metric");
        m_nonmetricText = m_context.getRegistry().getString("g4mActiveUnitMenuNonmetric.NAME", "non-metric");
        m_bothText = m_context.getRegistry().getString("g4mActiveUnitMenuBoth.NAME", "both");
        
	//  Set the filename to be used for storing the cookie
        COOKIE_FILENAME = getClass().getName();

	//  Implement the cookie for the UI
        initializeUIBasedOnCookie();
    } 


    /**
     * Notifies the data pane that the current view has changed.
     * @param viewName The name of the ICM view.
     */
    public void viewChanged(String viewName) {
	ICSView view = m_context.getBaseView("Form");
        
        // In mode 4 the entered values are read before setView and written back afterwards, so
        // they survive the view change. If reading throws, formProps stays null and nothing is
        // restored.
        ICSProperty[] formProps = null;
        if(m_context.getMode() == 4)
        {
            try
            {
                formProps = getCurrentForm().getProperties();
            }catch(Exception ex) { }

        }
	
        getCurrentForm().setView(view, m_context.getMode());
        
        m_formTitleBar.setShowMenu(true);
        m_activeUnitMenu = m_context.getActiveUnitMenu();
        m_unitSysOptionButton  = m_context.getUnitSystemOptionButton();

        int classUnitSystem = view.getClassUnitSystem();
        // Unit systems 0 and 1 come from the class and become the context's active system. For 2
        // the context keeps its current system, pushes it into the application view and reloads
        // the form. Any other value changes neither the icon nor the context.
        if(classUnitSystem == 0) {
            m_activeUnitMenu.setActiveUnitSystemIcon (classUnitSystem, true);
            m_context.setActiveUnitSystem(classUnitSystem);
        }
        else if(classUnitSystem == 1) {
            m_activeUnitMenu.setActiveUnitSystemIcon (classUnitSystem, true);
            m_context.setActiveUnitSystem(classUnitSystem);
        }
        else if(classUnitSystem == 2) {
            m_activeUnitMenu.setActiveUnitSystemIcon (m_context.getActiveUnitSystem(), true);
            // both uint system
            m_context.getICSApplicationObject().getView().setActiveUnitsystem(m_context.getActiveUnitSystem());
            m_context.getActiveUnitMenu().loadCurrentForm();
        }
        m_unitSysOptionButton.setUnitSystemSearch("", classUnitSystem);

        if (m_context.getIcoTypeMenu() != null)
            m_context.getIcoTypeMenu().setIcoTypeIcon(m_context.getICSApplicationObject().getICSBaseObject().getIcoType());
        
        if(m_context.getMode() == 4 && formProps != null)
        {
            getCurrentForm().setProperties(formProps);
        }
    }


    /**
     * Notifies the data pane that the current instance has changed.
     */
    public void instanceChanged(boolean privilege) {
	Debug.println("G4M", "G4MDataPane.instanceChanged( " + privilege + " ).........");
        
        ICSApplicationObject appObject = m_context.getICSApplicationObject();
        ICSBaseObject baseObject = appObject.getICSBaseObject();

	// The header is updated before the null-view check, so it shows the object even when the form
	// is left untouched.
	m_header.setObject(appObject);
	if(appObject.getView()==null){
		return;
	}
	m_formPane.updateFormAndView(m_context.getMode());
    
	// The class tree is expanded when nothing is selected or the selected node name differs from
	// the view ID; an already matching selection is left alone.
	if(m_context.getTree().getSelectedNode() == null)//sometimes the tree get cleared
		m_context.getTree().expandToClass(baseObject.getView().getViewID()); 
	else if(!m_context.getTree().getSelectedNode().getNodeName().equals(baseObject.getView().getViewID()))
	        m_context.getTree().expandToClass(baseObject.getView().getViewID()); 

	
        G4MForm form = getCurrentForm();
        
        // A form in mode 1 is emptied; any other mode shows the instance's values in the active
        // unit system.
        if(form.getMode() == 1)
            form.clear();
        else
        {
    	    form.setProperties(baseObject.getProperties(m_context.getActiveUnitSystem(), appObject.getView().getPropertyDescriptions()));
        }
        m_centerPanel.validate();
    }


    /**
     * Notifies the data pane that the current mode has changed.
     */
    public void modeChanged() {
    // Modes 2, 4 and 8 show attribute values; every other mode shows search criteria.
    switch (m_context.getMode()) {
        case 2:
        case 4:
        case 8:
            m_formTitleBar.setTitle(m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL2", "Attribute values"));
            break;
        default:
	    m_formTitleBar.setTitle(m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL", "Search criteria"));
            break;
	}
    }
    

    public void setPropertiesActive() {
        m_formPane.setPropertiesActive();
    }

    
    /**
     * Clear the search form
     */
    public void clear() {
        setPropertiesActive();
        getMainForm().clear();
    }


    /**
     * Update the ICS object header.
     */
    public void updateHeader() {
        m_header.setObject(m_context.getICSApplicationObject());
    }
    
    
    /**
     * Get the search form.
     * @return G4MForm The search form.
     */
    public G4MForm getMainForm() {
        return getCurrentForm();
    }


    /**
     * returns the current G4MForm.
     * @return G4MForm
     */
    public G4MForm getCurrentForm() {
        return m_formPane.getG4MForm();
    }


    /**
     * Set the state change of the search form.
     * @param changes True if the form is in state modification, false otherwise.
     */
    public void setStateChange(boolean changes) {
        m_formPane.setStateChange(changes);
    }


    /**
     * Set the tabbed pane container.
     * <p>The component index into the tabbed container allows when it is selected to activate the instance viewer.
     * @param tabbedContainer The tabbed container.
     * @param index The container pane index.
     */
    public void setTabbedContainerInfo(G4MTabbedPane tabbedContainer, int index) {
        m_tabbedContainer = tabbedContainer;
        m_tabbedContainerIndex = index;
        // Each call registers one more listener on the tabbed container.
        m_tabbedContainer.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
                if(m_tabbedContainer.getSelectedIndex() == m_tabbedContainerIndex ) {
                    // Inside this anonymous listener, this is the ChangeListener object rather
                    // than the data pane, so both the ownership test and getInstanceViewer compare
                    // against and pass the listener instance.
                    if(m_context.getInstanceViewerOwner() != this) {
                        G4MViewer viewer = m_context.getInstanceViewer(this); 
                        m_centerPanel.getInstanceViewer().setViewer(viewer);
                    }
                    
                            
                    ITogglePropertiesService iTPService = OSGIUtil.getService(TcappsPlugin.getDefault(), ITogglePropertiesService.class);
                    
                    // An empty instance ID means no instance is loaded, so the toggle is set to
                    // SEARCH; otherwise it is set to SHOW.
                    if(!m_context.getICSApplicationObject().getICSBaseObject().getInstanceId().equals("")) {
                        iTPService.setToggleProperty("ICM_MODE", "SHOW", new Object());
                    } else {
                        iTPService.setToggleProperty("ICM_MODE", "SEARCH", new Object());
                    }
                    // Copy is enabled only when a classified object UID is present.
                    if( !m_context.getICSApplicationObject().getICSBaseObject().getClassifiedObjectUid().isEmpty())
                        iTPService.setToggleProperty("ICM_COPY_ACTIVE", Boolean.TRUE , new Object());
                    else
                        iTPService.setToggleProperty("ICM_COPY_ACTIVE", Boolean.FALSE, new Object());
                }
            }
        });
    }
    
    
    public void maximizeComponent(JComponent component){
        Debug.println("G4M","G4MDataPane    maximizeComponent( "+component.getClass().getName()+" )");
   		
    	// Only one component can be maximized at a time; further calls are ignored until
    	// resetComponent clears m_maxPanel.
    	if(m_maxPanel!=null)
    	    return;
    	
    	// The pane is hidden while children are moved, so the partly rebuilt layout is never
    	// painted.
    	setVisible(false);
    	
        remove(m_centerPanel);                
    	// A Swing component has one parent, so adding a viewer here takes it out of the viewer
    	// split pane. Maximizing a viewer also hides the header and toolbar.
    	if(component == m_centerPanel.getClassViewer()) {
            remove(m_header);
            remove(m_toolbar);
    	    add(m_centerPanel.getClassViewer(), BorderLayout.CENTER);	    
    	} else if(component == m_centerPanel.getInstanceViewer()) {
            remove(m_header);
            remove(m_toolbar);
    	    add(m_centerPanel.getInstanceViewer(), BorderLayout.CENTER);	    
    	} else if(component == m_formCenterPanel) {
    	    m_centerPanel.getInstanceViewer().showImage (false);
    	    m_centerPanel.getClassViewer().showImage(false);
            m_formCenterPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    	    add(m_formCenterPanel, BorderLayout.CENTER);	    
        }        
        
        setVisible(true);
    	m_maxPanel = component;           
    }
    
    
    public void minimizeComponent(JComponent component) {
    }
    
    
    public void resetComponent(JComponent component){
        Debug.println("G4M","G4MDataPane    resetComponent( "+component.getClass().getName()+" )");
        
        // The argument is only logged; what gets restored depends solely on m_maxPanel.
        if(m_maxPanel==null)
            return;
        
        setVisible(false);

        
        if(m_maxPanel == m_centerPanel.getClassViewer()) {
            add(m_header, BorderLayout.NORTH);
            add(m_toolbar, BorderLayout.SOUTH);
            // addClassViewer and addInstanceViewer also reset the viewer divider to 0.5, so a
            // restored viewer does not return to its previous split.
            m_centerPanel.addClassViewer();
	} else if(m_maxPanel == m_centerPanel.getInstanceViewer()) {
            add(m_header, BorderLayout.NORTH);
            add(m_toolbar, BorderLayout.SOUTH);
            m_centerPanel.addInstanceViewer();
        } else if(m_maxPanel == m_formCenterPanel) {
            // Images are turned back on only where the viewer has not disabled them.
            m_centerPanel.getInstanceViewer().showImage (!m_centerPanel.getInstanceViewer().isShowImagesDisabled());
            m_centerPanel.getClassViewer().showImage (!m_centerPanel.getClassViewer().isShowImagesDisabled());
            m_formCenterPanel.setBorder(null);
            m_centerPanel.setLeftComponent(m_formCenterPanel);
        }        

        add(m_centerPanel, BorderLayout.CENTER);
        setVisible(true);
        // Cleared last, so a maximize call made during the restore is still ignored.
        m_maxPanel = null;
    }                
     
    
    public G4MTitleBar getTitleBar(){
        return m_formTitleBar;
    }

    
    public G4MDragIcon getDragIcon() {
        return m_header.getDragIcon();
    }

    
    /**
     * @return Returns the m_formPane
     */
    public G4MFormPane getG4MFormPane() {
        return m_formPane;
    }

    
    /**
     *  Implemented clean up behavior for this panel.  The includes saving the state
     */
    public void cleanUpOnClose() {
        // While a component is maximized only its class name is stored, and the divider positions
        // from an earlier close stay in the cookie. Otherwise the maximized key is removed and
        // both dividers are saved as Double strings, so a location of 312 is stored as "312.0".
        if(m_maxPanel!=null)
            Utilities.setCookie(COOKIE_FILENAME, true, MAXIMIZED_COMPONENT, m_maxPanel.getClass().getName());
        else {
            Utilities.removeKeyFromCookie(COOKIE_FILENAME, true, MAXIMIZED_COMPONENT);
            Utilities.setCookie(COOKIE_FILENAME, true, HORIZONTAL_DIVIDER_POSITION, Double.toString(m_viewerSplitPane.getDividerLocation()));
            Utilities.setCookie(COOKIE_FILENAME, true, VERTICAL_DIVIDER_POSITION, Double.toString(m_centerPanel.getDividerLocation()));
        }
        // The button is set only in viewChanged and stays null if no view was ever shown.
        if(m_unitSysOptionButton != null)
        	m_unitSysOptionButton.cleanUpOnClose();        
        
        getMainForm().clear();
        getMainForm().cleanUpOnClose();
    }
    
    
    /**
     *  Initialize the UI based on the contents of the cookie
     */
    private void initializeUIBasedOnCookie() {
        // The cookie holds a class name. It matches the class viewer, the instance viewer or the
        // form panel in that order, and a name that matches none leaves the default layout.
        // Divider positions are applied only when no component was maximized.
        String maxComponent = Utilities.getCookie(COOKIE_FILENAME, MAXIMIZED_COMPONENT, true );
        if(maxComponent != null) {
            if(maxComponent.equals(m_centerPanel.getClassViewer().getClass().getName())) {
                m_centerPanel.getClassViewer().getTitleBar().resizeComponent(MAXIMIZE_COMPONENT);
            }
            else if(maxComponent.equals(m_centerPanel.getInstanceViewer().getClass().getName())) {
                m_centerPanel.getInstanceViewer().getTitleBar().resizeComponent(MAXIMIZE_COMPONENT);
            }
            else if(maxComponent.equals(m_formCenterPanel.getClass().getName())) {
                m_formTitleBar.resizeComponent(MAXIMIZE_COMPONENT);
            }
        }
        else {
            String vert = Utilities.getCookie(COOKIE_FILENAME, VERTICAL_DIVIDER_POSITION, true);
            String horiz = Utilities.getCookie(COOKIE_FILENAME, HORIZONTAL_DIVIDER_POSITION, true);
            if(vert != null) {
                // A stored value that does not parse as a double throws NumberFormatException out
                // of the constructor.
                m_centerPanel.setDividerLocation((int) Double.parseDouble(vert));
            }
            if(horiz != null) {
                m_viewerSplitPane.setDividerLocation((int) Double.parseDouble(horiz));
            }
        }
    }


    /**
     * Notifies the data pane that an instance has been modified.
     * <p>On modification type 3 the pane returns to search mode and the form and table selection are cleared.
     */
    public void instanceModified(int index, int modificationType) {
        // Only modification type 3 is handled. The pane returns to mode 1, clears the form and any
        // table selection, then refreshes itself.
        if(modificationType == 3) {
            m_context.setMode(1);
            getMainForm().clear();
            G4MTable table = m_context.getTablePane().getG4MTable();
            if(table != null) {
                table.clearSelection();
            }
            instanceChanged(false);
        }
    }
  
    
/* ----------------------- Inner components ----------------------- */
	
    /**
     * Center panel of the data pane.
     * <p>The center panel includes a search form and the instance viewer.
     */
    private class G4MCenterPanel extends SplitPane {
	
	private G4MClassViewer    m_g4mClassViewer;
	private G4MInstanceViewer m_g4mInstanceViewer;

	private double m_defaultViewerSplitterPosition = 0.5;

	public G4MCenterPanel() {
	    super(JSplitPane.VERTICAL_SPLIT);
            m_formPane = new G4MFormPane(m_context, "MainForm", 1);
            JPanel panel = new JPanel( new BorderLayout());
            panel.add(BorderLayout.CENTER, m_formPane);
            
            m_formCenterPanel = new JPanel(new BorderLayout());
            m_formTitleBar =  new G4MTitleBar(m_context, m_formCenterPanel, G4MDataPane.this, "g4mMainForm");
            // The title bar menu starts empty and hidden; viewChanged turns it on.
            m_formTitleBar.setMenu(new JPopupMenu());
            m_formTitleBar.setTitle(m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL","Properties"));
            m_formPane.getG4MForm().setTitleBar(m_formTitleBar);
            m_formTitleBar.setShowMenu(false);
            
            m_formCenterPanel.add(m_formTitleBar, BorderLayout.NORTH);
            m_formCenterPanel.add( panel, BorderLayout.CENTER);
            
            m_revRuleInfoPanel = new JPanel(new VerticalLayout(3, 2, 2, 5, 2));
            // The context must be a G4MUserAppContext, or this cast throws ClassCastException.
            G4MRevisionRuleHyperlink revisionRuleHyperlink = new G4MRevisionRuleHyperlink( (G4MUserAppContext)m_context );
            m_revRuleInfoPanel.add("top.bind", revisionRuleHyperlink);
            // The hyperlink is registered with the helper before the default rule is set, so the
            // helper can reach the link.
            m_context.getRevisionRuleHelper().setRevisionRuleHyperlink(revisionRuleHyperlink);
            m_context.getRevisionRuleHelper().setDefaultRevisionRule();
            m_revRuleInfoPanel.add("top.bind", new Separator());

            // Add to the panel
            panel.add(BorderLayout.NORTH, m_revRuleInfoPanel);

            
	    m_g4mClassViewer     = new G4MClassViewer(m_context, G4MDataPane.this);
	    m_g4mInstanceViewer  = new G4MInstanceViewer(m_context,G4MDataPane.this);
	    // Created before addClassViewer and addInstanceViewer, which both place components into
	    // it.
	    m_viewerSplitPane = new SplitPane(JSplitPane.HORIZONTAL_SPLIT);
	    addClassViewer();
	    addInstanceViewer();
            // The small minimum size lets the outer divider almost close the viewer area.
            m_viewerSplitPane.setMinimumSize(new Dimension(5, 5));

            // In a vertical split the left component is the top one, so the form sits above the
            // viewers.
            setLeftComponent(m_formCenterPanel);
	    setRightComponent(m_viewerSplitPane);
	    setDividerLocation(0.5);
	}
	

	public G4MClassViewer getClassViewer() {
	    return m_g4mClassViewer;
	}

	
	public G4MInstanceViewer getInstanceViewer() {
	    return m_g4mInstanceViewer;
	}	  

	
	public void addClassViewer() {
	    m_viewerSplitPane.setTopComponent(m_g4mClassViewer);
	    m_viewerSplitPane.setDividerLocation(m_defaultViewerSplitterPosition);
	}	
	
	
	public void addInstanceViewer() {
	    m_viewerSplitPane.setBottomComponent(m_g4mInstanceViewer);
	    m_viewerSplitPane.setDividerLocation(m_defaultViewerSplitterPosition);
	}	
	
    }

    
    /**
     * Header panel of the data pane.
     * <p>The header shows the drag icon,  the object id, the object revision id and the object name.
     * It allows also to set invoke the search by object if the mode is edit or create.
     */
    class G4MHeaderPanel extends JPanel implements ActionListener, InterfaceG4MModeListener {

        private G4MDragIcon m_dragIcon;
        private JTextField  m_id;
        private JTextField  m_revId;
        private JTextField  m_objectName;
        private G4MButton   m_findIdButton;
        private JLabel      m_id_rev_sep;
        private JLabel      m_rev_name_sep;

        /** Separator Preference String for ID/Revision and Revision/Object Name fields */
        private String      m_IDRevSep;
        private String      m_revNameSep;

        /** The application registry */
        private Registry    m_appReg;

        /** The preference service */
        private TCPreferenceService prefService;   
    	
        
	public G4MHeaderPanel() {
            super(new HorizontalLayout(3, 5, 2, 2, 5));
            m_context.addG4MModeListener(this);

            prefService = ((TCSession)m_context.getApplication().getSession()).getPreferenceService();

            // When the preference is unset, "/" separates ID and revision, and "-" separates
            // revision and name.
            m_IDRevSep = prefService.getStringValue("FLColumnCatIVFSeparatorPref");
            if(m_IDRevSep == null)
                m_IDRevSep = "/"; //NOT I18N for null string

            m_revNameSep = prefService.getStringValue("FLColumnCatObjSeparatorPref");
            if(m_revNameSep == null)
                m_revNameSep = "-";//NOT I18N for null string
        	
            m_appReg = m_context.getRegistry();
            m_dragIcon = new G4MDragIcon(m_context);
            m_dragIcon.setEnabled(false);
            JLabel    label    = new JLabel( m_appReg.getString("g4mHeader.idLabel.NAME", "Object ID"));

            m_id = new JTextField( m_appReg.getInt("g4mHeader.id.SIZE", 20) );
            m_id.setToolTipText( m_appReg.getString("g4mHeader.id.TIP", "Enter the exact Object ID, or partial Object ID and wildcard characters to search by Object ID"));
            m_id.setMargin(new Insets(0, 2, 0, 2));
            m_id.addActionListener(this);

            m_id_rev_sep = new JLabel(m_IDRevSep);
            m_revId = new JTextField( m_appReg.getInt("g4mHeader.revId.SIZE", 3) );
            m_revId.setMargin(new Insets(0, 2, 0, 2));
            m_revId.addActionListener(this);

            m_rev_name_sep = new JLabel(m_revNameSep);
            m_objectName = new JTextField( m_appReg.getInt("g4mHeader.name.SIZE", 31) );
            m_objectName.setMargin(new Insets(0, 2, 0, 2));
            m_objectName.setBackground(m_rev_name_sep.getBackground());
            m_findIdButton = new G4MButton(m_context, "g4mHeader.findIdButton", true, this);

            add("left.nobind", m_dragIcon);
            add("left.nobind", label);
            add("left.nobind", m_id);
            add("left.nobind", m_id_rev_sep);
            add("left.nobind", m_revId);
            add("left.nobind", m_rev_name_sep);
            add("left.nobind", m_objectName);
            add("left.nobind", m_findIdButton.getButton());
        }

        
	public void actionPerformed( ActionEvent e ) {
            // The field texts are read on the event thread and captured, because the queued
            // operation runs later.
            final String id    = m_id.getText();
            final String revId = m_revId.getText();

            // An empty ID starts no search.
            if( id != null && id.length() > 0 )
            {
		m_context.getSession().queueOperation(new AbstractAIFOperation("Search ...")  // $NON-NLS-1$
                {
                    public void executeOperation() throws Exception
                    {
                        try {
                
                            ICSProperty[] prop= new ICSProperty[1];
                            String searchString = id;
                            if (revId != null && revId.length() > 0 )
                                searchString = searchString + m_IDRevSep+revId;
                            else
                                searchString = searchString + " | " + id+ m_IDRevSep+"*";//if not rev id then get all rev of the id//NOT I18N for *
                            
                            prop[0] = new ICSProperty(-599, searchString );
                    
                            //check the use_rule preference to update the search criteria
                            G4MRevisionRuleHelper helper = m_context.getRevisionRuleHelper();
                            //If use_rule is enabled, create array of revision rules
                            if( helper.isRevisionRuleSearchEnabled()
                                    &&( revId == null || revId.length() == 0))
                            {
                                // With revision rule search enabled and no revision entered, the
                                // rule property is placed first and the array becomes [rule, id].
                                ICSProperty[] revRule = new ICSProperty[2];
                                revRule[0] = new ICSProperty(-726, helper.getRevisionRuleSearchName() );
                                System.arraycopy(prop,0,revRule,1,prop.length);
                                prop = revRule;
                            }
                    
                            // Add WorkspaceObject type if needed
                            prop = ICSHelper.addWsoOrIcoTypeToSearchProperties(m_context.getDataPane().getDragIcon().getType(), prop);
                            int nbResults = m_context.search(prop, true);

                            // The message quotes the current field text, which may have changed
                            // since the search was queued.
                            if(nbResults == 0) {
                                MessageBox.post(m_appReg.getString("g4mHeader.findIdMessage.MESSAGE", "ICO not found for entered object ID") + " \"" + m_id.getText() + "\"", m_appReg.getString("g4mHeader.findIdMessage.TITLE", "Find by ID"), 2);
                            } else {
                                m_context.read(1);
                            }
                        }catch(TCException e)
                        {
                            // Only TCException is reported here; other exceptions leave
                            // executeOperation.
                            MessageBox.post(m_appReg.getString("g4mTCException.NAME", "TCException" ), e, m_appReg.getString("g4mHeader.findId.TITLE", "find Id"), 1);   // $NON-NLS-1$  $NON-NLS-2$
                        }
                    }     
                });
            }
	}


	public void setObject(ICSApplicationObject appObject) {
	    ICSBaseObject baseObject = appObject.getICSBaseObject();
            m_dragIcon.setType(baseObject.getClassifiedObjectTypeName());

            ICSBaseObjectId baseId = baseObject.getICSBaseObjectId( true );
            m_id.setText(baseId.getId());
            m_revId.setText(baseId.getRevId());
            m_objectName.setText(baseId.getName());
	}
	
    public void setType(String type) {
	    m_dragIcon.setType(type);
	}

        public G4MDragIcon getDragIcon() {
            return m_dragIcon;
        }

    /**
     * Notifies the header panel that the current mode has changed.
     * <p>
     * Updates the fields state depending of the mode value, see {@link com.teamcenter.rac.classification.common.AbstractG4MContext AbstractG4MContext}.
     */
    public void modeChanged() {
            boolean enable = false;
            // The ID, revision, name fields and the find button are enabled only in modes 1 and 2.
            // The drag icon receives every mode.
            if( (m_context.getMode() == 2) ||
                (m_context.getMode() == 1)) {
                enable = true;
            }
            m_dragIcon.setMode(m_context.getMode());
            m_id.setEnabled(enable);
    	    m_revId.setEnabled(enable);
    	    m_objectName.setEnabled(enable);
            m_findIdButton.getButton().setEnabled(enable);
	}
    }
}
