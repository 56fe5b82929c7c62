/*
 * Builds and drives a modal classification search dialog: a class viewer above a class tree on the
 * left, and four tabs (search, properties, table, viewer) on the right, all sharing one
 * G4MUserAppContext. The constructor registers the dialog as mode, view, cursor and instance
 * listener on that context and reads preferences before initialization() builds the panels. The
 * order matters because the form pane, navigation panel and table pane created there are later
 * moved between tabs by the tab change listener. Searches assemble an ICSProperty array through
 * the append* helpers, run it through the context, then narrow the result with reduceSearchResult
 * and filterSearchResult, while the cursorChanged and instanceChanged callbacks refresh tabs,
 * counters and the form. OK or Apply gathers the chosen rows, either queues an operation that
 * attaches items or notifies registered InterfaceG4MInClassDialogListener objects directly, and
 * closes the dialog when OK was used.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.form.G4MFormPane;
import com.teamcenter.rac.classification.common.operations.G4MAttachItemsToStandAloneICOsOperation;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.classification.common.table.G4MTableModel;
import com.teamcenter.rac.classification.common.table.G4MTablePane;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MTreeListener;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMEGenericBOP;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMEProductBOP;
import com.teamcenter.rac.cme.mrm.operations.MRMExternalSearchOperation;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.cme.ConnectUtils;
import com.teamcenter.rac.common.cme.ICMEApplicationPanel;
import com.teamcenter.rac.common.cme.ICMEMainPanel;
import com.teamcenter.rac.common.cme.InterfaceCMEActivePanel;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The dialog is its own listener for the context's instance, cursor, view and mode events, for the
 * class tree, and for its buttons and ID text fields through actionPerformed; as a Runnable, its
 * run() shows the dialog.
 */
public class G4MInClassDialog  extends AbstractAIFDialog implements InterfaceG4MInstanceListener, InterfaceG4MCursorListener, InterfaceG4MViewListener,
														   InterfaceG4MTreeListener, InterfaceG4MModeListener, ActionListener, Runnable
{
	private AbstractAIFUIApplication m_app;
	private TCSession                m_session;

	protected G4MUserAppContext      m_context;
	protected G4MTree                m_tree;
	protected JSplitPane             m_splitPane = null;
	private G4MFormPane              m_formPane;
	protected G4MTablePane           m_tablePane;
	
	private G4MInstanceViewer        m_instanceViewer;
	private G4MClassViewer           m_classViewer;
	
	protected JTabbedPane            m_tabbedPane;
	private JLabel                   m_countLabel;
	
	/**
	 * Second dialog of this same class, created lazily by G4MCompButtonListener so the user can
	 * pick components as search criteria; it is reused on later clicks and disposed together with
	 * this dialog in closeDialogs.
	 */
	private G4MInClassDialog         m_compDialog = null;
	private G4MUserAppContext        m_compContext = null;
	
	private JPanel                   m_formPanel;
	private G4MButton                m_ObjectIDsearchButton;
	protected TextField              m_OIDtextField;
	private TextField               m_OIDRevtextField;
	private G4MClassTreeButton       m_classButton;
	private G4MButton                m_compButton;
	protected TextField              m_compTextField;
	private JButton                  m_compClassToggleButton;
	protected JButton                m_searchButton;
	private JButton                  m_externalSearchButton;
	private G4MButton                m_mapICOButton;
    private G4MButton                m_import3DToICOButton;
	private G4MButton                m_mrmCreateSetupSheetsButton;
	private G4MDragIcon              m_searchDragIcon;
	protected JComboBox              m_occTypeOption=null;
	private JPanel                   m_occPanel=null;
	protected JButton                m_okButton;
	private JButton                  m_applyButton;
	/**
	 * Must be set before initialization(), because createButtonPanel reads it to decide whether
	 * the Apply button is wired and added; the constructor assigns it just before calling
	 * initialization().
	 */
	private boolean                  m_showApplyButton = false;
	private JPanel                   m_navigationPanel=null;
	private G4MButton                m_firstButton;
	private G4MButton                m_prevButton;
	private G4MButton                m_nextButton;
	private G4MButton                m_lastButton;
	private JLabel                   m_instanceCountLabel;
	private G4MButton                m_viewModeButton = null;
	private G4MButton                m_findSourceButton;
    protected G4MButton                m_clearButton;
	
	private JPanel                   m_propertiesPanel;
	private G4MDragIcon              m_pDragIcon;
	private JLabel                   m_pOIDLabel;
	private Registry                 m_reg;
	/**
	 * Passed to the table's setSelectionMode each time the table tab is shown or refreshed for a
	 * restricted search.
	 */
	private int                      m_selectionMode;
    /**
     * Holds SEARCH_BY_COMP_ID_INDEX or SEARCH_BY_CLASS_ID_INDEX; the toggle button flips it, and
     * it chooses both the prefix that appendSearchCompProperty wraps around the text and which of
     * the two picker buttons is visible.
     */
    private int                        m_compSearchMode;
    private boolean                    m_showComponentField;
	protected boolean                  m_showOccurrenceTypeSelection;	
	private EventListenerList        m_InstanceListenerList;
	
	/**
	 * Form values captured at the start of the last attribute search; the search tab listener
	 * writes them back into the form when the user returns to that tab. An object ID search sets
	 * it to null, because that search ignores the form.
	 */
	private ICSProperty[]            m_lastSearchProperties = null;
	
	/**
	 * Tab that was selected before the current change, so the change listener can tell whether the
	 * user came from the table tab and should carry the table selection over.
	 */
	private int	                     m_previousTabIndex = 0;
	private String[]                 m_reducedClassList = null;
	private String[]                 m_reducedICOList = null;
	private String                   m_inClassTitle;
	/**
	 * Suffix appended by setTitle(String) to every title; it is non-empty only while a reduced ICO
	 * list restricts the search.
	 */
	private String                   m_restrictedSearchString = "";
	protected static Map<String, Map<String, String>> m_occTypesPrefMap;
	/**
	 * Guards the table selection listener so the tab listener adds it only once; cursorChanged
	 * clears it when the result set becomes empty, so the next visit to the table tab registers it
	 * again.
	 */
	private boolean                  m_mbgEventExists = false;
	/**
	 * Occurrence type from the MSE_ICS_default_type preference, used by setOccurrenceType when the
	 * selected objects do not resolve to one common type.
	 */
	private String                   m_defaultOccType = null;

	private JPanel                   m_revRulePanel;
	private G4MRevisionRuleHelper    m_revisionRuleHelper = null;
	/**
	 * Stays 0 for every constructor except the editing one, which assigns it only after the
	 * delegated constructor, and therefore initialization(), has finished.
	 */
	private int                      m_g4mFormTextFieldIndex;
	
	/**
	 * Text placed between an object ID and its revision, both in the search field layout and in
	 * the search values; it falls back to "/" when the FLColumnCatIVFSeparatorPref preference is
	 * missing.
	 */
	private String                   m_iDRevSep = "";
	private TCClassificationService  m_icsService;
	
	private String                   m_className;
	private String                   m_contextName;
	/**
	 * Read by viewChanged so the find-source button stays visible, with a "show all" tooltip,
	 * while source mapping classes are displayed.
	 */
	private boolean                  m_sourceMappingClassesActive = false;
	private G4MUnitSystemOptionButton m_unitSysSearchButton;
	private G4MTitleBar              m_formTitleBar;
    private String                   m_metricText;
    private String                   m_nonmetricText; 
    private G4MSetActiveUnitMenu     m_activeUnitMenu = null;
    private JPanel                   m_formSubPanel;
    private JPanel                   m_search_panel;
    
    	
	/**
	 * The four tab indices must match the order in which createMainTabbedPane adds the tabs, since
	 * every enable and select call addresses tabs by these numbers.
	 */
	final int                        SEARCH_TAB_INDEX = 0;                    //Tab index
	protected final int                    PROPERTIES_TAB_INDEX = 1;                //Tab index
	protected final int                    TABLE_TAB_INDEX = 2;                     //Tab index
	final int                        VIEWER_TAB_INDEX = 3;                    //Tab index
	final int                        SEARCH_BY_COMP_ID_INDEX  = 0;
	final int                        SEARCH_BY_CLASS_ID_INDEX = 1;
	/**
	 * Cookie key under which dispose() stores the horizontal split divider position and
	 * initialization() reads it back.
	 */
	private static final String      DIVIDER_POSITION = "G4MInClassDialog.SPLITDIVIDER";
	/**
	 * Static and reset in every constructor to the runtime class name, so each subclass keeps its
	 * own cookie file for divider position and display parameters; it has to be set before
	 * initialization(), which reads the cookie.
	 */
	protected static String                COOKIE_FILENAME = "";

	final static private Logger     logger = Logger.getLogger(G4MInClassDialog.class);

	/**
	 * UIDs of the ICOs chosen by the last OK or Apply, returned by getSelectdICOUIDs; null until
	 * one of those buttons has been used.
	 */
	private String[]                 m_selectedICOUIDs;
	/**
	 * When true, OK and Apply run the attach operation before notifying listeners; when false,
	 * listeners are notified directly and only OK closes the dialog.
	 */
	private boolean                  m_enableItemCreation = true;
	private String                   m_initalSelectedClass = "";
	private ICSProperty[]            m_initialProperties;

    
    /**
     * Turns on debug logging for this class whenever the "G4M" debug flag is active and the logger
     * is not already at debug level.
     */
    static 
    { 
      if (Debug.isOn( "G4M" ) && ! logger.isDebugEnabled())
      {
          logger.setLevel( Level.DEBUG);
      }
    }
    
	/**
	 * Create the dialog
	 * */
	public G4MInClassDialog(AbstractAIFUIApplication theApp, int selectionMode, boolean showComponentField)
	{
		// Shorter constructors delegate down to the full one with defaults: component field shown
		// unless stated, no occurrence type selection, no Apply button, empty class ID and no
		// preset properties.
		this(theApp, selectionMode, showComponentField, false, false);
	}

	/**
	 * Create the dialog
	 * */
	public G4MInClassDialog(AbstractAIFUIApplication theApp, int selectionMode)
	{
		this(theApp, selectionMode, true, false, false);
	}

	/**
	 * Create the dialog
	 * */
	public G4MInClassDialog(AbstractAIFUIApplication theApp)
	{
		this(theApp, 0, true, false, false);
	}
	
	/**
	 * Create the dialog, to be used to edit attributes of the classified object.
	 */
	public G4MInClassDialog(AbstractAIFUIApplication theApp, int selectionMode, int g4mFormTextFieldIndex)
	{
		// The field index is assigned after delegation, so code that runs during construction
		// still sees 0.
		this(theApp, selectionMode, true, false, false);
		m_g4mFormTextFieldIndex = g4mFormTextFieldIndex;
	}
	

	/**
	 * Create the dialog
	 * */
	public G4MInClassDialog(AbstractAIFUIApplication theApp, int selectionMode, boolean showComponentField, boolean showOccurrenceTypeSelection)
	{
		this(theApp, selectionMode, showComponentField, showOccurrenceTypeSelection, false);
	}	
	
	/**
	 * Create the dialog
	 * */
	public G4MInClassDialog(AbstractAIFUIApplication theApp, int selectionMode, boolean showComponentField, boolean showOccurrenceTypeSelection, boolean showApplyButton)
	{
		this(theApp, selectionMode, showComponentField, showOccurrenceTypeSelection, showApplyButton, "", null);
	}	
	
	/**
	 * Create the dialog
	 * */
	public G4MInClassDialog(AbstractAIFUIApplication theApp, int selectionMode, boolean showComponentField, boolean showOccurrenceTypeSelection, boolean showApplyButton, String classID, ICSProperty[] initialProperties)
	{
		// Creates a modal dialog owned by the application desktop.
		super(theApp.getDesktop(), true);
		UIUtilities.enableSwingDialogForSWTModality(this);
		
        logger.debug("");        

        try 
		{
			// Context created with the "ICM" identifier; every later step and every tab works
			// through this shared context.
			m_context = new G4MUserAppContext(theApp, "ICM");
		}
		catch (Exception e) 
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		
		// Registers the dialog on the context so context events reach viewChanged, cursorChanged,
		// instanceChanged and modeChanged.
		m_context.setClassificationDialog(this);
		m_context.addG4MModeListener(this);
		m_context.addG4MViewListener(this);
		m_context.addG4MCursorListener(this);
		m_context.addG4MModeListener(this);
		m_context.addG4MInstanceListener(this);

		// The registry must exist before any getString call below and is shared with the context
		// so its components read the same resources.
		m_reg                           = Registry.getRegistry(G4MInClassDialog.class);
		m_context.setRegistry(m_reg);

		m_initalSelectedClass           = classID;
		m_initialProperties             = initialProperties;
		m_inClassTitle                  = m_reg.getString("g4mInClassDialog.TITLE", "!!!Classification Search Dialog");
		setTitle(m_inClassTitle);
		// The cookie file name is set before initialization(), which uses it to read the saved
		// divider position.
		COOKIE_FILENAME                 = this.getClass().getName();
		m_app                           = theApp;
		m_selectionMode                 = selectionMode;
		m_compSearchMode				= SEARCH_BY_COMP_ID_INDEX;
		m_showComponentField		    = showComponentField;
		m_showOccurrenceTypeSelection   = showOccurrenceTypeSelection;
		m_session						= (TCSession)m_app.getSession();
		// Fetched before initialization() because createSearchTabbedPane hands the revision rule
		// hyperlink to this helper and sets the default rule.
		m_revisionRuleHelper            = m_context.getRevisionRuleHelper();
		m_icsService                    = m_session.getClassificationService();
		
		String loadingDialogMessage 	= m_reg.getString("g4mInClassDialogStatus.MSG", "!!!Loading Classification Search Dialog ...");

		m_session.setStatus(loadingDialogMessage);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The preference service is needed before initialization(), since createNavigationPanel
		// reads the MRMSetupSheets preference.
		m_prefService = m_session.getPreferenceService();
		m_iDRevSep = m_prefService.getStringValue("FLColumnCatIVFSeparatorPref");
		if (m_iDRevSep == null)
		    m_iDRevSep = "/";
		m_defaultOccType = m_prefService.getStringValue("MSE_ICS_default_type");
        m_showApplyButton = showApplyButton;

		initialization();
		// The instance viewer only exists after initialization() has built the viewer tab.
		m_instanceViewer.setIsInClassSearchDialog(true);
		// When the host application panel is a CME panel whose active panel is a main panel, that
		// panel is given a reference to this dialog.
		if (m_app.getApplicationPanel() instanceof ICMEApplicationPanel) 
        {
			InterfaceCMEActivePanel activePanel = ((ICMEApplicationPanel) m_app.getApplicationPanel()).getSelectedComponent();
			if (activePanel instanceof ICMEMainPanel) 
                ((ICMEMainPanel)activePanel).setInClassSearchDialog(this);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		m_session.setStatus(null);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		m_metricText            = m_reg.getString("g4mActiveUnitMenuMetric.NAME", "metric");
        m_nonmetricText         = m_reg.getString("g4mActiveUnitMenuNonmetric.NAME", "non-metric");
        // Applies the optional preset class and properties; with an empty class ID this does
        // nothing.
        setDefaulSearchClassAndProperties(m_initalSelectedClass, m_initialProperties);
	}
	

	/**
	 * Builds the whole content pane: class viewer and tree, button panel, optional occurrence type
	 * panel and the tabbed pane, then the splits and the lower panel. The button panel is built
	 * before the tabs, because the tab change listener enables and disables the OK and Apply
	 * buttons it creates.
	 */
	public void initialization()
	{
		logger.debug("");
		m_classViewer = new G4MClassViewer(m_context, null);
		m_tree = new G4MTree(m_context);
		m_tree.addG4MTreeListener(this);
		JPanel buttonPanel = createButtonPanel();
		if (m_showOccurrenceTypeSelection)
			m_occPanel = createOccPanel();
		JTabbedPane tabbedPane = createMainTabbedPane();   

		JSplitPane classTreePanel = new JSplitPane();
		classTreePanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
		classTreePanel.setTopComponent(m_classViewer);
		classTreePanel.setBottomComponent(m_tree);
		classTreePanel.setOneTouchExpandable(true);	
		// The left split gives the class viewer 200 pixels above the class tree.
		classTreePanel.setDividerLocation(200);
		classTreePanel.setDividerSize(7);
		
		m_splitPane = new JSplitPane();
		m_splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		m_splitPane.setLeftComponent(classTreePanel);
		m_splitPane.setBottomComponent(tabbedPane);
		m_splitPane.setOneTouchExpandable(true);	
		// Restores the divider position saved by dispose(); without a cookie the divider is placed
		// at half the width.
		String splitDividerPosition = Utilities.getCookie(COOKIE_FILENAME, DIVIDER_POSITION, true);	
		if (splitDividerPosition != null)
		{			
			m_splitPane.setDividerLocation(Integer.parseInt(splitDividerPosition));
		}
		else
		{	
			m_splitPane.setDividerLocation(.5);
		}

		m_splitPane.setDividerSize(7);	
		
		JPanel lowerPanel = new JPanel(new BorderLayout());
		if (m_showOccurrenceTypeSelection)
			lowerPanel.add(BorderLayout.NORTH, m_occPanel);
	    lowerPanel.add(BorderLayout.SOUTH, buttonPanel);   
		
		JPanel mainPanel = new JPanel(new BorderLayout());
	    mainPanel.add(BorderLayout.CENTER, m_splitPane);
	    mainPanel.add(BorderLayout.SOUTH,lowerPanel);
		
		setContentPane(mainPanel);
		
		// Window geometry is applied last, once all content exists, so pack() can size the dialog
		// from it.
		initializeDialogBasedOnCookie();
	}
	
	/**
	 * Sets the location, packs and centres the dialog before readDisplayParameters, so whatever
	 * that call applies from the cookie file comes last.
	 */
	protected void initializeDialogBasedOnCookie() 
	{
		setPersistentDisplayCookieFileName(COOKIE_FILENAME);
		setPersistentDisplay(true);
		setLocation(100,100);
		pack();
		UIUtilities.centerToScreen(this);
		readDisplayParameters();		
	}
	
	/**
     * Method  to set default static search criteria.
     * Here the search class and property values can be preset.
     */
	public void setDefaulSearchClassAndProperties(String theDefaultSearchClass, ICSProperty[] theProperties) 
	{
	    // A null class ID would throw NullPointerException here; the delegating constructors pass
	    // an empty string, which skips the preset.
	    if(!theDefaultSearchClass.isEmpty())
	    {
	        // Deferred so the tree and context are fully built first; the tree is expanded to the
	        // class, then the context is switched to that class's "Base" view with the preset
	        // properties, and a failure is only logged.
	        Utilities.invokeLater(new Runnable()
	     	    {
	     	        public void run()
	     	        {
	     	            m_tree.expandToClass(theDefaultSearchClass, false);
	     			    try
	                 	{
	                 		m_context.setView("Base", theDefaultSearchClass, theProperties, false, false);  
	                 	} 
	                 	catch (TCException e)
	                 	{
	                 		logger.error(e.getLocalizedMessage(), e);
	                 	}    
	     	        }
	     	    });	
	    }
	}

	/**
	 * Fills the occurrence type combo box with the display names of all occurrence types loaded
	 * from the session. If loading fails, three fixed types are used; with no loaded infos,
	 * getDisplayName returns each internal name unchanged, so the combo then shows the internal
	 * names.
	 */
	private JPanel createOccPanel()
	{
		String[] occTypes = null;
		try
		{
			// This is the only place the display infos are loaded, so name lookups elsewhere fall
			// back to returning their input when the occurrence panel was never created.
			m_allOccTypesDisplayInfos = TCUtilities.loadOccurrenceTypes(m_session, null);
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		if(m_allOccTypesDisplayInfos!=null) 
		{			
			occTypes = new String[m_allOccTypesDisplayInfos.length];
			
			for (int i=0; i<m_allOccTypesDisplayInfos.length; i++)
			{
				occTypes[i] = m_allOccTypesDisplayInfos[i].getDisplayTypeName();
			}
		}
		if (occTypes == null)
		{	// Hardcoded default values		
			occTypes = new String[3];
			occTypes[0] = getDisplayName("MEResource");
			occTypes[1] = getDisplayName("METool");
			occTypes[2] = getDisplayName("MEMachineTool");
		}
		JPanel res = new JPanel();
		JLabel occTypeLab = new JLabel(m_reg.getString("g4mInClassDialog.occurrenceTypeOption.LABEL", "!!!Occurrence Type:"));
		m_occTypeOption = new JComboBox(occTypes);
		res.add(occTypeLab);
		res.add(m_occTypeOption);
		// Preselects the MEResource entry; setSelectedItem leaves the selection unchanged if that
		// display name is not in the list.
		m_occTypeOption.setSelectedItem(getDisplayName("MEResource"));
		return res;
	}

	/**
	 * Builds the OK, optional Apply, Cancel and Help buttons. OK starts disabled and is enabled by
	 * the tab listener on any tab other than search. Apply is always created so the tab listener
	 * can switch it on or off, but it is wired and shown only when m_showApplyButton is set.
	 */
	private JPanel createButtonPanel()
	{
		JPanel res = new JPanel();
		
		JButton cancel = new JButton(m_reg.getString("g4mCancel.NAME","!!!Cancel"));
		JButton help = new JButton(m_reg.getString("g4mHelp.NAME","!!!Help"));
		m_okButton = new JButton(m_reg.getString("g4mOK.NAME","!!!OK"));
		m_applyButton = new JButton(m_reg.getString("g4mApply.NAME","!!!Apply"));	
		m_okButton.setEnabled(false);
		m_okButton.addActionListener(this);
		
		cancel.addActionListener(new ActionListener()
    	{	
			public void actionPerformed(ActionEvent event)	
    		{
    			// Cancel also closes the component picker dialog if it is open.
    			closeDialogs();
    		}
    	});
		
		help.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent event)
    		{
	    		MessageBox.post(m_reg.getString("g4mHelp.DESCRIPTION", "!!!Step 1: Choose desired class in the tree\nStep 2: Define search query in the search tab\nStep 3: Select desired instances in the table tab\n\nPossible operators are:\n< x, <= x, > x, >= x, x - y, x | y"),
	    			m_inClassTitle + " " + m_reg.getString("g4mHelp.NAME","!!!Help"), MessageBox.INFORMATION);
    		}
    	});
		
		res.add(m_okButton);
		if (m_showApplyButton)
		{
			m_applyButton.setEnabled(false);
			m_applyButton.addActionListener(this);
			res.add(m_applyButton);
		}
		res.add(cancel);
		res.add(help);
		return res;
	}

	/**
	 * Builds the search tab: the ID row with object ID, revision and optional component criteria,
	 * the form pane with its title bar and revision rule hyperlink, and the bottom row with the
	 * match count and the search, clear, scope, find-source and unit system buttons. The form sub
	 * panel and form pane built here are later moved between the search and properties tabs.
	 */
	private JPanel createSearchTabbedPane()
	{
		m_formPane = new G4MFormPane(m_context, "ICM", 1);
		m_formPanel = new JPanel(new BorderLayout());
		m_formPanel.add(BorderLayout.CENTER, m_formPane);

		m_formSubPanel = new JPanel();
		m_formSubPanel.setLayout(new BorderLayout());
		
		// Create Titlebar for form
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BorderLayout());            
		m_formTitleBar = new G4MTitleBar(m_context, titlePanel, null, "g4mMainForm");
		m_formTitleBar.setMenu(new JPopupMenu());
		m_formTitleBar.setTitle(m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL","Properties"));
		m_formPane.getG4MForm().setTitleBar(m_formTitleBar);
		m_formTitleBar.setShowMenu(false);
		m_formSubPanel.add(BorderLayout.NORTH, m_formTitleBar);
		
		m_revRulePanel = new JPanel(new VerticalLayout(3,2,2,5,2));
		//Revision rule hyperlink
		G4MRevisionRuleHyperlink revRuleHyperLink = new G4MRevisionRuleHyperlink(m_context);
		m_revRulePanel.add("top.bind", revRuleHyperLink);
		m_revRulePanel.add("top.bind", new Separator());
		
		m_formSubPanel.add(BorderLayout.SOUTH, m_revRulePanel);
		// The hyperlink is handed to the helper before the default rule is set, so the helper can
		// show that default on the link.
		m_revisionRuleHelper.setRevisionRuleHyperlink(revRuleHyperLink);
		m_revisionRuleHelper.setDefaultRevisionRule();

		m_formPanel.add(BorderLayout.NORTH, m_formSubPanel);
		
		// Drag icon restricted to search use; its type feeds appendWsoTypeProperty as a type
		// criterion.
		m_searchDragIcon = new G4MDragIcon(m_context);
		m_searchDragIcon.setSearchOnlyMode(true);
		
		JLabel objectIDLabel = new JLabel(" " + m_reg.getString("g4mHeader.idLabel.NAME", "!!!Object ID") + " ");		
		JLabel divLabel = new JLabel();
		divLabel.setText(" " + m_iDRevSep + " ");
		// Pressing Enter in either ID field reaches actionPerformed with the field as source,
		// which falls into the final branch and runs an object ID search.
		m_OIDtextField = new TextField(32);
		m_OIDtextField.setFont(new Font("DialogInput", Font.PLAIN, 14));
		m_OIDtextField.addActionListener(this);
		m_OIDRevtextField = new TextField(3);
		m_OIDRevtextField.setFont(new Font("DialogInput", Font.PLAIN, 14));
		m_OIDRevtextField.addActionListener(this);
		m_ObjectIDsearchButton = new G4MButton(m_context, "g4mHeader.findIdButton",
				true, this);
		m_ObjectIDsearchButton.getButton().setToolTipText(m_reg.getString("g4mHeader.findIdButton.TIP2",
		"<html><body><font size=2><p>&nbsp;<b>!!!Find instances by ID</b>&nbsp;</p>" +
		"<p>&nbsp;The object ID search uses the following search criteria:&nbsp;</p>" +
		"<ul><li>&nbsp;Object ID / Revision&nbsp;</li>" +
		"<li>&nbsp;Component ID or Component Class ID&nbsp;</li>" +
		"<li>&nbsp;Classified Object Type&nbsp;</li></ul>" +
		"<p>&nbsp;Note: The entire class hierarchy will be searched regardless of class selected.&nbsp;</p>" +
		"</font></body></html>"));

		m_compTextField = new TextField(32);
		m_compClassToggleButton = createComponentIDAddButton();
		
		try
		{
		    // Button that opens a dialog to pick components as search criteria
		    m_compButton = new G4MButton(m_context, "g4mAddCompButton", true, this);
		    m_compButton.getButton().setToolTipText(m_reg.getString("g4mAddCompButton.TIP", "!!!Add component ID to text field as additional search paramater"));
		    m_compButton.getButton().addActionListener(new G4MCompButtonListener());
	
		    m_classButton = new G4MClassTreeButton(m_app, this);
		    m_classButton.setRolloverEnabled(true);

		}
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}

		m_compTextField.setFont(new Font("DialogInput", Font.PLAIN, 14));        

		// First grid row: drag icon, label, ID field, separator label, revision field and find
		// button; REMAINDER on the last cell ends the row, and the weights share extra width
		// mostly between the label and the ID field.
		JPanel idPanel = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		idPanel.setLayout(gb);
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 1;
		gc.weightx = 1;
		idPanel.add(m_searchDragIcon, gc);
		gc.weightx = 10;	
		idPanel.add(objectIDLabel, gc);
		gc.weightx = 15;
		idPanel.add(m_OIDtextField, gc);
		gc.weightx = 1;
		idPanel.add(divLabel, gc);
		gc.weightx = 5;
		idPanel.add(m_OIDRevtextField, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		idPanel.add(m_ObjectIDsearchButton.getButton(), gc);

		// The second row exists only when the component field is requested; the class tree button
		// starts hidden because the mode starts in component ID mode, where the component picker
		// button is the one shown.
		if(m_showComponentField)
		{
		    gc.anchor = GridBagConstraints.WEST;
		    gc.gridwidth = 2;
		    gc.weightx = 11;
		    idPanel.add(m_compClassToggleButton, gc);
		    gc.gridwidth = 3;
		    gc.weightx = 21;
		    idPanel.add(m_compTextField, gc);
		    gc.gridwidth = 1;
		    gc.weightx = 5;
		    idPanel.add(m_classButton, gc);
		    m_classButton.setVisible(false);
		    gc.gridwidth = GridBagConstraints.REMAINDER;
		    gc.weightx = 1;
		    idPanel.add(m_compButton.getButton(), gc);
		}
		
		// Layout for searchPanel
		m_search_panel = new JPanel();

		JLabel matchesLabel = new JLabel(m_reg.getString("g4mMatches.TEXT", "!!!Matches:") + " ");
		// Shows the number of results; cursorChanged updates it after every search.
		m_countLabel = new JLabel("0 ");
		m_searchButton = new JButton(m_reg.getString("g4mSearch.NAME", "!!!Search"), m_reg.getImageIcon("g4mSearch.ICON"));
		m_searchButton.setToolTipText(m_reg.getString("g4mSearch.TIP2",
				"<html><body><font size=2><p>&nbsp;<b>!!!Find instances by attributes</b>&nbsp;</p>" +
				"<p>&nbsp;The attribute search uses the following search criteria:&nbsp;</p>" +
				"<ul><li>&nbsp;Object ID / Revision&nbsp;</li>" +
				"<li>&nbsp;Component ID or Component Class ID&nbsp;</li>" +
				"<li>&nbsp;Classified Object Type&nbsp;</li>" +
				"<li>&nbsp;Class Attributes&nbsp;</li>" +
				"<li>&nbsp;Selected Class&nbsp;</li>" +
				"<li>&nbsp;Search Scope&nbsp;</li></ul>" +				
				"</font></body></html>"));		
		// Stays disabled until viewChanged runs after a class is chosen.
		m_searchButton.setEnabled(false);
		m_searchButton.addActionListener(this);		
		m_externalSearchButton = new JButton(m_reg.getString("g4mExtendedSearch.NAME"), m_reg.getImageIcon("g4mExtendedSearch.ICON"));
		m_externalSearchButton.setToolTipText(m_reg.getString("g4mExtendedSearch.TIP"));
		m_externalSearchButton.setEnabled(false);
		m_externalSearchButton.addActionListener(this);	
		// Hidden until showExternalSearchButton is called, and enabled by viewChanged only for
		// classes under TOOL_COMP.
		m_externalSearchButton.setVisible(false);
		m_search_panel.add(matchesLabel);
		m_search_panel.add(m_countLabel);
		m_search_panel.add(m_searchButton);
		m_search_panel.add(m_externalSearchButton);

		try
		{
		    m_clearButton = new G4MButton(m_context, "g4mClear", false);
		    m_clearButton.getButton().setText(m_reg.getString("g4mClear.NAME","!!!Clear"));
		    m_clearButton.getButton().setEnabled(true);
		    m_clearButton.getButton().addActionListener(this);	
	    
			G4MButton rightButton = new G4MButton(m_context, "g4mSearchScope", true);
			rightButton.getButton().setEnabled(true);
			// Hidden by default; viewChanged shows it when the chosen class has mapping sources or
			// source mapping classes are active.
			m_findSourceButton = new G4MButton(m_context, "g4mFindSource", false);
			m_findSourceButton.getButton().setEnabled(true);
			m_findSourceButton.getButton().setVisible(false);
			m_unitSysSearchButton = new G4MUnitSystemOptionButton(m_context, "g4mUnitSystemSearch", false);
			m_search_panel.add(m_clearButton.getButton());
			m_search_panel.add(rightButton.getButton());
			m_search_panel.add(m_findSourceButton.getButton());
			m_search_panel.add(m_unitSysSearchButton.getButton());
			
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());
		searchPanel.add(BorderLayout.NORTH, idPanel);
		searchPanel.add(BorderLayout.CENTER, m_formPanel);
		searchPanel.add(BorderLayout.SOUTH, m_search_panel);

	    return searchPanel;
	}

	/**
	 * Creates the toggle between component ID and component class ID modes. The preferred width is
	 * the larger of the two label widths measured in the button's font, so the button keeps its
	 * size when its text changes; for example, widths of 80 and 120 give 120. The height is taken
	 * from the component ID label.
	 */
	private JButton createComponentIDAddButton()
	{
		AffineTransform at = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(at, false, false);
        m_compClassToggleButton = new JButton();
		double h = m_compClassToggleButton.getFont().getStringBounds(m_reg.getString("g4mAddCompText.NAME", "!!!Component ID"), frc).getHeight();
		double w1 = m_compClassToggleButton.getFont().getStringBounds(m_reg.getString("g4mAddCompText.NAME", "!!!Component ID"), frc).getWidth();
		double w2 = m_compClassToggleButton.getFont().getStringBounds(m_reg.getString("g4mAddClassText.NAME", "!!!Component Class ID"), frc).getWidth();
		double w=0;
		if(w1>=w2)
			w=w1;
		else
			w=w2;
				
		m_compClassToggleButton.setText(m_reg.getString("g4mAddCompText.NAME", "!!!Component ID"));
		m_compClassToggleButton.setPreferredSize(new Dimension((int)w, (int)h));
		m_compClassToggleButton.setMargin(new Insets(0,0,0,0));
		m_compClassToggleButton.setToolTipText(m_reg.getString("g4mAddCompText.TIP", "!!!Add component ID to text field as additional search paramater"));
		m_compClassToggleButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_compClassToggleButton.setRolloverEnabled(true);	
		m_compClassToggleButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Switching modes clears the text field, because IDs typed for one mode would be
				// wrapped with the other mode's prefix, and it swaps which picker button is
				// visible.
				if(m_compSearchMode == SEARCH_BY_COMP_ID_INDEX)
				{
					m_compSearchMode = SEARCH_BY_CLASS_ID_INDEX;
					m_compTextField.setText("");
					m_compClassToggleButton.setText(m_reg.getString("g4mAddClassText.NAME", "!!!Component Class ID"));
					m_compClassToggleButton.setToolTipText(m_reg.getString("g4mAddClassText.TIP", "!!!Add component class ID to text field as additional search paramater"));
					m_classButton.setToolTipText(m_reg.getString("g4mAddClassButton.TIP", "!!!Add component class ID to text field as additional search paramater"));
					m_classButton.setVisible(true);
					m_compButton.getButton().setVisible(false);
				}	
				else
				{
					m_compSearchMode = SEARCH_BY_COMP_ID_INDEX;
					m_compTextField.setText("");
					m_compClassToggleButton.setText(m_reg.getString("g4mAddCompText.NAME", "!!!Component ID"));
					m_compClassToggleButton.setToolTipText(m_reg.getString("g4mAddCompText.TIP", "!!!Add component ID to text field as additional search paramater"));
					m_compButton.getButton().setToolTipText(m_reg.getString("g4mAddCompButton.TIP", "!!!Add component ID to text field as additional search paramater"));
					m_classButton.setVisible(false);
					m_compButton.getButton().setVisible(true);
				}	
			}
		}
		);

		return m_compClassToggleButton;
	}
	
	/**
	 * Adds an ID to the component field, joining with " | " unless the text is empty or already
	 * ends in an operator. For example "" becomes "A", "A" becomes "A | B", and "A |" becomes "A
	 * |B" with no space inserted.
	 */
	protected void appendCompClassText(String theComponentClassID)
	{		
		String compClassText = m_compTextField.getText();
		if(compClassText.length()==0)	
			m_compTextField.setText(theComponentClassID);
		else if((compClassText.length() > 0) && (compClassText.endsWith("|") || compClassText.endsWith("&") || compClassText.endsWith("| ") || compClassText.endsWith("& ")))
			m_compTextField.setText(compClassText + theComponentClassID);
		else
			m_compTextField.setText(compClassText + " | " + theComponentClassID);
	}

	/**
	 * Builds the properties tab: drag icon and object ID label on top, an initially empty centre
	 * panel that receives the form when this tab is selected, and the shared navigation panel at
	 * the bottom.
	 */
	private JPanel createPropertiesTabbedPane()
	{
		m_propertiesPanel = new JPanel(new BorderLayout());
		
		JPanel headPanel  = new JPanel();
		headPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	
		m_pDragIcon = new G4MDragIcon(m_context);
		m_pDragIcon.setEnabled(false);
		m_pOIDLabel = new JLabel(" " + m_reg.getString("g4mHeader.idLabel.NAME", "!!!Object ID") + ": ");	
		// The first call creates the navigation panel; later calls return the same instance.
		m_navigationPanel = createNavigationPanel();
		
		headPanel.add(m_pDragIcon);
		headPanel.add(m_pOIDLabel);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(BorderLayout.NORTH, headPanel);
		mainPanel.add(BorderLayout.CENTER,m_propertiesPanel);
		mainPanel.add(BorderLayout.SOUTH, m_navigationPanel);
		
		return mainPanel;
	}

	/**
	 * The table pane is also registered on the context, which the rest of the classification code
	 * uses to reach the table.
	 */
	public JPanel createTableTabbedPane()
	{
		logger.debug("");
		m_tablePane = new G4MTablePane(m_context);
		m_context.setTablePane(m_tablePane);
		return m_tablePane;
	}
	
	/**
	 * Builds the viewer tab around a new instance viewer; the constructor relies on this for
	 * m_instanceViewer.
	 */
	private JPanel createViewerTabbedPane()
	{
		m_instanceViewer = new G4MInstanceViewer(m_context, null);
		// Returns the already created navigation panel; adding it here moves it out of the
		// properties tab, because a Swing component has only one parent, so at start it sits in
		// the viewer tab until the tab listener moves it.
		m_navigationPanel = createNavigationPanel();
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(BorderLayout.CENTER, m_instanceViewer);
		mainPanel.add(BorderLayout.SOUTH, m_navigationPanel);
		
		return mainPanel;		
	}
	
	/**
	 * Creates the shared page navigation panel once: first, previous, counter label, next, last,
	 * view mode, map ICO and 3D import buttons, plus a setup sheets button only when the
	 * MRMSetupSheets preference is true.
	 */
	private JPanel createNavigationPanel()
	{
		if(m_navigationPanel==null)
		{		
			m_navigationPanel = new JPanel(new FlowLayout());   // Layout for navPanel

			try
			{
				//Create the navigation buttons 
				m_firstButton  = new G4MButton(m_context, "g4mPageFirst", false);
				m_prevButton   = new G4MButton(m_context, "g4mPagePrev",  false);
				m_nextButton   = new G4MButton(m_context, "g4mPageNext",  false);
				m_lastButton   = new G4MButton(m_context, "g4mPageLast",  false);     
				m_viewModeButton = new G4MButton(m_context, "g4mViewMode",  true, null);
				m_viewModeButton.getButton().setEnabled(true);
				m_mapICOButton = new G4MButton(m_context, "g4mMapICO",  true, null);
				m_mapICOButton.getButton().setEnabled(true);
                m_import3DToICOButton = new G4MButton(m_context, "g4mImport3DToICO",  true, null);
                m_import3DToICOButton.getButton().setEnabled(true);
				
                if(m_prefService.getLogicalValue("MRMSetupSheets"))
				{
                    m_mrmCreateSetupSheetsButton = new G4MButton(m_context, "g4mCreateSetupSheets",  true, null);
					m_mrmCreateSetupSheetsButton.getButton().setEnabled(true);	
				}				
			}
			catch (RuntimeException e) // the buttons read the registry only
			{
				logger.error(e.getLocalizedMessage(), e);
			}

			// Initial counter text reads "0 <of> 0" until cursorChanged fills in position and
			// count.
			m_instanceCountLabel = new JLabel("0 " + m_reg.getString("g4mCounter.NAME", "!!!of") + " 0");
			
			m_navigationPanel.add(m_firstButton.getButton());
			m_navigationPanel.add(m_prevButton.getButton());
			m_navigationPanel.add(m_instanceCountLabel);
			m_navigationPanel.add(m_nextButton.getButton());
			m_navigationPanel.add(m_lastButton.getButton());
			m_navigationPanel.add(m_viewModeButton.getButton());
			m_navigationPanel.add(m_mapICOButton.getButton());
			m_navigationPanel.add(m_import3DToICOButton.getButton());
			if(m_mrmCreateSetupSheetsButton!=null)
				m_navigationPanel.add(m_mrmCreateSetupSheetsButton.getButton());		
		}
	
		return m_navigationPanel;
	}

	/**
	 * Creates the four tabs in the order that matches the index constants. Search is built first
	 * because it creates the form pane used by the properties tab listener, and viewer last
	 * because it creates the instance viewer.
	 */
	protected JTabbedPane createMainTabbedPane()
	{				
		JPanel searchTabbedPane = createSearchTabbedPane();
		JPanel propertiesPanel  = createPropertiesTabbedPane();
		JPanel tablePanel       = createTableTabbedPane();
		JPanel viewerPanel      = createViewerTabbedPane();

		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		m_tabbedPane.addTab(m_reg.getString("g4mDataPane.Search.NAME","!!!Search"),m_reg.getImageIcon("g4mDataPane.Search.ICON"), searchTabbedPane);

		m_tabbedPane.addTab(m_reg.getString("g4mDataPane.Properties.NAME", "!!!Properties"), 
					m_reg.getImageIcon("g4mDataPane.Properties.ICON"), propertiesPanel);

		m_tabbedPane.addTab(m_reg.getString("g4mDataPane.TablePane.NAME", "!!!Table"), 
					m_reg.getImageIcon("g4mDataPane.TablePane.ICON"), tablePanel);

		m_tabbedPane.addTab(m_reg.getString("g4mDataPane.Viewer.NAME", "!!!Viewer"), 
					m_reg.getImageIcon("g4mDataPane.Viewer.ICON"), viewerPanel);

		// All tabs start disabled; viewChanged enables search, properties and table once a class
		// view is chosen, and setCorrectViewerTabSens governs the viewer tab.
		m_tabbedPane.setEnabledAt(SEARCH_TAB_INDEX,     false);
		m_tabbedPane.setEnabledAt(PROPERTIES_TAB_INDEX, false);
		m_tabbedPane.setEnabledAt(TABLE_TAB_INDEX,      false);
		m_tabbedPane.setEnabledAt(VIEWER_TAB_INDEX,     false);
		
		// Central tab logic: the shared form, form header and navigation panel are moved to the
		// newly selected tab, the form mode and title are switched, and the context is positioned
		// on a result where needed. It ends by updating the viewer tab state and recording the tab
		// just left.
		m_tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e) 
			{
				int index = m_tabbedPane.getSelectedIndex();
				m_context.setActiveUIFView(m_tabbedPane.getSelectedComponent());
				if(index == SEARCH_TAB_INDEX)
				{
				    // Moves the form header and form pane back from the properties tab; the search
				    // form uses mode 1 and OK/Apply are disabled since nothing can be chosen here.
				    m_formPanel.add(m_formSubPanel, BorderLayout.NORTH);       
	                m_formPanel.add(m_formPane, BorderLayout.CENTER);
	                m_formTitleBar.setTitle(m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL","Search criteria"));
					getForm().setMode(1);
					m_okButton.setEnabled(false);
					m_applyButton.setEnabled(false);
					try
					{
					    // If a search has been run, the form is put back to the searched view with
					    // the last criteria. The result set is read before and written back after,
					    // so switching the view does not leave the found objects changed.
					    ICSView searchedView = m_context.getViewSearched();
					    if(searchedView != null )
					    {
						    ICSSearchResult[] foundObjects = m_context.getICSApplicationObject().getSearchResult();
	
						    if(searchedView != m_context.getBaseView("Form"))
						    {
							    m_context.setView("Form", searchedView.getViewID(), m_lastSearchProperties, false);
								getForm().setView(searchedView, 1);
						    }
						    else
						    {
							    getForm().setMode(1);
								getForm().setProperties(m_lastSearchProperties);
						    }
	
						    m_context.getICSApplicationObject().setSearchResult(foundObjects);
					    }
					} 
					catch (TCException e1)
					{
					    logger.error(e1.getLocalizedMessage(), e1);
					}
				}				
				else
				{
					// On any tab other than search, OK and Apply are enabled.
					m_okButton.setEnabled(true);
					m_applyButton.setEnabled(true);					
				}
		
				if(index == VIEWER_TAB_INDEX)
				{			
					m_viewModeButton.getButton().setVisible(false);
					JPanel currentPanel = (JPanel)(m_tabbedPane.getComponent(index));
					currentPanel.add(m_navigationPanel, BorderLayout.SOUTH);
					// Coming from the table, the first selected row is read into the context so
					// the viewer shows that row rather than the previous cursor object.
					if (m_previousTabIndex == TABLE_TAB_INDEX)
					{
						int[] rows = m_tablePane.getG4MTable().getSelectedCursorPositions();
						if((rows != null) && (rows.length != 0))
						{
							try
							{
								m_context.read(rows[0]);
							}
							catch (TCException e1)
							{
								logger.error(e1.getLocalizedMessage(), e1);
							}
						}	
					 }
					m_instanceViewer.instanceChanged(true);
				}

				if(index == TABLE_TAB_INDEX)
				{
					try
					{
						// Positions the context on the first result before the table is refreshed.
						m_context.read(1);
					} 
					catch (TCException e1)
					{
						logger.error(e1.getLocalizedMessage(), e1);
					}

					m_tablePane.updateTable();
			    	G4MTable table = m_tablePane.getG4MTable();
					if (table != null) 
					{
						table.setSelectionMode(m_selectionMode);
						if(!m_mbgEventExists)
						{						
							table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
							{
								public void valueChanged(ListSelectionEvent event)
								{
									// Updates the occurrence type only once a selection change has
									// settled, not for each intermediate event while the user
									// drags.
									if (! event.getValueIsAdjusting()) 
									{
										setOccurrenceType();
									}
								}
							});
						    m_mbgEventExists = true;
						}
					}
				}
				
				if(index == PROPERTIES_TAB_INDEX)
				{	
					m_viewModeButton.getButton().setVisible(true);
					// The properties tab shows the form in mode 2 with the navigation panel. If
					// there are results but no current one, the first is read; for example five
					// results with cursor position 0 lead to read(1). Otherwise, arriving from the
					// table, the occurrence type is recomputed from the table's selection.
					getForm().setMode(2);
					m_propertiesPanel.add(m_formSubPanel, BorderLayout.NORTH);   
					m_propertiesPanel.add(m_formPane, BorderLayout.CENTER);
					JPanel currentPanel = (JPanel)(m_tabbedPane.getComponent(index));
					currentPanel.add(m_navigationPanel,BorderLayout.SOUTH);
					m_formTitleBar.setTitle(m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL2","Attribute values"));
					try 
					{			
						int max = m_context.getICSApplicationObject().getCursorCount();
						int cursorPos = m_context.getICSApplicationObject().getCursorPosition();
						if(max > 0 && cursorPos == 0)
						{
							m_context.read(1);
						}
						else if(m_previousTabIndex == TABLE_TAB_INDEX)	
						{
							setOccurrenceType();
						}		
					} 
					catch (TCException e1)
					{
						logger.error(e1.getLocalizedMessage(), e1);
					}
				}
				
				setCorrectViewerTabSens();
				m_previousTabIndex = index;				
			}});
		
		// The table pane receives the tabbed pane and the properties and table indices so it can
		// switch tabs itself.
		m_tablePane.setDialogTabbedPane(m_tabbedPane);
		m_tablePane.setDialogPropertiesTabIndex(PROPERTIES_TAB_INDEX);
		m_tablePane.setDialogTableTabIndex(TABLE_TAB_INDEX);
		return m_tabbedPane;				
	}

	/**
	 * Sets the dialogs title text 
	 * @param title String to display in the dialog's title bar.
	 */
	public void setTitleText(String title)
	{
		// Keeps the base title so later titles, such as those from updateTitleText and the
		// restricted search handling, are built on it.
		m_inClassTitle = title;
		setTitle(title);
	}
	
	/**
	 * Every title set through this method gets the restricted search suffix; with no reduced ICO
	 * list the suffix is empty and the title is unchanged.
	 */
	public void setTitle(String title)
	{
		super.setTitle(title + m_restrictedSearchString);
	}
	
	/**
	 * Builds the title from the registry title and the context name chosen by setClassName,
	 * without the restricted search suffix.
	 */
	public void setTitle()
	{
	    String newTitle = m_reg.getString("g4mInClassDialog.TITLE", "!!!Classification Search Dialog");
		super.setTitle(newTitle + m_contextName);
	}
	
	/**
	 * Builds the title as base title, ": ", object ID and the view name in brackets, for example
	 * "Title: ID  [View]"; the ID is left empty when no instance is current and the view name when
	 * no form view exists. The properties tab label gets the same data as HTML, ID in bold and
	 * view name in italics.
	 */
	public void updateTitleText()
	{
		if (m_context != null)
		{			
			String objectID = "";
			if (m_context.getInstanceId().length() > 0)
			{
				objectID = m_context.getICSApplicationObject().getICSBaseObject().getICSBaseObjectId(true).getIdString(true);	
			}

			String viewName = "";
			if (m_context.getBaseView("Form") != null)
			{
				viewName = m_context.getBaseView("Form").getName();
			}
            		
			StringBuffer title = new StringBuffer();
			title.append(m_inClassTitle);
			title.append(": ");	
			title.append(objectID);
			title.append("  [");
			title.append(viewName);
			title.append("]");
			setTitle(title.toString());

			if (m_pOIDLabel != null)
			{
				StringBuffer labelTitle = new StringBuffer();
				labelTitle.append("<html><body>");
				labelTitle.append(m_reg.getString("g4mHeader.idLabel.NAME", "!!!Object ID"));
				labelTitle.append(":&nbsp;&nbsp;");
				labelTitle.append("<b>");
				labelTitle.append(objectID);
				labelTitle.append("</b>");
				labelTitle.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				labelTitle.append("<i>");
				labelTitle.append(viewName);
				labelTitle.append("</i>");
				labelTitle.append("</html><body>");
				m_pOIDLabel.setText(labelTitle.toString());
			}
		}
	}
	
	/**
	 * The properties drag icon is enabled only when a classified object UID is present.
	 */
	public void setClassifyIcon()
	{
		if (m_context != null)
		{
			String itemID =
				m_context.getClassifiedObjectUid();
			m_pDragIcon.setEnabled(itemID != null && itemID.length() > 0);
		}
	}
	
	/**
	 * Disposes the component picker dialog first if it is showing, then this dialog.
	 */
	public void closeDialogs()
	{
		if(m_compDialog!=null)
		{
			if(m_compDialog.isVisible())
				m_compDialog.disposeDialog();
		}
		disposeDialog();
	}

	/**
	 * Saves the divider position to the cookie so the next dialog of this class reopens with it,
	 * and removes both embedded viewers before the window is disposed.
	 */
	public void dispose()
	{
		if(m_splitPane != null)
		{
			Utilities.setCookie(COOKIE_FILENAME, true, DIVIDER_POSITION, Integer.toString(m_splitPane.getDividerLocation()));
		}
		if (m_instanceViewer != null)
		{
			m_instanceViewer.removeG4MViewer();
		}
		if (m_classViewer != null)
		{
			m_classViewer.removeG4MViewer();
		}
		super.dispose();
	}
	
	public G4MForm getForm()
	{
		return m_formPane.getG4MForm();
	}
	
	/**
	 * Chooses the occurrence type in the combo box from the objects currently selected: the
	 * workspace objects of the selected table rows on the table tab, or the context's classified
	 * component elsewhere. Each object's type is resolved against the application's target
	 * component; if all agree, that type is selected, otherwise the default type preference is
	 * used if set.
	 */
	private void setOccurrenceType()
	{
		logger.debug("Selecting the default occurrence type for the selected items");
		
		if ((m_occTypesPrefMap == null) || (m_occTypesPrefMap.size() == 0))
		{
			Debug.println("G4M", "setDefaultOccType: No preference found");
		}
		else
		{
			ArrayList<TCComponent> wsoComponents = null;	//List to collect workspace objects.
			String resolvedOccType = null;
			boolean doSetOccType   = true;
			
			if (m_tabbedPane.getSelectedIndex() == TABLE_TAB_INDEX)
			{
				G4MTable table = m_tablePane.getG4MTable();
				G4MTableModel tableModel = table.getG4MTableModel();
				
				// If no item is selected in the table, the occurrence type cannot be set.
				int[] iArray = table.getSelectedRows();
				// With no row selected there is nothing to resolve, so the combo keeps its current
				// value.
				if (iArray.length == 0)
				{
					return;		// return from method
				}

				//get the selected items from table
				logger.debug("The following ICOs are selected in the table:");
				for (int i=0; i<iArray.length; i++)
				{
					String instanceId  = tableModel.getValueAt(iArray[i], 1).toString();
					String erefUid     = tableModel.getValueAt(iArray[i], tableModel.getWSOColumnNo()).toString();
					// Sort index plus one, a 1-based position; here it is only logged.
					int    number = Integer.parseInt(tableModel.getValueAt(iArray[i], tableModel.getSortIndexColumnNo()).toString()) + 1;
					
					TCComponent wsObject  = null;
					logger.debug("instanceID=" + instanceId + "  erefUid=" + erefUid +
							"  number=" + number);

					if((erefUid!=null)&&(erefUid.length()>0))
					{						
						try
						{
							// A lookup failure is logged and that row simply contributes no
							// object, so the other rows are still resolved.
							wsObject = m_icsService.getTCComponent(erefUid);
						}
						catch (TCException ex)
						{
							Logger.getLogger(G4MInClassDialog.class).error(ex.getLocalizedMessage(), ex);
						}
					}
					
					if(wsObject != null)
					{
						if (wsoComponents == null)
						{
							wsoComponents = new ArrayList<TCComponent>();
						}
						wsoComponents.add(wsObject);
					}
				}
			}
			else
			{
				TCComponent component = m_context.getClassifiedComponent();
				if (component != null)
				{
					if (wsoComponents == null)
					{
						wsoComponents = new ArrayList<TCComponent>();
					}
					wsoComponents.add(component);
				}
			}

			if (wsoComponents == null)
			{
				// If no items are selected, the occurrencetype cannot be set.
				return;	
			}
			else
			{
				wsoComponents.trimToSize();
			}

			InterfaceAIFComponent compTo = m_app.getTargetComponent();
			for (int i=0; i<wsoComponents.size(); i++)
			{
				TCComponent wso = wsoComponents.get(i);
				// With no target component nothing is resolved, resolvedOccType stays null, and
				// the default type is used.
				if ((wso != null) && (compTo != null))
				{
					//calculate occurrence type
					String occurrenceType = getOccTypeFromPreferences(compTo, wso);

					// If a resolved item type string exists, make sure that it 
					// matches with that of all other previously analyzed ICOs. 
					// A non-empty resolved string is a prerequisite for setting the occurrence type to the GUI.
					if (i == 0)      // If this is the first ICO to be analyzed, the resolved item type gets set generally.
					{
						// The first object's type becomes the reference; a later different type
						// stops the loop. For example types "A", "A", "B" stop at the third object
						// and fall back to the default. If the first type is null, the comparison
						// is skipped and the result stays null, which also falls back to the
						// default.
						resolvedOccType = occurrenceType;
					}
					else if ((resolvedOccType != null) && (!resolvedOccType.equals(occurrenceType)))
					{
						doSetOccType = false;
						break;
					}
				}
			}
			
			// If an item type that matches a preference could be resolved...
			if (doSetOccType && resolvedOccType != null)
			{
				// The combo holds display names, so the internal type is mapped first;
				// setSelectedItem on this uneditable combo leaves the selection unchanged if that
				// name is not listed.
				m_occTypeOption.setSelectedItem(getDisplayName(resolvedOccType));//set the type to combobox if exists
			}
			else
			{
				//The selected items could not be resolved to a single item type.
			    logger.debug("A matching item type could not be resolved.");

				if ((m_defaultOccType != null) && (m_defaultOccType.length() != 0))
				{
					m_occTypeOption.setSelectedItem(getDisplayName(m_defaultOccType));
				}
			}
		}
	}

	/**
	 * Resolves the occurrence type from the preferences.
	 * 
	 * @param component - the component for which the preferences should be retrieved
	 * @param occurrence - the component to analyze 
	 * @return an occurrence type or null
	 */
	private String getOccTypeFromPreferences(InterfaceAIFComponent component, InterfaceAIFComponent occurrence)
	{
        // Delegates resolution to ConnectUtils, given the target component and the object being
        // analysed.
        return ConnectUtils.getOccTypeFromPreferences(component, occurrence);
	}        


	/**
	 * Reacts to a new form view. On the search tab the form is reset to the view in mode 1, the
	 * unit system controls follow the class's unit system, and the find-source button is shown
	 * when mapping sources exist. On the properties tab the form shows the current object's
	 * properties. In every case the search buttons and the first three tabs are enabled.
	 */
	public void viewChanged(String viewID)
	{  
		ICSView currentView = m_context.getBaseView("Form");
		logger.debug("The view has changed! (ClassName: " + currentView.getClassName() +
			      " - ViewName: " + currentView.getViewName() +
			      " - ViewID: " + viewID + ")");

		if (m_tabbedPane.getSelectedIndex() == SEARCH_TAB_INDEX)
		{
			getForm().setView(currentView, 1);
			m_formTitleBar.setShowMenu(true);
			m_unitSysSearchButton.getButton().setVisible(true);
			m_unitSysSearchButton.getButton().setEnabled(true);
			m_activeUnitMenu = m_context.getActiveUnitMenu();
			// Set the unit system to belonging to class view
			int unitSystem = currentView.getClassUnitSystem();
			// Unit system 2 is treated like 0, so both select the metric icon and text, 1 selects
			// non-metric, and any other value leaves the active unit system as it was.
			if(unitSystem == 0 || unitSystem == 2)
					unitSystem = 0;
			
			if(unitSystem == 0)
			{    			    					
				m_activeUnitMenu.setActiveUnitSystemIcon(0,false);    				
				m_context.setActiveUnitSystem(0);
				m_context.setSearchInUnitSysAndIcon(0,m_metricText); 
			}
			else if(unitSystem == 1)
			{
				m_activeUnitMenu.setActiveUnitSystemIcon(1,false);    				
				m_context.setActiveUnitSystem(1);
				m_context.setSearchInUnitSysAndIcon(1,m_nonmetricText); 
			}			
			try
			{
				String[][] sourceClasses = m_icsService.askClassMappingSources(viewID, 0);
				boolean isSourceClassFound = false;
				// Only the first row of the returned array is checked; a non-empty first row means
				// the class has mapping sources.
				if((sourceClasses!=null)&&(sourceClasses[0].length > 0))
					isSourceClassFound = true;
			    boolean isShowAllMode = areSourceMappingClassesActive();
			    m_findSourceButton.getButton().setVisible(isSourceClassFound||isShowAllMode);

			    if (isSourceClassFound)
				     m_findSourceButton.getButton().setToolTipText(m_reg.getString("displaySourceClasses", "!!!Display mapping source class(es) for this class."));
				else
				     if (isShowAllMode)
				         m_findSourceButton.getButton().setToolTipText(m_reg.getString("showAllClasses", "!!!Show all classes again"));
			}
			catch (TCException e)
			{
				logger.error(e.getLocalizedMessage(), e);
				m_findSourceButton.getButton().setVisible(false);
			}			
		}

		if (m_tabbedPane.getSelectedIndex() == PROPERTIES_TAB_INDEX)
		{
			getForm().setView(currentView, 2);
			ICSProperty[] properties = m_context.getICSApplicationObject().getProperties();
			getForm().setProperties(properties);
		}				
		// External search is enabled only when the selected class is under TOOL_COMP.
		m_externalSearchButton.setEnabled(isSelClassFromToolComp());
		m_searchButton.setEnabled(true);
		m_tabbedPane.setEnabledAt(SEARCH_TAB_INDEX,     true);		// always enable search tab
		m_tabbedPane.setEnabledAt(PROPERTIES_TAB_INDEX, true);		// always enable property tab
		m_tabbedPane.setEnabledAt(TABLE_TAB_INDEX,      true);		// always enable table tab
	}
	
	/**
	 * Returns true when any node on the path from the root to the selected tree node, or any of
	 * the tree's hidden parent IDs, has the ID "TOOL_COMP".
	 */
	private boolean isSelClassFromToolComp()
	{
		TreePath path = new TreePath(m_tree.getSelectedNode().getPath());
		
		if(path != null && path.getPathCount() > 0)
		{
			for (int i = 0; i < path.getPathCount(); i++ )
			{
				G4MTreeNode node = (G4MTreeNode)path.getPathComponent(i);
				// check if is one of parents tree nodes
				String nodeICSID = node.getICSDescriptor().getId();
				if( nodeICSID.equals("TOOL_COMP"))
				{
					return true;	
				}
			}
		}
		
		//if only hidden parents has tool component
		
		String[] parents = m_tree.getHiddenParents();
		if(parents != null && parents.length > 0)
		{
			for (int i = 0; i < parents.length; i++)
			{
				String node = parents[i];
			    if(node.equals("TOOL_COMP"))
			    {
			        return true; 
			    }
			}			
			return false;
		}		
		return false;
	}
	
	/**
	 * Refreshes everything that depends on the result set and cursor: an empty set forces the
	 * search tab, the table and properties tabs are enabled only with results, the count label,
	 * title and page counter are updated, and the form shows the current object's values.
	 * Navigation buttons follow the position; for example with 5 results at position 1, first and
	 * previous are disabled while next and last stay enabled, and with one result all four are
	 * disabled.
	 */
	public void cursorChanged()
	{
		logger.debug("The cursor has changed!");

		int max            = m_context.getICSApplicationObject().getCursorCount();
		int cursorPosition = m_context.getICSApplicationObject().getCursorPosition();
		if( max == 0)
		{
			m_tabbedPane.setSelectedIndex( SEARCH_TAB_INDEX);
		}
		
        m_tabbedPane.setEnabledAt(TABLE_TAB_INDEX, (max != 0));
        m_tabbedPane.setEnabledAt(PROPERTIES_TAB_INDEX, (max != 0));
        
        if(m_mbgEventExists && max == 0)
        	m_mbgEventExists = false;
        
        if((m_tabbedPane.getSelectedIndex() == PROPERTIES_TAB_INDEX || m_tabbedPane.getSelectedIndex() == VIEWER_TAB_INDEX)
        		&& max!=0)
        {
        	// On the properties or viewer tab the occurrence type follows the newly current
        	// object.
        	setOccurrenceType();       	
        }
        setCorrectViewerTabSens();
        m_countLabel.setText(String.valueOf(max) + " ");

		updateTitleText();

		m_firstButton.getButton().setEnabled(cursorPosition != 1);
		m_prevButton.getButton().setEnabled(cursorPosition != 1);
		m_nextButton.getButton().setEnabled(cursorPosition != max);
		m_lastButton.getButton().setEnabled(cursorPosition != max);

		m_instanceCountLabel.setText(cursorPosition + " " +
				                     m_reg.getString("g4mCounter.NAME", "!!!of") + " " +
				                     max);              

		ICSApplicationObject app = m_context.getICSApplicationObject();
		if (app.getView() != null)
		{
			// Values are read in the active unit system so the form shows them in the units the
			// user selected.
			ICSProperty[] properties = app.getICSBaseObject().getProperties(m_context.getActiveUnitSystem(), app.getView().getPropertyDescriptions());// Retrieves the attribute values in the active unit system.
			getForm().setProperties(properties);
		}
	}
	
	/**
	 * Updates the title, drag icons and form for a new current instance; the viewer is refreshed
	 * only if its tab is showing, and the properties drag icon gets the classified component's
	 * type or "noType" when there is none.
	 */
	public void instanceChanged(boolean isWithinSameView)
	{
		logger.debug("The instance has changed! " + m_context.getInstanceId());
        updateTitleText();
    	setClassifyIcon();
    	m_formPane.updateFormAndView(m_context.getMode());
    	if (m_tabbedPane.getSelectedIndex() == VIEWER_TAB_INDEX)
        {
    		m_instanceViewer.instanceChanged(isWithinSameView);
    	}
    	TCComponent component = m_context.getClassifiedComponent();
    	if(component != null)
    	{
    		m_pDragIcon.setType(component.getType());
    	}
        else
        {
            m_pDragIcon.setType("noType");
        }
	}

	public void nodeClicked(String nodeID, String node)
	{
	}
	
	/**
	 * Choosing a tree node clears the searched view, so returning to the search tab does not
	 * restore a view from an earlier search.
	 */
	public void nodeSelected(String nodeID, String node)
	{
		m_context.setViewSearched(null);
	}

	public void nodeCommand(String command, String node, String node2)
	{
		// The command is compared with the localized Select label, so this matches only while the
		// tree uses the same registry text.
		if (command.equals(m_reg.getString("g4mTreePopup.menuOption.SELECT.NAME", "!!!Select")))
		{
			m_context.setViewSearched(null);
		}
	}

	//OK button clicked!
	private void performOKAction()
	{
		logger.debug("The OK button was clicked.");
		setSelectedICOUIDsAndCloseDialog(true);
	}

    //Apply button clicked!
    private void performApplyAction()
    {
        logger.debug("The Apply button was clicked.");
        setSelectedICOUIDsAndCloseDialog(false);
    }
    
    //Set the Selected ICO UIDs and close dialog
    private void setSelectedICOUIDsAndCloseDialog( final boolean isOkAction)
    {
        AIFComponentContext[] compo = null;
        int[] pos = null;
        
        if (m_tabbedPane.getSelectedIndex() == TABLE_TAB_INDEX)
        {
            try
            {
                G4MTable table = m_tablePane.getG4MTable();
                G4MTableModel tableModel = table.getG4MTableModel();
            
                // Get the selected rows inside the table
                int[] iArray = table.getSelectedRows();
                compo = new AIFComponentContext[iArray.length];
                pos = new int[iArray.length];
                m_selectedICOUIDs = new String[iArray.length];
                
                // The arrays are allocated before the empty check, so with no selected rows the
                // stored UIDs become an empty array and the dialog stays open after the message.
                if( iArray.length == 0)
                {
                    MessageBox.post(m_reg.getString("g4mNoICOSelected.TEXT", "!!!You have not selected an ICO!\nPlease select at least one ICO or click the CANCEL button."), 
                                    m_reg.getString("g4mNoICOSelected.TITLE", "!!!No ICO selected"), MessageBox.INFORMATION);
                    return;
                }
                else
                {
                    logger.debug("The following ICOs were selected in the table:");
                    for (int i = 0; i < iArray.length; i++)
                    {
                        String icoID  = tableModel.getValueAt( iArray[i], 2).toString();
                        String icoUid = tableModel.getValueAt( iArray[i], tableModel.getUIDColumnNo()).toString();
                        String erefUid = tableModel.getValueAt( iArray[i], tableModel.getWSOColumnNo()).toString();
                        int    number = Integer.parseInt(tableModel.getValueAt( iArray[i], tableModel.getSortIndexColumnNo()).toString()) + 1;
                        
                        TCComponent wsObject  = null;
                        logger.debug("icoID=" + icoID + "   icoUID=" +
                        icoUid + "  erefUid=" + erefUid +
                        "  number=" + number);
                        
                        if((erefUid!=null)&&(erefUid.length()>0))
                        {
                            // Unlike setOccurrenceType, a failed lookup here aborts the whole
                            // selection through the catch below.
                            wsObject = m_icsService.getTCComponent( erefUid);
                        }
                        compo[i] = new AIFComponentContext(null, wsObject, icoID);          
                        pos[i] = number;
                        m_selectedICOUIDs[i] = icoUid;
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                return;
            }
		}
		else
		{
		    compo = new AIFComponentContext[1];
            pos = new int[1];
		    
			// This value is the number of results, so the message appears only when there are no
			// results at all.
			int cursorPos = m_context.getICSApplicationObject().getCursorCount();
			if( cursorPos == 0)
			{
			    MessageBox.post(m_reg.getString("g4mNoICOSelected.TEXT", "!!!You have not selected an ICO!\nPlease select at least one ICO or click the CANCEL button."), 
                        m_reg.getString("g4mNoICOSelected.TITLE", "!!!No ICO selected"), MessageBox.INFORMATION);
			    return;
			}
			
			compo[0] = new AIFComponentContext(null, m_context.getClassifiedComponent(), m_context.getInstanceId());
    		pos[0] = m_context.getICSApplicationObject().getCursorPosition();
    		m_selectedICOUIDs = new String[1];
            m_selectedICOUIDs[0] = m_context.getInstanceId();
		}

		// Attach the selected item (if any) to a stand-alone ICO.
		if (m_enableItemCreation)
		    attachItemsToStandAloneICOs( compo, pos, isOkAction);
		else
		{
		    if(isOkAction)
		    {
    		    fireInClassDialogInstanceSelected(compo);
    		    closeDialogs();
		    }
		}
    }
	
	/**
	 * Queues an operation that attaches the selected items to stand-alone ICOs. When it ends,
	 * listeners are always notified, for both OK and Apply, but only OK closes the dialogs, and
	 * only when the operation's confirmation result is 0.
	 */
	private void attachItemsToStandAloneICOs(final AIFComponentContext[] theComponents, int[] theWorkObjectPos, final boolean isOkAction)
	{
	    final G4MAttachItemsToStandAloneICOsOperation g4mAttachItemsToStandAloneICOsOperation =
			new G4MAttachItemsToStandAloneICOsOperation(theComponents, theWorkObjectPos, m_context);
	    g4mAttachItemsToStandAloneICOsOperation.addOperationListener(new InterfaceAIFOperationListener()
			{
				public void startOperation(String operationDesc)
				{					
				}

				public void endOperation()
				{
				    fireInClassDialogInstanceSelected(theComponents);
				    if(isOkAction)
				    {
				        if (g4mAttachItemsToStandAloneICOsOperation.getConfirmationDialogRes() == 0)
				            closeDialogs();
				    }						
				}
			});
		m_session.queueOperation(g4mAttachItemsToStandAloneICOsOperation);
	}
    
    /**
     * Method performAttributeSearch
     * Searches according to the search criteria on the Search tab
     */
	protected void performAttributeSearch()
	{
	    try
        {
            logger.debug("The search by attributes button was clicked!!!");
            if( !getForm().syncValues())
            {
                return;
            }
            m_lastSearchProperties = getForm().getProperties();
            m_session.setStatus(m_reg.getString("g4mSearch.MESSAGE", "!!!Search ..."));            
            if(m_context == null)
            {
            	MessageBox.post(m_reg.getString("icaXmlImport.ERROR.MSG2","!!!Please check tcserver log files for details."), m_reg.getString("g4mError.NAME", "!!!Error"), MessageBox.ERROR);
            	return;
            }
            m_context.removeG4MViewListener(this);

            // Property order results from the helpers: the unit system is prepended to the form
            // values, object ID values and the component criterion are appended, the type
            // criterion is added, and the revision rule, if enabled, is prepended. For example
            // form values [a, b] with an ID entered become [R, U, a, b, ID, *] before any
            // component or type entries are added.
            ICSProperty[] properties = appendRevisionRuleProperty( 
                    appendWsoTypeProperty( 
                            appendSearchCompProperty( 
                                    appendObjectIdProperty(
                                    		appendUnitSystemProperty( getForm().getProperties())))));
            @SuppressWarnings("unused")
            int searchCount = 0;
            //search
			m_context.search( properties, false, false);
			// The reduction does not fire a cursor change here; a single cursor change is fired
			// after filtering, so listeners see the final result set.
			reduceSearchResult( false);
			//show info if nothing found
			if( m_context.getICSApplicationObject().getCursorCount() == 0)
            {
                // Two messages distinguish nothing found from results that were all removed by
                // filterSearchResult.
                MessageBox.post( m_reg.getString("g4mHeader.findMessage.MESSAGE", "!!!Nothing found"), 
                        m_reg.getString("g4mHeader.findMessage.TITLE", "!!!Find by Attributes"), MessageBox.INFORMATION);
            }
			else
			{
				filterSearchResult();
				//show info if nothing is left after filtering the search result
			    if (m_context.getICSApplicationObject().getCursorCount() == 0)
                {
				    MessageBox.post( m_reg.getString("g4mHeader.findMessage2.MESSAGE", "!!!No objects can be used as cloning template for the current group/role"), 
				            m_reg.getString("g4mHeader.findMessage.TITLE", "!!!Find by Attributes"), MessageBox.INFORMATION);
                }
			}
			
            m_context.fireCursorChanged();
         
            m_context.addG4MViewListener(this);
            
            // Deferred so it runs after the cursor change refresh, which overwrote the form with
            // the current object's values; the search criteria are then put back into the form.
            SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        getForm().setProperties(m_lastSearchProperties);
                        m_session.setReadyStatus();
                    }
            });
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            // Removing before adding leaves exactly one registration of the view listener,
            // whichever step failed.
            if (m_context != null)
            {
                m_context.removeG4MViewListener(this);
                m_context.addG4MViewListener(this);
            }
            m_session.setReadyStatus();
        }
	}
	
	private void performExternalSearch()
	{
		// The operation is told whether a reduced ICO list is active; the dialog closes once it is
		// queued.
		MRMExternalSearchOperation searchOp = new MRMExternalSearchOperation(m_context, m_reducedICOList == null ? false : true);
		m_session.queueOperation(searchOp);
		closeDialogs();
	}

	/**
	 * Searches by object ID alone: the form is cleared and only the component, type, object ID and
	 * revision rule criteria are used, so class attributes and unit system play no part. Nothing
	 * is searched when the ID field is empty. The searched view and last criteria are cleared so
	 * the search tab does not restore an earlier attribute search.
	 */
	protected void performObjectIDSearch()
	{
		logger.debug("The search by ID button was clicked!!!");
		m_session.setStatus(m_reg.getString("g4mSearch.MESSAGE", "!!!Search ..."));              
		getForm().clear();

		ICSProperty[] properties = appendRevisionRuleProperty( 
				appendObjectIdProperty(
						appendWsoTypeProperty( 
								appendSearchCompProperty(new ICSProperty[0]))));
		String strValue = m_OIDtextField.getText();
		if (strValue != null && strValue.length() > 0 )
		{
			//search
			try
			{
				if(m_context != null)
				{
					m_context.setViewSearched(null);
					m_context.search( properties, true);
				}
				m_lastSearchProperties = null;
                                // With a reduced ICO list active this narrows the result and fires
                                // a cursor change; without one it returns at once.
                                reduceSearchResult();
				//show info if nothing found
				int max = 0;
				if( m_context != null)
				{
					max = m_context.getICSApplicationObject().getCursorCount();
				}
				
				if(max == 0)
				{
					MessageBox.post( m_reg.getString("g4mHeader.findIdMessage.MESSAGE", "!!!Nothing found with ID") + " " + "\"" + m_OIDtextField.getText() + "\"", 
					m_reg.getString("g4mHeader.findIdMessage.TITLE", "!!!Find Object by ID"), MessageBox.INFORMATION);    						
				}
				else
				{
					filterSearchResult();
					if (m_context != null)
					{
						max = m_context.getICSApplicationObject().getCursorCount();
					}
	
					if (max == 0)
					{
					    MessageBox.post( m_reg.getString("g4mHeader.findMessage2.MESSAGE", "!!!No objects can be used as cloning template for the current group/role"), 
					            m_reg.getString("g4mHeader.findMessage.TITLE", "!!!Find by Attributes"), MessageBox.INFORMATION);
					}
				}
			}
			catch (TCException e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}

			m_session.setReadyStatus();
		}
	}
	
	/**
     * Action listener.
     * User has clicked the clear button, OK button, apply button or one of the search buttons.
	 * */
	public void actionPerformed(ActionEvent event)
    {
		logger.debug("");
    	if (event.getSource() == m_clearButton.getButton())
    	{
            m_OIDtextField.setText("");
            m_OIDRevtextField.setText("");
    		m_compTextField.setText("");
    	}
    	else if(event.getSource() == m_okButton)
    	{
			performOKAction();
		}
    	else if(event.getSource() == m_applyButton)
    	{
    	    performApplyAction();
    	}
		else if (event.getSource() == m_searchButton)
		{
		    if(isMultipleRelationalOpsUsed(m_compTextField.getText()))
		    {
		        MessageBox.post(m_reg.getString("g4mInClassSearchComponentIDorClass.MSG", "!!!Do not use the AND or OR operator multiple times in the assembly search."),
						        m_reg.getString("g4mInClassSearchComponentIDorClass.TITLE","!!!Search by Components"), MessageBox.ERROR);
                return;
		    }
			performAttributeSearch();
		}
		else if(event.getSource() == m_externalSearchButton )
		{
			performExternalSearch();
		}
		else
		{
		    if(isMultipleRelationalOpsUsed(m_compTextField.getText()))
		    {
			    MessageBox.post(m_reg.getString("g4mInClassSearchComponentIDorClass.MSG", "!!!Do not use the AND or OR operator multiple times in the assembly search."),
	                            m_reg.getString("g4mInClassSearchComponentIDorClass.TITLE","!!!Search by Components"), MessageBox.ERROR);
	            return;
		    }
			performObjectIDSearch();
		}
	}
	
	/**
     * Method appendProperty
     * Adds a property to a list of other properties.
     * 
     * @param list  Existing list of properties (assumed to be freshly instantiated)
     * @param prop  Property to be added
     * @return the property list
     */
	private ICSProperty[] appendProperty( ICSProperty[] list, ICSProperty prop)
	{
		ICSProperty[] newList = new ICSProperty[list.length + 1];
    	for( int i = 0; i < list.length; i++)
    	{
    		newList[i] = list[i];
    	}
    	newList[newList.length - 1] = prop;
    	return newList;
	}
    
    /**
     * Method appendSearchCompProperty
     * When the search string is modified based on the component criteria entered in the dialog.
     * 
     * @param list  Existing list of properties (assumed to be freshly instantiated)
     * @return the property list
     */
    private ICSProperty[] appendSearchCompProperty( ICSProperty[] list)
    {
    	String strValue = m_compTextField.getText();
    	if( !strValue.equals(""))
    	{
    		ICSProperty prop = null;
    		if(m_compSearchMode == SEARCH_BY_CLASS_ID_INDEX)
    			prop = new ICSProperty( -722, "<-600:" + 
                        strValue +">");
    		else
    			prop = new ICSProperty( -722, "<-599:" + 
    						strValue +">");
    		list = appendProperty( list, prop);
    		if( m_context != null)
    		{
    			m_context.getICSApplicationObject().setProperties(list);
    		}
    	}
    	return list;
    }
    
    
    /**
     * Method appendWsoTypeProperty
     * When the search string is modified based on the wso type entered in the "Side search panel".
     * 
     * @param list  Existing list of properties (assumed to be freshly instantiated)
     * @return the property list
     */
    private ICSProperty[] appendWsoTypeProperty( ICSProperty[] list)
	{
		String strValue = m_searchDragIcon.getType(); 
		if( !strValue.equals(""))
		{						
			list = ICSHelper.addWsoOrIcoTypeToSearchProperties( strValue, list);
			if( m_context != null)
			{
				m_context.getICSApplicationObject().setProperties(list);
			}
		}
		return list;
	}
				
	/**
	 * Adds the currently selected unit system to the search.
	 * @param existing search properties.
	 * @return updated search properties.
	 */
    private ICSProperty[] appendUnitSystemProperty( ICSProperty[] properties)
	{
		String strValue = Integer.toString(m_context.getActiveUnitSystem());
		ICSProperty[] newProps = new ICSProperty[properties.length + 1];
		newProps[0] = new ICSProperty(-630, strValue);
		System.arraycopy(properties, 0, newProps, 1, properties.length);
		return newProps;
	}
	
	/**
     * Method ICSProperty[] appendObjectIdProperty(ICSProperty[] list)
     * Sets up the search properties based on the object id and revision text.
     * 
     * @param list  Existing list of properties (assumed to be freshly instantiated)
     * @return the property list
     */
    private ICSProperty[] appendObjectIdProperty(ICSProperty[] list)
    {
    	String objectOIDText = m_OIDtextField.getText();
        String objectOIDRevText = m_OIDRevtextField.getText();
    	if( objectOIDText != null && objectOIDText.length() > 0)
    	{
            String text = objectOIDText;
            if( objectOIDRevText != null && objectOIDRevText.length() > 0)
            {
                text += m_iDRevSep + objectOIDRevText;
            }
            else
            {
                text += " | " + objectOIDText + m_iDRevSep + "*";
            }
            ICSProperty prop = new ICSProperty( -599, text);
            list = appendProperty( list, prop);
            prop = new ICSProperty( -600, "*");
            list = appendProperty( list, prop);
            if( m_context != null)
            {
                m_context.getICSApplicationObject().setProperties(list);
            }
        }
    	return list;
    }
    
   /**
    *  Method appendRevisionRuleProperty
    *  Appends a combined revision rule search parameter's value to the existing Search properties.
    *  
    *  @param ICSProperty[] list  Existing list of properties (assumed to be freshly instantiated)
    *  @return ICSProperty[] the property list
    */
   private ICSProperty[] appendRevisionRuleProperty(ICSProperty[] properties)
   {
   	   if (m_revisionRuleHelper.isRevisionRuleSearchEnabled())
   	   {
   		   // Make a new array where the property value will be the first item in the array
   		   String value = m_revisionRuleHelper.getRevisionRuleSearchName();
   		   ICSProperty[] newProperties = new ICSProperty[properties.length + 1];
   		   newProperties[0] = new ICSProperty(-726, value);
   		   System.arraycopy(properties, 0, newProperties, 1, properties.length);
   		   properties = newProperties;
   	   }
   	   return properties;
   }
    
    /**
     * Returns null when the occurrence selection was not requested; otherwise the internal name of
     * the selected display name, or the display name itself when no loaded info matches.
     */
    public String getOccurrenceType()
    {
        if (!m_showOccurrenceTypeSelection)
        {
            return null;
        }
        else
        {
        	return getRealNameForDisplayName((String) m_occTypeOption.getSelectedItem());
        }
    }
    
    /**
     * Valid only for dialogs built with occurrence type selection, since m_occPanel is created
     * only then.
     */
    public void setOccurrenceTypeSelectionVisible(boolean visible)
    {
    	m_occPanel.setVisible(visible);
    }
    
    /**
     * Returns the search results behind the selection. On the table tab each row's sort index is
     * used directly as the result index; elsewhere the 1-based cursor position is converted, so
     * position 3 gives result 2.
     */
    public ICSSearchResult[] getSelectedICOs()
    {
       	logger.debug("");
        int number;
        ICSSearchResult searchResult;
        ICSApplicationObject app = m_context.getICSApplicationObject();
        
    	if (m_tabbedPane.getSelectedIndex() == TABLE_TAB_INDEX)
        {
			G4MTable table = m_tablePane.getG4MTable();
		    G4MTableModel tableModel = table.getG4MTableModel();
		    int[] iArray = table.getSelectedRows();
		    ICSSearchResult[] searchResults = new ICSSearchResult[iArray.length];
		    
		    logger.debug("The following ICOs were selected in the table:");
		    for (int i=0; i<iArray.length; i++)
		    {
		    	number = Integer.parseInt(tableModel.getValueAt( iArray[i], tableModel.getSortIndexColumnNo()).toString());
		    	logger.debug("iCount=" + i + "  number=" + number);
		    	searchResult = app.getSearchResult(number);
		    	searchResults[i] = searchResult;
		    }
		    return searchResults;
		}
		else
		{
			number = app.getCursorPosition();
			ICSSearchResult[] result = new ICSSearchResult[1];
		    result[0] = app.getSearchResult(number - 1);
			return result;
		}
    }
    
	/**
	 * The viewer tab is enabled on the table and search tabs whenever results exist; on the
	 * properties tab the current result must also have a classified object UID; on the viewer tab
	 * itself it stays enabled.
	 */
	private void setCorrectViewerTabSens()
    {
		int index = m_tabbedPane.getSelectedIndex();
		if ((index == TABLE_TAB_INDEX) || (index == SEARCH_TAB_INDEX))
		{
            int i = m_context.getICSApplicationObject().getCursorCount();
			m_tabbedPane.setEnabledAt(VIEWER_TAB_INDEX, (i > 0));
		}
		else
		if (index == PROPERTIES_TAB_INDEX)
		{
			int i = m_context.getICSApplicationObject().getCursorCount();
			m_tabbedPane.setEnabledAt(VIEWER_TAB_INDEX, (i > 0 && m_context.getClassifiedObjectUid() != null && m_context.getClassifiedObjectUid().length() > 0));
		}
		else
		{
			m_tabbedPane.setEnabledAt(VIEWER_TAB_INDEX, true);
		}
    }
    
    /**
     * The listener list is created on first registration; firing with no list does nothing.
     */
    public void addG4MInClassDialogListener(InterfaceG4MInClassDialogListener listener)
	{
		if (m_InstanceListenerList == null)
		{
			m_InstanceListenerList = new EventListenerList();
		}
		m_InstanceListenerList.add(InterfaceG4MInClassDialogListener.class, listener);
	}

	public void removeG4MInClassDialogListener(InterfaceG4MInClassDialogListener listener)
	{
		if (m_InstanceListenerList != null)
		{
			m_InstanceListenerList.remove(InterfaceG4MInClassDialogListener.class,listener);
		}
	}

	public void fireInClassDialogInstanceSelected(AIFComponentContext[] theComponents)
	{
        if (m_InstanceListenerList != null)
		{
			Object[] listeners = m_InstanceListenerList.getListenerList();
			// EventListenerList stores class and listener pairs, so the loop steps by two from the
			// end; with two listeners the array length is 4 and entries 2 and 0 are checked,
			// calling the later-registered listener first.
			for (int i = listeners.length - 2; i >= 0; i -= 2)
			{
				if (listeners[i] == InterfaceG4MInClassDialogListener.class)
				{
					((InterfaceG4MInClassDialogListener)listeners[i + 1]).inClassDialogInstanceSelected(theComponents, this);
				}
			}
		}
	}
	/**
	 * Shows the dialog; except when the host application ID is the MRM application, it hides the
	 * dialog again when setVisible(true) returns.
	 */
	public void run()
	{	
		logger.debug("");
		setVisible(true);
		if(!m_app.getApplicationId().equals("com.teamcenter.rac.cme.mrm.MRMApplication"))
		{
		setVisible( false);
		}
	}	
	/**
	 * On show, both viewers are inserted and the class viewer refreshed before the window appears.
	 * The BOM tree table of the instance viewer is added as component event listener on show and
	 * removed on hide, so it receives session events only while the dialog is visible.
	 */
	public void setVisible(boolean visible)
	{
		logger.debug("" + visible);

		if(visible)
		{
			if (m_instanceViewer != null)
			{
				m_instanceViewer.insertG4MViewer();
			}
			if(m_classViewer != null)
			{
				m_classViewer.insertG4MViewer();
				m_classViewer.viewChanged(false);
			}
		}
		
		// The event listener is added when showing and removed when hiding the dialog.
		if (m_instanceViewer != null)
		{
			G4MViewer viewer = m_instanceViewer.getG4MViewer();
			BOMTreeTable bomTreeTable = null;
            if (viewer != null)
            {
            	bomTreeTable = viewer.getBOMTree();
            }
			if (visible)
			{
				if (m_tabbedPane.getSelectedIndex() == VIEWER_TAB_INDEX)
				{
					m_instanceViewer.instanceChanged(true, true);
				}
				if (bomTreeTable != null)
				{
					viewer.getSession().addAIFComponentEventListener(bomTreeTable);
				}
			}
			else
			{
				if (bomTreeTable != null)
				{
					viewer.getSession().removeAIFComponentEventListener(bomTreeTable);
				}
			}
		}
		
		super.setVisible(visible);
	}

	public void modeChanged()
	{
	    getForm().setMode(m_context.getMode());
	}

	public G4MInstanceViewer getInstanceViewer()
	{
		return m_instanceViewer;
	}

	/**
	 * Assumes the instance viewer has a G4MViewer.
	 */
	public AbstractBOMTreeViewPanel getAbstractViewer()
	{
		return m_instanceViewer.getG4MViewer().getBOMLineViewer();
	}

	/**
	 * Restricts the class tree to the given classes and refreshes it.
	 */
	public void setReducedClassList(final String[] classList)
	{
        logger.debug("");
		m_reducedClassList = classList;
		m_tree.setReducedClassList(m_reducedClassList);
		m_tree.refresh("ICM", true, false);
	}
    
    /**
     * Selecting the table tab triggers the tab change listener, which reads the first result and
     * refreshes the table.
     */
    public void selectTableTab()
    {
    	if(m_tabbedPane.getSelectedIndex() != TABLE_TAB_INDEX)
			m_tabbedPane.setSelectedIndex(TABLE_TAB_INDEX);
    }
    
    /**
     * A location of 1 pixel collapses the left side, leaving almost the whole width to the tabs.
     */
    public void setSplitPaneLoacation()
    {
    	m_splitPane.setDividerLocation(1);
        m_splitPane.setDividerSize(7);  
    }
    
    /**
     * With a list, the title gets the restricted suffix, the context searches exactly those UIDs,
     * and if anything is found the first result is read and its view remembered. The deferred step
     * shows the table tab; if it is already selected, no change event fires, so the table is
     * refreshed directly. With null, a deferred step clears the restriction, restores the title,
     * turns instance counts on and refreshes the tree.
     */
    public void setReducedICOList(final String[] reducedICOList) throws TCException
    {
        logger.debug("");
        m_reducedICOList = reducedICOList;
        if (m_reducedICOList != null)
        {
        	m_restrictedSearchString = " " + m_reg.getString("g4mInClassDialogRestricted.TITLE", "!!!(Restricted Search)");
    	    setTitle(m_inClassTitle);
    	    
    		if (m_context.search(m_reducedICOList) > 0)
    		{
    			m_context.read(1);
    			ICSView searchedView = m_context.getICSApplicationObject().getView();
    			if (searchedView != null)
    			{
    				m_context.setViewSearched(searchedView);
    			}
    		}
    		Utilities.invokeLater(new Runnable()
    		{
    			public void run()
    			{
    				if (m_tabbedPane.getSelectedIndex() != TABLE_TAB_INDEX)
    				{
    					m_tabbedPane.setSelectedIndex(TABLE_TAB_INDEX);
    				}
    				else
    				{
    					m_tablePane.updateTable();
    					G4MTable table = m_tablePane.getG4MTable();
    					if (table != null) 
    					{
    						table.setSelectionMode(m_selectionMode);
    					}
    				}
    				m_tree.expandToClass(m_context.getViewId());
    			}
    		});
        }
        else
        {
        	Utilities.invokeLater(new Runnable()
    		{
    			public void run()
    			{
    				m_tree.setshowInstanceCount(true);	// enable instance counter in the tree nodes
    				m_restrictedSearchString = "";
    				setTitle(m_inClassTitle);
    				m_tree.refresh("ICM", true, false);
    			}
    		});
        }
    }

    /**
     * A non-null map turns instance counts on in the tree and a null map turns them off; the tree
     * is refreshed either way.
     */
    public void setGCSICOsCountMap(Map map)
    {
        if (map != null)
        {
            m_tree.setshowInstanceCount(true);
        }
        else
        {
            m_tree.setshowInstanceCount(false);
        }
        m_tree.setGCSICOsInstanceMap(map);
        m_tree.refresh("ICM", true, false);
    }

    public G4MTree getTree()
	{
		return m_tree;
	}
	
	public ICSApplicationObject getICSApplicationObjet()
	{
		return m_context.getICSApplicationObject();
	}
	
	public int getG4MFormTextFieldIndex()
	{
		return m_g4mFormTextFieldIndex;
	}
    
    /**
     * Narrows the result and then fires a cursor change.
     */
    private void reduceSearchResult() 
    {
        reduceSearchResult(true);
    }

   /**
    * Keeps only results whose ICO UID is in the reduced list, in the order of that list and taking
    * the first match for each UID; for example list [u2, u1] with results [u1, u2, u3] gives [u2,
    * u1]. Does nothing without a reduced list or context, and fires a cursor change only when
    * asked.
    */
   private void reduceSearchResult(boolean theReadFirst)
   {
       if( m_reducedICOList == null || m_context == null)
           return;

       ICSSearchResult[] initialSearchResult = m_context.getICSApplicationObject().getSearchResult();
       List resultList = new ArrayList();
       resultList.clear();

       for (int i = 0; i < m_reducedICOList.length; i++)
       {
           for (int j = 0; j < initialSearchResult.length; j++)
           {
               ICSSearchResult gcsSearchResult = initialSearchResult[j];
               if( gcsSearchResult.getIcoUid().equals(m_reducedICOList[i]))
               {
                   resultList.add(gcsSearchResult);
                   break;
               }
           }
       }
       ICSSearchResult[] modifiedSearchResult = new ICSSearchResult[resultList.size()];
       resultList.toArray(modifiedSearchResult);

       m_context.getICSApplicationObject().setSearchResult(modifiedSearchResult);
       if(theReadFirst)
           m_context.fireCursorChanged();
   }
   
   /**
    * Drops results whose workspace object is missing or may not be created as m_className; for
    * "EBOP" the object must also be a generic or product BOP. A result whose lookup throws is
    * kept. Survivors are copied in order into an array of the counted length, for example 4
    * results with the second and fourth rejected give 2. Does nothing before setClassName has been
    * called.
    */
   protected void filterSearchResult()
   {
	   if (m_className == null)
	   {
		   return;
	   }
	   ICSSearchResult[] initialSearchResult = m_context.getICSApplicationObject().getSearchResult();
	   int newLength = initialSearchResult.length;
	   for (int i = 0; i < initialSearchResult.length; i++)
	   {
		   try
		   {
			   TCComponent wso = m_context.getClassificationService().getTCComponent(initialSearchResult[i].getWsoUid());
			   if (wso == null || !TCUtilities.isAllowedToCreate(wso, m_className))
			   {
				   initialSearchResult[i] = null;
				   newLength--;
			   }
			   else if (m_className.equals("EBOP") && (!(wso instanceof TCComponentMEGenericBOP) && !(wso instanceof TCComponentMEProductBOP)))
			   {
				   initialSearchResult[i] = null;
				   newLength--;
			   }
		   }
		   catch (TCException e)
		   {
		       logger.error(e.getLocalizedMessage(), e);
		   }
	   }
	   
	   ICSSearchResult[] modifiedSearchResult = new ICSSearchResult[newLength];
	   int counter = 0;
	   for (int i = 0; i < initialSearchResult.length; i++)
	   {
		    if (initialSearchResult[i] != null)
		    {
		    	modifiedSearchResult[counter] = initialSearchResult[i];
		    	counter++;
		    }
	   }
	   m_context.getICSApplicationObject().setSearchResult(modifiedSearchResult);
   }    
    
   /**
    * Retrieves the result set of the query. 
    * 
    * @return the resulting ICOs of the query.
    */
   public ICSSearchResult[] getSearchResult()
   {
		return m_context.getICSApplicationObject().getSearchResult();
   }
   
   public boolean areSourceMappingClassesActive()
   {
	   return m_sourceMappingClassesActive;
   }
      
   public void setSourceMappingClassesActive(boolean isActive)
   {
	   logger.debug("" + isActive);
       m_sourceMappingClassesActive = isActive;
       if (isActive)
       {
           m_findSourceButton.getButton().setToolTipText(m_reg.getString("showAllClasses", "!!!Show all classes again"));
           m_findSourceButton.getButton().setVisible(true);
       }
       else
       {
           m_findSourceButton.getButton().setVisible(false);
       }
   }
   
   /**
    * Stores the class name used by filterSearchResult and picks the registry text shown by
    * setTitle(); any name other than the six listed gives an empty context name.
    */
   public void setClassName(String className)
   {
	   m_className = className;
	   if(className.equals("MEProcess"))
	   {
	       m_contextName = m_reg.getString("processOnly");
	   }
	   else if(className.equals("MEOP"))
	   {
		   m_contextName = m_reg.getString("operationOnly");
	   }
	   else if(className.equals("Item"))
	   {
		   m_contextName = m_reg.getString("itemOnly");
	   }
	   else if(className.equals("MEWorkarea"))
	   {
		   m_contextName = m_reg.getString("workareaOnly");
	   }
       else if(className.equals("EBOP"))
       {
           m_contextName = m_reg.getString("gbopOrpbopOnly");
       }
       else if(className.equals("Mfg0MEPlantBOP"))
       {
           m_contextName = m_reg.getString("plantbopOnly");
       }
	   else
	   {
		   m_contextName = "";
	   }
   }
	
/* Occurrence Types */
   
   // The preference service
   protected TCPreferenceService m_prefService;

   // All possible occurrence types
   private DisplayTypeInfo[] m_allOccTypesDisplayInfos;
   
   /**
	 * Gets the occurrence types display value based on the
	 * occurrence types OBJECT STRING value. If not
	 * found, return the same name.
	 * @param name
	 * @return The display value if found, else the same name
	 */
	private String getDisplayName(String name)
	{
		if(m_allOccTypesDisplayInfos!=null)
		{
			for (DisplayTypeInfo info : m_allOccTypesDisplayInfos)
			{
				if(info.getTypeName().equals(name))
				{
				    logger.debug("Name " + name + "   Display Name " + info.getDisplayTypeName()); 
						return info.getDisplayTypeName();
				}
		  }
		}
		logger.debug("Nothing found - returning: " + name);
		return name;
    }
	
	/**
	 * Gets the occurrence types OBJECT STRING name based
	 * on the occurrence types display value. If not
	 * found, return the same display name.
	 * @param displayName
	 * @return The internal object name
	 */
	private String getRealNameForDisplayName(String displayName)
	{
		if(m_allOccTypesDisplayInfos!=null)
		{
			for (DisplayTypeInfo info : m_allOccTypesDisplayInfos)
			{
				if(info.getDisplayTypeName().equals(displayName))
				{
				    logger.debug("Display Name " + displayName + "   Name " + info.getTypeName());
				
						return info.getTypeName();
				}
		  }
		}
		logger.debug("Nothing found - returning: " + displayName);
		return displayName;
	}
	
	public G4MUserAppContext getContext()
	{		
		return m_context;
	}
	
	public String[] getSelectdICOUIDs()
	{
	    return m_selectedICOUIDs;
	}
	
	public void setEnableItemCreation(boolean enable)
	{
	    m_enableItemCreation = enable;
	}
	
	/** True if the OR or AND operator is used more than once in the search, for example "x | y | z" */
	private boolean isMultipleRelationalOpsUsed(String searchStr)
	{
	    if(searchStr.indexOf(" | ") != searchStr.lastIndexOf(" | "))
	    {
	        return true;
	    }
	    if(searchStr.indexOf(" & ") != searchStr.lastIndexOf(" & "))
	    {
	        return true;
	    }
	    // Both AND and OR operators in search
	    if(searchStr.contains(" & ") && searchStr.contains(" | "))
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * The button is shown only when both the request and the MRMGTCCloudAccess preference are
	 * true; a missing preference counts as false.
	 */
	public void showExternalSearchButton(boolean visible)
	{
		Boolean mrmGTC = m_prefService.getLogicalValue("MRMGTCCloudAccess");
		m_externalSearchButton.setVisible((mrmGTC != null ? mrmGTC.booleanValue() : false) && visible);
	}

	/**
	 * Opens the component picker: in component ID mode (value 0) a second dialog with selection
	 * mode 2 and no component field is created once and shown; in class ID mode only a message
	 * appears. This listener registers on that dialog, so chosen components are written back into
	 * this dialog's component field.
	 */
	public class G4MCompButtonListener implements ActionListener, InterfaceG4MInClassDialogListener
	{
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if(m_compSearchMode == 0)
				{
					if(m_compContext == null)
					{
						m_compContext = new G4MUserAppContext(m_app, "ICM");
					}
					if(m_compDialog == null)
					{
						m_compDialog = new G4MInClassDialog(m_compContext.getApplication(), 2, false);
						m_compDialog.addG4MInClassDialogListener(this);
						m_compDialog.setTitleText(m_reg.getString("g4mAddCompTitle.NAME", "!!!Select component as additional search criterion"));
					}
					m_compDialog.run();					
				}
				else
				{
					MessageBox.post(m_reg.getString("g4mInClassSearchComponentID.NAME", "Search by Component Class ID"), m_reg.getString("g4mInClassSearchComponentID.NAME", "Search by Component Class ID"), MessageBox.INFORMATION);					
				}
			}
			catch (Exception e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		
		public void inClassDialogInstanceSelected(AIFComponentContext[] theComponents, G4MInClassDialog inClassDialog)
		{
			InterfaceAIFComponent wso = null;
			for(AIFComponentContext context : theComponents)
			{
				wso = context.getComponent();
				if (wso != null)
				{
					try
					{
						// Each chosen component adds "item_id", the separator and
						// "current_revision_id"; for example items P1/A and P2/B selected together
						// give "P1/A | P2/B" in an empty field.
						appendCompClassText(wso.getProperty("item_id") + m_iDRevSep + wso.getProperty("current_revision_id"));
					}
					catch (Exception e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}	
		}
	}
	
	/**
	 * Replaces the combo box choices and optionally selects one; valid only when the occurrence
	 * type panel exists, and getOccurrenceType maps the values back to internal names only where
	 * they match loaded display infos.
	 */
	public void setOccTypes(String[] occTypes, String selected)
	{
		m_occTypeOption.setModel(new DefaultComboBoxModel(occTypes));
		if(selected!=null)
			m_occTypeOption.setSelectedItem(selected);
	}

}
