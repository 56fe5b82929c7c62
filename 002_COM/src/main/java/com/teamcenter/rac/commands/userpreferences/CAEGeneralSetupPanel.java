/*
 * Builds a Swing preferences panel for simulation-tool settings and moves values between its
 * widgets and the preference service. The constructor first builds the widgets in initPanel and
 * then loads stored values in readPreferences. The order matters because loading the two tool
 * lists filters them against the tool names that initPanel fetches from the simulation tool
 * management service. Each loader records the value it read in initialPreferences; savePreferences
 * checks the current widget values against those records with validateSavePreferences and queues
 * entries in vectorToSave, though the two tool lists are queued every time. After a successful
 * save, afterSavePreferences refreshes the Simulation Tools toolbar and, when the root or revision
 * rule changed, reloads the tool choices and prunes both lists.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.search.CAESearchDialogPanel;
import com.teamcenter.rac.common.search.CAESearchDlgSelection;
import com.teamcenter.rac.common.services.ITcSimToolManagementService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCAEItem;
import com.teamcenter.rac.kernel.TCComponentCAEItemRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * Advanced Preferences panel to get various CAE preferences. This class allows
 * the user to pick a CAE tool item/item revision and stores its uid string in
 * the CAE_tool_configuration_root preference. In addition, this class allows
 * user to store values in the temporary location paths for Unix and Windows,
 * the favorite simulation tools, the simulation tools in the toolbar, the
 * tool revision rule and the tool release status.
 * 
 */
public class CAEGeneralSetupPanel extends AbstractPreferencesPanel implements CAESearchDlgSelection
{
    /**
     * Registry used by invokeSearch to build the search command from the "openSearchCommand" key;
     * the other lookups go through the inherited r.
     */
    public static Registry                          reg                                           = Registry.getRegistry("com.teamcenter.rac.commands.userpreferences.userpreferences");
    /**
     * Holds the CAE_enable_context_based_menu value, saved as the TRUE or FALSE string below.
     */
    protected JCheckBox                             contextBasedMenu;
    private JPanel                                  m_mainPanel;
    /**
     * Holds only the context-based menu check box.
     */
    private JPanel                                  m_topPanel;             // ContextBasedMenu
    /**
     * Holds the favorite-tools box on the left and the toolbar-tools box on the right, side by
     * side.
     */
    private JPanel                                  m_bottomPanel;          // FavoriteTools and ToolsInToolBar
    /**
     * String forms written to and compared against the context-based menu preference; the check is
     * case-sensitive, so only exactly "true" selects the box.
     */
    public static final String                      TRUE                                          = "true";
    public static final String                      FALSE                                         = "false";

    /**
     * Tool names returned by the service for favorites. Both the favorites list and the toolbar
     * list are filtered against this list when loading and after a save that changes the root or
     * rule.
     */
    private List<String>                            m_toolsAvailable;
    private JList                                   m_myFavToolsList;
    private DefaultListModel                        m_myFavToolsListModel;
    private JComboBox                               m_myFavToolsCombo;
    private JButton                                 m_myFavToolsRemoveButton;
    private JButton                                 m_myFavToolsAddButton;
    private JButton                                 m_myFavToolsUpButton;
    private JButton                                 m_myFavToolsDownButton;

    /**
     * Model behind the toolbar-tools list; savePreferenceJList reads its entries back as Strings,
     * so only Strings may be added.
     */
    private DefaultListModel                        m_myToolsinToolBarListModel;
    private JList                                   m_myToolsinToolBarList;
    private JComboBox                               m_myToolsinToolBarCombo;
    private JButton                                 m_myToolsinToolBarRemoveButton;
    private JButton                                 m_myToolsinToolBarAddButton;
    private JButton                                 m_myToolsinToolBarUpButton;
    private JButton                                 m_myToolsinToolBarDownButton;

    /**
     * Opens the CAE0Tool search dialog whose selection becomes the tool configuration root.
     */
    private JButton                                 m_toolConfigRootSerachButton;
    protected JButton                               m_clearButton;

    /**
     * Set by the search and clear buttons; updateSelectedIRsList only accepts a selection while it
     * is true and resets it afterwards. It is also passed to savePreferenceText.
     */
    private boolean                                 m_SearchFlag                                  = false;
    private JLabel                                  m_toolConfigRootNameLabel;
    private JTextField                              m_toolConfigRootNameField;
    private JPanel                                  subPanel2;
    private Frame                                   m_frame;
    /**
     * Uid of the chosen root. It stays null until a search selection or a clear, so the root
     * preference is queued for saving only after one of those.
     */
    private String                                  m_uidStr;
    private JTextField                              m_tempOSLocUnixField;
    private JTextField                              m_tempOSLocWinField;
    /**
     * Passed to savePreferenceText as removeValue; when false, the text in m_uidStr is saved as
     * is.
     */
    private boolean                                 m_rootClear                                   = false;
    /**
     * Set when the root preference is queued for saving, and cleared in afterSavePreferences after
     * the tool choices are reloaded.
     */
    private boolean                                 m_rootChanged                                 = false;
    /**
     * Set when the revision rule preference is queued; it triggers the same reload as
     * m_rootChanged after a successful save.
     */
    private boolean                                 m_revRuleChanged                              = false;
	/**
	 * Row holding the revision rule label and combo inside the titled
	 * m_mainPanelForCAEToolRevRule.
	 */
	private JPanel                                  m_revRulePanelForCAETool;
	private JPanel m_mainPanelForCAEToolRevRule;
	private JLabel                                   m_revRuleLabelForCAETool;
	private JComboBox<String>                        m_revRuleNameComboBoxForCAETool;
    
	/**
	 * Row holding the release status label and a combo filled with TaskType names.
	 */
	private JPanel m_releaseStatusPanelForCAETool;
	private JLabel m_releaseStatusLabelForCAETool;
	private JComboBox<String> m_releaseStatusComboBoxForCAETool;
    
    /**
     * Builds the panel for the given session. Errors from building or loading are printed and
     * posted in a message box instead of being thrown, so the panel is still created, possibly
     * only partly filled.
     */
    public CAEGeneralSetupPanel(TCSession session)
    {
        super(session);

        try
        {
            // Must come before readPreferences: the loaders write into widgets created here and
            // filter lists against m_toolsAvailable, which is filled here.
            initPanel();
            // it is very important to load the current preference settings at
            // this point
            readPreferences();
        }
        catch (Exception e)
        {
            // An exception thrown in initPanel also skips readPreferences, so no initial values
            // are recorded for that panel instance.
            e.printStackTrace();
            MessageBox.post(e);
        }

    }

    /**
     * Builds the six rows of m_mainPanel in order (root, temp locations, context menu, tool lists,
     * revision rule, release status) and fills the combos. The two list panels must be created
     * before their combos are filled further down, since those combos are created inside
     * createMyFavoriteToolsPanel and createMyToolsInToolBarPanel.
     */
    private void initPanel()
    {
        // Each row's constraint string starts with a distinct row number, 1 to 6, added in that
        // order below.
        m_mainPanel = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));

        m_topPanel = new JPanel();
        m_topPanel.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

        subPanel2 = new JPanel();
        subPanel2.setLayout(new PropertyLayout(5, 5, 2, 5, 5, 5));

        // create the label for the tool configuration root
        m_toolConfigRootNameLabel = new JLabel(r.getString("toolConfigRootNameField.LABEL"));

        // create a text field for the tool configuration root item/itemrev BO
        m_toolConfigRootNameField = new JTextField(20);
        // The root field is only for display; its text is set from a display string while the uid
        // itself is kept in m_uidStr.
        m_toolConfigRootNameField.setEnabled(false);
        m_toolConfigRootNameField.setEditable(false);

        // create search button and add an action listener
        m_toolConfigRootSerachButton = new JButton(r.getImageIcon("searchButton.ICON"));
        m_toolConfigRootSerachButton.setFocusPainted(false);

        m_toolConfigRootSerachButton.setMargin(new Insets(0, 0, 0, 0));

        // Sets m_SearchFlag before opening the modal search so the callback in
        // updateSelectedIRsList accepts the chosen object.
        m_toolConfigRootSerachButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ars0)
            {
             
                m_SearchFlag = true;
                invokeSearch();
                // Runs after the modal dialog returns and keeps the field read-only whatever the
                // callback did.
                m_toolConfigRootNameField.setEnabled(false);
            }
        });

        m_clearButton = new JButton(r.getImageIcon("clear.ICON"));
        m_clearButton.setMargin(new Insets(0, 0, 0, 0));
        m_clearButton.setToolTipText(r.getString("siteSubract.TOOLTIP"));
        // Clearing sets m_uidStr to an empty string rather than null, so savePreferences passes ""
        // to savePreferenceText and the root preference is emptied if that differs from what was
        // read.
        m_clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ars0)
            {
                m_rootClear = false;
                m_uidStr = "";
                m_toolConfigRootNameField.setText(m_uidStr);
             
                // Raising the search flag here also lets a later search result replace the cleared
                // root.
                m_SearchFlag = true;
            }
        });
        // Replaces the tooltip set a few lines above, so this text is the one shown.
        m_clearButton.setToolTipText(r.getString("locationClear.TOOLTIP"));

        // add components to the panel
        subPanel2.add("1.1.LEFT.UNBOUND", m_toolConfigRootNameLabel);
        // Row of the root editor: label, read-only field, search button and clear button.
        subPanel2.add("1.2.LEFT.CENTER", m_toolConfigRootNameField);
        subPanel2.add("1.3.LEFT.RIGHT", m_toolConfigRootSerachButton);
        subPanel2.add("1.4.LEFT.TOP", m_clearButton);

        // Ties the whole root row to the CAE_tool_configuration_root preference through the base
        // class.
        linkComponentToPref(subPanel2, "CAE_tool_configuration_root");

        // temporary location panel that holds the Unix and Windows temporary
        // location settings
        JPanel panel = new JPanel(new PropertyLayout(5, 5, 2, 2, 5, 5));
        // Titled box with two rows, one for the Unix path and one for the Windows path, each with
        // a label, a field and a browse button.
        TitledBorder titledborder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("systemTempLocation.LABEL"));
        panel.setBorder(titledborder);

        // label for the unix temp location
        JLabel label = new JLabel(r.getString("unixTempLocation.LABEL"));
        // The label, field and browse button are each tied to the same Unix temp location
        // preference.
        linkComponentToPref(label, "CAE_tool_configuration_unix_temp_location");

        // text field to hold the name of the directory browsing for
        m_tempOSLocUnixField = new JTextField(25);
        linkComponentToPref(m_tempOSLocUnixField, "CAE_tool_configuration_unix_temp_location");

        // button to brose a directory
        JButton browseUnixDirButton = new JButton(r.getImageIcon("browseButton.ICON"));
        browseUnixDirButton.setFocusPainted(false);
        browseUnixDirButton.setMargin(new Insets(0, 0, 0, 0));
        linkComponentToPref(browseUnixDirButton, "CAE_tool_configuration_unix_temp_location");
        // Lets the user pick a folder instead of typing it; a cancelled dialog returns null and
        // leaves the field unchanged.
        browseUnixDirButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                DirectoryChooser dirChooser = new DirectoryChooser();
                dirChooser.setDialogTitle(r.getString("browseforFolder.LABEL"));
                dirChooser.setApproveButtonText(r.getString("ok"));
                // Called with null for both arguments, so no parent window or starting folder is
                // passed.
                File selectedDir = dirChooser.showDialog(null, null);

                if (selectedDir != null)
                    m_tempOSLocUnixField.setText(selectedDir.getAbsolutePath());
            }
        });

        // Windows counterpart of the Unix row, tied to its own preference and filled by its own
        // browse button.
        JLabel label2 = new JLabel(r.getString("windowsTempLocation.LABEL"));
        linkComponentToPref(label2, "CAE_tool_configuration_windows_temp_location");

        m_tempOSLocWinField = new JTextField(25);
        linkComponentToPref(m_tempOSLocWinField, "CAE_tool_configuration_windows_temp_location");

        JButton browseWinDirButton = new JButton(r.getImageIcon("browseButton.ICON"));
        browseWinDirButton.setFocusPainted(false);
        browseWinDirButton.setMargin(new Insets(0, 0, 0, 0));
        linkComponentToPref(browseWinDirButton, "CAE_tool_configuration_windows_temp_location");
        browseWinDirButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                DirectoryChooser dirChooser = new DirectoryChooser();
                dirChooser.setDialogTitle(r.getString("browseforFolder.LABEL"));
                dirChooser.setApproveButtonText(r.getString("ok"));
                File selectedDir = dirChooser.showDialog(null, null);

                if (selectedDir != null)
                    m_tempOSLocWinField.setText(selectedDir.getAbsolutePath());
            }
        });
        // Row 1 holds the Unix controls and row 2 the Windows controls.
        panel.add("1.1.left.center.preferred.preferred", label);
        panel.add("1.2.left.center.preferred.preferred", m_tempOSLocUnixField);
        panel.add("1.3.left.center.preferred.preferred", browseUnixDirButton);

        panel.add("2.1.left.center.preferred.preferred", label2);
        panel.add("2.2.left.center.preferred.preferred", m_tempOSLocWinField);
        panel.add("2.3.left.center.preferred.preferred", browseWinDirButton);

        // Starts unchecked; readPreferences changes it only when the stored value is non-empty.
        contextBasedMenu = new JCheckBox(r.getString("enableContextBasedSimToolLaunch.LABEL"), false);
        linkComponentToPref(contextBasedMenu, "CAE_enable_context_based_menu");

        // Horizontal panel placing the favorites box left of the toolbar-tools box.
        m_bottomPanel = new JPanel(new HorizontalLayout(5, 5, 10, 10, 10));

        // create left panel "Favorite tools"
        JPanel leftPanel = createMyFavoriteToolsPanel();

        // create right panel "Tools in toolbar"
        JPanel rightPanel = createMyToolsInToolBarPanel();

        m_topPanel.add("1.1.LEFT.TOP", contextBasedMenu);
        m_bottomPanel.add("1.1.LEFT.TOP", leftPanel);
        m_bottomPanel.add("1.2.LEFT.TOP", rightPanel);

        m_mainPanel.add("1.1.LEFT.TOP", subPanel2);
        m_mainPanel.add("2.1.LEFT.TOP", panel);
        m_mainPanel.add("3.1.LEFT.TOP", m_topPanel);
        m_mainPanel.add("4.1.LEFT.TOP", m_bottomPanel);

        // Titled box for choosing the revision rule used for the simulation toolbar.
        m_mainPanelForCAEToolRevRule = new JPanel();
        m_mainPanelForCAEToolRevRule.setLayout(new VerticalLayout(5, 2, 2, 5, 5));
        TitledBorder tbrRev = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("caeToolRevRuleForSimulationToolbar.BORDER.LABEL"));
        m_mainPanelForCAEToolRevRule.setBorder(tbrRev);

        m_revRuleLabelForCAETool = new JLabel(r.getString("caeToolRevRuleForSimulationToolbar.LABEL"));
        // Holds rule names; getPreferenceConfigRule selects the stored name and
        // savePreferenceCAEToolRevRule saves the selected one.
        m_revRuleNameComboBoxForCAETool = new JComboBox<String>();
        
        // Lists every RevisionRule object from the session. A failure here is posted, and
        // construction goes on with an empty combo.
        TCComponent[] revRules;
		try {
			revRules = getSession().getTypeComponent("RevisionRule").extent(true);
			if (revRules != null) {
	            // Fetches object_name for all rules in one call; row i of the result belongs to
	            // revRules[i], which the loop below relies on.
	            TCProperty tcProps[][] = TCComponentType.getTCPropertiesSet(Arrays.asList(revRules), new String[] {
	                    "object_name" });
	            // Each rule becomes a DisplayTypeInfo built from its property value and its UIF
	            // value, so the list can be sorted before display.
	            List<DisplayTypeInfo> revRuleList = new ArrayList<DisplayTypeInfo>(revRules.length);
	            for (int i = 0; i < revRules.length; ++i) {
	                String objectName = tcProps[i][0].getPropertyValue().toString();
	                String objectOrgId = tcProps[i][0].getUIFValue();
	                revRuleList.add(new DisplayTypeInfo(objectName, objectOrgId, null));
	            }
	            // Sorts the rules so the combo shows them in the order ArraySorter gives, not in
	            // the order the server returned them.
	            ArraySorter.sort(revRuleList);
	            for (int i = 0; i < revRuleList.size(); ++i) {
	                // Only the display type name goes into the combo, so the stored preference and
	                // the saved value are both plain name strings.
	                m_revRuleNameComboBoxForCAETool.addItem(revRuleList.get(i).getDisplayTypeName());
	            }
	        }

		} catch (Exception e) {
			e.printStackTrace();
	        MessageBox.post(e);
		}
		
		
        m_revRulePanelForCAETool = new JPanel();
        m_revRulePanelForCAETool.setLayout(new HorizontalLayout(5, 2, 2, 5, 5));
        
        m_revRulePanelForCAETool.add("left.bind.left.top",m_revRuleLabelForCAETool);
        m_revRulePanelForCAETool.add("left.bind.left.top",m_revRuleNameComboBoxForCAETool);
        
        m_mainPanelForCAEToolRevRule.add("1.1.LEFT.TOP",m_revRulePanelForCAETool);
        
        
        // Ties the revision rule box to CAE_tool_menu_rev_rule through the base class.
        linkComponentToPref(m_mainPanelForCAEToolRevRule, "CAE_tool_menu_rev_rule");        
    
        m_mainPanel.add("5.1.LEFT.TOP", m_mainPanelForCAEToolRevRule);
        
			// Runs outside any local try; a missing service makes the assert in
			// getTcSimToolManagementService throw up to the constructor's catch, and the rest of
			// this method is then skipped.
			ITcSimToolManagementService simToolMgntService = getTcSimToolManagementService();
			
			// The service is populated for the logged-in user before either list of valid
			// processes is requested.
			simToolMgntService.populateSimulationProcessesForLoggedUser();
			// List of all the tools applicable for simulation
			m_toolsAvailable = simToolMgntService.getValidProcessesForMyFavorites();

			// A null result leaves the favorites combo empty; the same list later decides which
			// stored entries survive in both lists.
			if (m_toolsAvailable != null) {
				for (int i = 0; i < m_toolsAvailable.size(); i++)
					m_myFavToolsCombo.addItem(m_toolsAvailable.get(i));
			}
			
			// The toolbar combo gets its own list from the service, separate from the favorites
			// list.
			List<String> toolsInSimToolbar = simToolMgntService.getValidProcessesForSimulationToolbar();
			
			if (toolsInSimToolbar != null) {
				for (int i = 0; i < toolsInSimToolbar.size(); i++) {
					m_myToolsinToolBarCombo.addItem(toolsInSimToolbar.get(i));
				}
				
			}
        
			// Release status row: a combo filled with the TaskType object names, sorted.
			m_releaseStatusLabelForCAETool = new JLabel(r.getString("caeToolReleaseStatus.LABEL"));
			m_releaseStatusComboBoxForCAETool = new JComboBox<String>();
			
			
			TCComponent[] processReleaseStatus;
			
				try {
					// Unlike the revision rule lookup, extent is called here without an argument.
					processReleaseStatus = getSession().getTypeComponent("TaskType").extent();
					if (processReleaseStatus != null) {
			 		
			            // Each TaskType is shown by its toString text, and that text is what the
			            // combo selects and saves.
			            List<String> processList = new ArrayList<>();
			            for (int i = 0; i < processReleaseStatus.length; ++i) {
			                processList.add(processReleaseStatus[i].toString());
			            }
			            ArraySorter.sort(processList);
			            
			            for(int i=0;i< processList.size(); i++)
			            {
			            	m_releaseStatusComboBoxForCAETool.addItem(processList.get(i));
			            }
							
			        }
			
				} catch (TCException e) {
					 // A failed lookup is logged and posted, and the panel is still built with an
					 // empty combo.
					 final Logger logger = Logger.getLogger(CAEGeneralSetupPanel.class);     
					 logger.error(e.getLocalizedMessage(),e);
					 MessageBox.post(e);
				}
			
			m_releaseStatusPanelForCAETool = new JPanel();
	        m_releaseStatusPanelForCAETool.setLayout(new HorizontalLayout(5, 2, 2, 5, 5));
	        
	        m_releaseStatusPanelForCAETool.add("left.bind.left.top",m_releaseStatusLabelForCAETool);
	        m_releaseStatusPanelForCAETool.add("left.bind.left.top",m_releaseStatusComboBoxForCAETool);
	        
	     
	        // Ties the release status row to CAE_tool_release_status.
	        linkComponentToPref(m_releaseStatusPanelForCAETool, "CAE_tool_release_status");        
	        m_mainPanel.add("6.1.LEFT.TOP", m_releaseStatusPanelForCAETool);
		
        // The whole content sits in the center of a BorderLayout so it fills the panel.
        setLayout(new BorderLayout());

        add("Center", m_mainPanel);
    }

    /**
     * Builds the toolbar-tools box: a scrolled list with a combo of choices under it, and a button
     * column to remove, move up, move down and add. The title depends on whether the user is a
     * system or simulation administrator.
     */
    private JPanel createMyToolsInToolBarPanel()
    {

        JPanel rightBorderPanel = new JPanel(new HorizontalLayout());
        // Administrators see one title and other users see another title from the registry; the
        // list contents do not depend on this check.
        if (isDBAOrSimAdministrtor(getSession()))
        {
            TitledBorder titledborder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("myToolsInToolBar.LABEL"));
            rightBorderPanel.setBorder(titledborder);
        }
        else
        {
            TitledBorder titledborder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("myReleasedToolsInToolBar.LABEL"));
            rightBorderPanel.setBorder(titledborder);
        }
        JPanel rightPanel = new JPanel(new VerticalLayout(5, 5, 5, 10, 10));

        // Created empty here; readPreferences fills it after initPanel has filled
        // m_toolsAvailable.
        m_myToolsinToolBarListModel = new DefaultListModel();
        m_myToolsinToolBarList = new JList(m_myToolsinToolBarListModel);
        JScrollPane scrollPane = new JScrollPane(m_myToolsinToolBarList);
        rightPanel.add("unbound.bind.left.top", scrollPane);
        scrollPane.setPreferredSize(new Dimension(210, 170));

        // Empty when created; initPanel fills it from the service's simulation-toolbar processes.
        m_myToolsinToolBarCombo = new JComboBox();
       
        rightPanel.add("bottom.bind.left.bottom", m_myToolsinToolBarCombo);
        // Both the list panel and the button panel are tied to CAE_my_simulation_tools_in_toolbar.
        linkComponentToPref(rightPanel, "CAE_my_simulation_tools_in_toolbar");

        JPanel rightButtonPanel = new JPanel(new VerticalLayout(5, 5, 5, 80, 10));

        // Remove and add start enabled; up and down start disabled until the list has entries.
        m_myToolsinToolBarRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_myToolsinToolBarRemoveButton.setFocusPainted(false);
        m_myToolsinToolBarRemoveButton.setMargin(new Insets(0, 0, 0, 0));

        m_myToolsinToolBarUpButton = new JButton(r.getImageIcon("upButton.ICON"));
        // Enabled by the add listener or by readPreferences once the model is non-empty, and
        // disabled again when a removal empties it.
        m_myToolsinToolBarUpButton.setEnabled(false);
        m_myToolsinToolBarUpButton.setFocusPainted(false);
        m_myToolsinToolBarUpButton.setMargin(new Insets(0, 0, 0, 0));

        m_myToolsinToolBarDownButton = new JButton(r.getImageIcon("downButton.ICON"));
        m_myToolsinToolBarDownButton.setEnabled(false);
        m_myToolsinToolBarDownButton.setFocusPainted(false);
        m_myToolsinToolBarDownButton.setMargin(new Insets(0, 0, 0, 0));

        m_myToolsinToolBarAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_myToolsinToolBarAddButton.setFocusPainted(false);
        m_myToolsinToolBarAddButton.setMargin(new Insets(0, 0, 0, 0));

        // Remove, up and down sit at the top of the column; add sits at the bottom, next to the
        // combo.
        rightButtonPanel.add("top.bind.bottom.center", m_myToolsinToolBarRemoveButton);
        rightButtonPanel.add("top.bind.bottom.center", m_myToolsinToolBarUpButton);
        rightButtonPanel.add("top.bind.bottom.center", m_myToolsinToolBarDownButton);
        rightButtonPanel.add("bottom.nobind.right.bottom", m_myToolsinToolBarAddButton);

        linkComponentToPref(rightButtonPanel, "CAE_my_simulation_tools_in_toolbar");

        rightBorderPanel.add("top.bind.right.top", rightPanel);
        rightBorderPanel.add("top.bind.right.top", rightButtonPanel);

        // action listener to add elements to the list
        m_myToolsinToolBarAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Adds the combo's current choice to the list, then enables editing once the list
                // holds anything.
                addToShownList(m_myToolsinToolBarCombo, m_myToolsinToolBarList, m_myToolsinToolBarListModel);
                if (!m_myToolsinToolBarListModel.isEmpty())
                {
                    m_myToolsinToolBarRemoveButton.setEnabled(true);
                    m_myToolsinToolBarUpButton.setEnabled(true);
                    m_myToolsinToolBarDownButton.setEnabled(true);

                }
            }
        });

        // action listener to remove elements
        m_myToolsinToolBarRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // After a removal empties the list, the three editing buttons are disabled; the
                // add button stays enabled.
                removeFromShownList(m_myToolsinToolBarList, m_myToolsinToolBarListModel);
                if (m_myToolsinToolBarListModel.isEmpty())
                {
                    m_myToolsinToolBarRemoveButton.setEnabled(false);
                    m_myToolsinToolBarUpButton.setEnabled(false);
                    m_myToolsinToolBarDownButton.setEnabled(false);
                }
            }
        });

        // action listener to move up elements in the list
        m_myToolsinToolBarUpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Moving the selected entry is left to Utilities.move; the up and down buttons
                // differ only in the code passed, -2 here and -1 for down.
                Utilities.move(m_myToolsinToolBarList, null, -2, true);
            }
        });

        // action listener to move down elements in the list
        m_myToolsinToolBarDownButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                Utilities.move(m_myToolsinToolBarList, null, -1, true);
            }
        });
        // The caller places this box on the right of m_bottomPanel.
        return rightBorderPanel;
    }

    /**
     * Add the selected elements of the combo box to the associated list.
     * 
     * @param:comboBox
     *            the Combo Box from which elements are to be added
     * @param:list
     *            the JList to which the elements are to be added
     * @param:listModel
     *            the model of the List to which the elements are to be added
     */
    private void addToShownList(JComboBox comboBox, JList list, DefaultListModel listModel)
    {
        // JComboBox.getSelectedObjects returns an array holding the current choice, or an empty
        // array when nothing is chosen.
        Object[] allSelectedElements = comboBox.getSelectedObjects();
        // The list and its model are both taken from the caller; only the list is passed on, and
        // Utilities.addElements updates it.
        Utilities.addElements(list, allSelectedElements, true, true);

    }

    /**
     * Remove an element from the list.
     * 
     * @param list
     *            - list from which to remove elements
     * @param listModel
     *            - associated list model
     */
    private void removeFromShownList(JList list, DefaultListModel listModel)
    {
        // Passing null lets Utilities.removeElements work from the list itself rather than from a
        // given set of elements.
        Utilities.removeElements(list, null, true);
    }

    /**
     * Create Panel "My Favorite Simulation Tools".
     * 
     * @return JPanel
     */
    private JPanel createMyFavoriteToolsPanel()
    {
        // Mirrors createMyToolsInToolBarPanel for favorites: same layout, button states and
        // listeners, tied to CAE_my_favorite_simulation_tools.
        JPanel leftBorderPanel = new JPanel(new HorizontalLayout());
        // Administrators get a different box title from everyone else.
        if (isDBAOrSimAdministrtor(getSession()))
        {
            TitledBorder titledborder1 = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("myFavSimTools.LABEL"));
            leftBorderPanel.setBorder(titledborder1);
        }
        else
        {
            TitledBorder titledborder1 = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("myFavReleasedSimTools.LABEL"));
            leftBorderPanel.setBorder(titledborder1);
        }

        JPanel leftPanel = new JPanel(new VerticalLayout(5, 5, 5, 10, 10));
        // Created empty; readPreferences adds the stored favorites and drops any not in
        // m_toolsAvailable.
        m_myFavToolsListModel = new DefaultListModel();
        m_myFavToolsList = new JList(m_myFavToolsListModel);
        JScrollPane scrollPane1 = new JScrollPane(m_myFavToolsList);
        leftPanel.add("unbound.bind.left.top", scrollPane1);
        scrollPane1.setPreferredSize(new Dimension(210, 170));

        // Filled in initPanel from the service's valid processes for favorites.
        m_myFavToolsCombo = new JComboBox();
      
        leftPanel.add("bottom.bind.left.bottom", m_myFavToolsCombo);
        // Both the list area and the button column are tied to the favorites preference.
        linkComponentToPref(leftPanel, "CAE_my_favorite_simulation_tools");

        JPanel leftButtonPanel = new JPanel(new VerticalLayout(5, 5, 5, 80, 10));

        m_myFavToolsRemoveButton = new JButton(r.getImageIcon("removeButton.ICON"));
        m_myFavToolsRemoveButton.setFocusPainted(false);
        m_myFavToolsRemoveButton.setMargin(new Insets(0, 0, 0, 0));

        // Up and down start disabled and follow the same enable rules as in the toolbar box.
        m_myFavToolsUpButton = new JButton(r.getImageIcon("upButton.ICON"));
        m_myFavToolsUpButton.setEnabled(false);
        m_myFavToolsUpButton.setFocusPainted(false);
        m_myFavToolsUpButton.setMargin(new Insets(0, 0, 0, 0));

        m_myFavToolsDownButton = new JButton(r.getImageIcon("downButton.ICON"));
        m_myFavToolsDownButton.setEnabled(false);
        m_myFavToolsDownButton.setFocusPainted(false);
        m_myFavToolsDownButton.setMargin(new Insets(0, 0, 0, 0));

        // The add button stays enabled at all times; it takes the combo's current choice.
        m_myFavToolsAddButton = new JButton(r.getImageIcon("addButton.ICON"));
        m_myFavToolsAddButton.setFocusPainted(false);
        m_myFavToolsAddButton.setMargin(new Insets(0, 0, 0, 0));

        leftButtonPanel.add("top.bind.bottom.center", m_myFavToolsRemoveButton);
        leftButtonPanel.add("top.bind.bottom.center", m_myFavToolsUpButton);
        leftButtonPanel.add("top.bind.bottom.center", m_myFavToolsDownButton);
        leftButtonPanel.add("bottom.nobind.right.bottom", m_myFavToolsAddButton);
        // Buttons are stacked with remove, up and down at the top and add at the bottom.
        linkComponentToPref(leftButtonPanel, "CAE_my_favorite_simulation_tools");

        leftBorderPanel.add("top.bind.right.top", leftPanel);
        leftBorderPanel.add("top.bind.right.top", leftButtonPanel);

        // action listener to add elements to the list
        m_myFavToolsAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Enables remove, up and down once the favorites list holds at least one entry.
                addToShownList(m_myFavToolsCombo, m_myFavToolsList, m_myFavToolsListModel);
                if (!m_myFavToolsListModel.isEmpty())
                {
                    m_myFavToolsRemoveButton.setEnabled(true);
                    m_myFavToolsUpButton.setEnabled(true);
                    m_myFavToolsDownButton.setEnabled(true);

                }
            }
        });

        // action listener to remove elements
        m_myFavToolsRemoveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // When the last favorite is removed, all three editing buttons are disabled.
                removeFromShownList(m_myFavToolsList, m_myFavToolsListModel);
                if (m_myFavToolsListModel.isEmpty())
                {
                    m_myFavToolsRemoveButton.setEnabled(false);
                    m_myFavToolsUpButton.setEnabled(false);
                    m_myFavToolsDownButton.setEnabled(false);
                }
            }
        });

        // action listener to move up elements in the list
        m_myFavToolsUpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Moves the selected favorite with the same Utilities.move code as the toolbar up
                // button.
                Utilities.move(m_myFavToolsList, null, -2, true);
            }
        });

        // action listener to move down elements in the list
        m_myFavToolsDownButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Moves the selected favorite with the same code as the toolbar down button.
                Utilities.move(m_myFavToolsList, null, -1, true);
            }
        });
        return leftBorderPanel;
    }

    /**
     * shows the top-level tool configuration root setting of the preferences
     * 
     * @param prefName
     *            the preference that has the tool configuration root setting
     * @param rootNameField
     *            the field where the object display string needs to be set
     */
    protected void getCAEToolRootPreferenceSetting(String prefName, JTextField rootNameField)
    {
        // Shows a readable name but records the raw stored value, so the uid in m_uidStr can later
        // be compared with what was loaded.
        String pref = null;
        // The stored value is expected to be an object string that the session can turn back into
        // a component.
        String prefValue = getPreferenceService().getStringValue(prefName);

        // in case the preference value is a valid top-level
        // CAE item/item revision's BO string, use
        // its display string, else use the value itself
        if (prefValue != null)
        {
            try
            {
                // If the value names a CAE item or item revision, its display string is shown; any
                // other component type leaves pref null.
                TCComponent tc = getSession().stringToComponent(prefValue);

                if (tc instanceof TCComponentCAEItem)
                    pref = ((TCComponentCAEItem) tc).toDisplayString();
                else if (tc instanceof TCComponentCAEItemRevision)
                    pref = ((TCComponentCAEItemRevision) tc).toDisplayString();
            }
            catch (TCException tce)
            {
                // A value that cannot be turned into a component is posted as an error, and the
                // raw value is shown instead.
                MessageBox.post(tce);
            }
        }

        // Falls back to the raw value, so an unresolved uid is still visible; if the preference is
        // unset, the field gets null text.
        if (pref == null || pref.length() == 0)
            pref = prefValue;

        rootNameField.setText(pref);

        // The recorded value is prefValue, not the display string; for example a stored uid shown
        // as a display name is still recorded as that uid.
        Object iniPref[] = new Object[2];
        iniPref[0] = prefName;
        iniPref[1] = prefValue;
        initialPreferences.add(iniPref);
    }

    /**
     * selects the Simulation tool revision rule from the preference in the combo box
     * 
     * @param prefName
     * 			  the preference that holds the revision rule name
     *
     */
    private void getPreferenceConfigRule(String prefName)
    {
    	// Selects the stored rule name in the rule combo. Nothing is recorded when the preference
    	// is unset.
    	String revRuleName = null;
    	revRuleName = getPreferenceService().getStringValue(prefName);
    	
    	// Only acts for CAE_tool_menu_rev_rule.
    	if(revRuleName != null && prefName.equalsIgnoreCase("CAE_tool_menu_rev_rule")){
    		// On a non-editable JComboBox, a name missing from the list leaves the current
    		// selection unchanged, so the combo may show a different rule from the one recorded
    		// below.
    		m_revRuleNameComboBoxForCAETool.setSelectedItem(revRuleName);
    		Object iniPref[] = new Object[2];
        	iniPref[0] = prefName;
        	iniPref[1] = revRuleName;
        	initialPreferences.add(iniPref);
    	}    	
    }
    
    /**
     * Release status counterpart of getPreferenceConfigRule: it selects the stored status in its
     * combo and records it, and does nothing when the value is null.
     */
    private void getPreferenceReleaseStatus(String prefName){
    	String releaseStatus = null;
    	releaseStatus = getPreferenceService().getStringValue(prefName);
    	
    	// Works only for CAE_tool_release_status.
    	if(releaseStatus != null && prefName.equalsIgnoreCase("CAE_tool_release_status")){
    		// A status not among the TaskType names leaves the combo on its current choice, while
    		// the stored value is still recorded as the initial one.
    		m_releaseStatusComboBoxForCAETool.setSelectedItem(releaseStatus);
    		Object iniPref[] = new Object[2];
        	iniPref[0] = prefName;
        	iniPref[1] = releaseStatus;
        	initialPreferences.add(iniPref);
    	}
    }

    /**
     * read the values of the various preferences
     */
    @Override
    public void readPreferences()
    {
        // Each loader both fills its widget and appends the value it read to initialPreferences,
        // which the save methods check against.
        getCAEToolRootPreferenceSetting("CAE_tool_configuration_root", m_toolConfigRootNameField);
        // The temp paths are read as plain preference values; the text service lookup in
        // getPreferenceSetting is not used here.
        getPreferenceAndSetJTextField("CAE_tool_configuration_unix_temp_location", m_tempOSLocUnixField);
        getPreferenceAndSetJTextField("CAE_tool_configuration_windows_temp_location", m_tempOSLocWinField);
        // The getter returns the same check box the loader sets.
        getPreferenceAndSetJCheckBox("CAE_enable_context_based_menu", getContextBasedManuEnableStatus());
        // Favorites are loaded before toolbar tools; each call appends to its model without
        // clearing it first.
        getPreferenceAndSetJList("CAE_my_favorite_simulation_tools");
        getPreferenceAndSetJList("CAE_my_simulation_tools_in_toolbar");
        // Loaded last, after initPanel has already filled their combos, because they only select
        // an existing entry.
        getPreferenceConfigRule("CAE_tool_menu_rev_rule");
        getPreferenceReleaseStatus("CAE_tool_release_status");
    }

    
    /**
     * Runs after the base class finishes saving. It always asks the workbench toolbar to redraw on
     * success, and reloads tool choices only when this panel queued a root or rule change.
     */
    @Override
    public void afterSavePreferences(boolean success, int preferenceLocation) {
		// The base class handling runs first, before any refresh here.
		super.afterSavePreferences(success, preferenceLocation);
		// refresh the Simulation Tools toolbar
		if (success) {
			// Refreshes even when nothing on this panel changed, as long as the save succeeded.
			updateSimulationToolsInToolBar();
				// Both flags are cleared before reloading, so a later save reloads again only if
				// it changes them again.
				if (m_rootChanged || m_revRuleChanged) {	
					if (m_rootChanged) {
						m_rootChanged = false;
					}
					
					if (m_revRuleChanged) {
						m_revRuleChanged = false;
					}
					
					// Repopulates the service for the user so the valid process lists reflect the
					// newly saved root or rule.
					ITcSimToolManagementService simToolMgntService = getTcSimToolManagementService();
					simToolMgntService.populateSimulationProcessesForLoggedUser();
					
					// Replaces the cached list that both tool lists are filtered against.
					m_toolsAvailable = simToolMgntService.getValidProcessesForMyFavorites();
		
					// A null result leaves the old combo entries in place, because clearing
					// happens only inside this check.
					if (m_toolsAvailable != null) {
						m_myFavToolsCombo.removeAllItems();
						for (int i = 0; i < m_toolsAvailable.size(); i++)
							m_myFavToolsCombo.addItem(m_toolsAvailable.get(i));
					}
					// Refills the toolbar combo from its own service list, again only when the
					// list is not null.
					List<String> toolsInSimToolbar = simToolMgntService.getValidProcessesForSimulationToolbar();
					
					if (toolsInSimToolbar != null) {
						m_myToolsinToolBarCombo.removeAllItems();
						for (int i = 0; i < toolsInSimToolbar.size(); i++) {
							m_myToolsinToolBarCombo.addItem(toolsInSimToolbar.get(i));
						}
					}
		
					// Collects entries to drop first and removes them afterwards, so the model is
					// not changed while its indexes are being read.
					List<String> toolsToRemove = new ArrayList<>();
					// An entry survives only if it is in m_toolsAvailable; when that list is null
					// every favorite is removed. For example, favorites [A, B] with available [A]
					// leave [A].
					for (int i = 0; i < m_myFavToolsListModel.size(); ++i) {
						if (m_toolsAvailable == null || !m_toolsAvailable.contains(m_myFavToolsListModel.get(i)))
							toolsToRemove.add(m_myFavToolsListModel.get(i).toString());
					}
					if (toolsToRemove != null && toolsToRemove.size() > 0) {
						for (int i = 0; i < toolsToRemove.size(); ++i) {
							m_myFavToolsListModel.removeElement(toolsToRemove.get(i));
						}
					}
		
					// The same list object is reused for the toolbar pass, so it is emptied first.
					toolsToRemove.clear();
					// The toolbar list is also checked against m_toolsAvailable, the favorites
					// list from the service, not against toolsInSimToolbar.
					for (int i = 0; i < m_myToolsinToolBarListModel.size(); ++i) {
						if (m_toolsAvailable == null || !m_toolsAvailable.contains(m_myToolsinToolBarListModel.get(i)))
							toolsToRemove.add(m_myToolsinToolBarListModel.get(i).toString());
					}
					if (toolsToRemove != null && toolsToRemove.size() > 0) {
						for (int i = 0; i < toolsToRemove.size(); ++i) {
							m_myToolsinToolBarListModel.removeElement(toolsToRemove.get(i));
						}
					}
				}				
		}
	}

    
    /**
     * Asks the Eclipse workbench to rebuild the Simulation Tools toolbar so it shows the saved
     * tool list.
     */
    private void updateSimulationToolsInToolBar() {
		// syncExec runs the block on the SWT UI thread and waits for it, because this panel runs
		// on the Swing side.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				try {
					// Uses the first workbench window and casts it to the workbench's own
					// WorkbenchWindow type to reach its cool bar manager.
					WorkbenchWindow activeWindow = (WorkbenchWindow) PlatformUI.getWorkbench().getWorkbenchWindows()[0];
					
					CoolBarManager coolBarManager = activeWindow.getCoolBarManager();
										
					// Looks up the toolbar by its contribution id in the cool bar.
					IContributionItem item = coolBarManager.find("com.teamcenter.rac.tcsim.SimulationToolsToolbar");
					
					// When the id is missing or the item is not a toolbar contribution, nothing is
					// refreshed.
					if (item instanceof ToolBarContributionItem) {
						((ToolBarManager)((ToolBarContributionItem) item).getToolBarManager()).markDirty();
						// Marks the toolbar manager and the cool bar dirty, and then
						// updateActionBars rebuilds them.
						coolBarManager.markDirty();
						activeWindow.updateActionBars();
					}
				} catch (Exception e) {
					// Any failure, including a missing workbench window, is posted and not thrown
					// back to the save.
					MessageBox.post(e);
				}
			}
			
		});
		
	}

	/**
     * save various preference values that are stored in this panel
     */
    @Override
    public List savePreferences()
    {
        // The root is saved only after the user searched or cleared; otherwise m_uidStr is still
        // null and the stored value stays as it is.
        if (m_uidStr != null)
            savePreferenceText("CAE_tool_configuration_root", m_uidStr, m_rootClear, m_SearchFlag);

        // Each saver adds to vectorToSave, and the collected list is returned for the base class
        // to write.
        savePreferenceTextField("CAE_tool_configuration_unix_temp_location", m_tempOSLocUnixField);
        savePreferenceTextField("CAE_tool_configuration_windows_temp_location", m_tempOSLocWinField);
        // Saved as the TRUE or FALSE string so it matches the format read back by
        // getPreferenceAndSetJCheckBox.
        savePreferenceCheckBox("CAE_enable_context_based_menu", getContextBasedManuEnableStatus());
        // Both tool lists are always added, whether they changed or not.
        savePreferenceJList("CAE_my_favorite_simulation_tools");
        savePreferenceJList("CAE_my_simulation_tools_in_toolbar");
        // Queuing either the rule or the root sets a flag that makes afterSavePreferences reload
        // the tool choices.
        savePreferenceCAEToolRevRule("CAE_tool_menu_rev_rule");
        savePreferenceCAEToolReleaseStatus("CAE_tool_release_status");
        // Returns the inherited list that all the savers above filled.
        return vectorToSave;
    }

    /**
     * @return the contextBasedMenu check box
     */
    public JCheckBox getContextBasedManuEnableStatus()
    {
        // Used by readPreferences and savePreferences to reach the context-based menu check box.
        return contextBasedMenu;
    }

    /**
     * 
     * @param prefName
     *            the preference name
     * @param getLocationValue
     *            true if the text value of the preference value needs to be
     *            retrieved
     * @return if getLocationValue is true, the text value is returned, else
     *         the preference setting is returned as is
     */
    private String getPreferenceSetting(String prefName, boolean getLocationValue)
    {
        // Both stay null if the service throws, and the method then returns null.
        String preferenceSetting = null;
        String preferenceUid = null;

        try
        {
            // getStringValue returns the stored string, which may itself be a key for the text
            // service.
            preferenceUid = getPreferenceService().getStringValue(prefName);

            // With getLocationValue true the stored value is treated as a text key and resolved;
            // every caller here passes false.
            if (getLocationValue)
                preferenceSetting = getSession().getTextService().getTextValue(preferenceUid);
            else
                preferenceSetting = preferenceUid;
        }
        catch (TCException tce)
        {
            MessageBox.post(tce);
        }
        // Falls back to the raw stored value when the text lookup gives nothing, so an empty
        // localized text never hides the setting.
        if (preferenceSetting == null || preferenceSetting.length() == 0)
            preferenceSetting = preferenceUid;

        return preferenceSetting;
    }

    /**
     * Fills a text field from a plain preference value and records that value. An empty or missing
     * value leaves the field as built, but null is still recorded.
     */
    private void getPreferenceAndSetJTextField(String prefName, JTextField field)
    {
        // false means the value is used as stored, without the text service lookup.
        String prefSetting = getPreferenceSetting(prefName, false); // plain
                                                                    // preference
                                                                    // value

        if (prefSetting != null && prefSetting.length() > 0)
            field.setText(prefSetting);

        // The record is two elements long, name then value, the same shape as the entry built by
        // savePreferenceTextField.
        Object iniPref[] = new Object[2];
        iniPref[0] = prefName;
        iniPref[1] = prefSetting;
        initialPreferences.add(iniPref);
    }

    /**
     * Sets the check box only when the stored value is non-empty; any value other than exactly
     * "true" clears it.
     */
    private void getPreferenceAndSetJCheckBox(String prefName, JCheckBox field)
    {
        // Read as the plain stored string, without any text lookup.
        String prefSetting = getPreferenceSetting(prefName, false); // plain
        // preference value

        if (prefSetting != null && prefSetting.length() > 0)
            field.setSelected(prefSetting.equals(TRUE));

        // Records the raw value, which may be null, as the baseline for savePreferenceCheckBox.
        Object iniPref[] = new Object[2];
        iniPref[0] = prefName;
        iniPref[1] = prefSetting;
        initialPreferences.add(iniPref);
    }

    /**
     * Appends the stored values to the matching list, drops those not in m_toolsAvailable and
     * enables the editing buttons when entries remain. It records the unfiltered values with a
     * location as the baseline.
     */
    private void getPreferenceAndSetJList(String prefName)
    {
    	// On the first load both models are still empty, so these checks only matter when the
    	// lists already hold entries.
    	if(!m_myToolsinToolBarListModel.isEmpty())
        {
            m_myToolsinToolBarRemoveButton.setEnabled(true);
            m_myToolsinToolBarUpButton.setEnabled(true);
            m_myToolsinToolBarDownButton.setEnabled(true);

        }
    	if(!m_myFavToolsListModel.isEmpty())
        {
            m_myFavToolsRemoveButton.setEnabled(true);
            m_myFavToolsUpButton.setEnabled(true);
            m_myFavToolsDownButton.setEnabled(true);
        }
        // Multi-valued preference; null when unset, in which case both lists stay as they are.
        String values[] = getPreferenceService().getStringValues(prefName);

        if (values != null)
        {
            // The name picks which model is filled; any other name only records the values.
            if (prefName.equals("CAE_my_favorite_simulation_tools"))
            {
                if (values != null && values.length > 0)
                {
                    // Stored values are added in order, so the stored order is the list order.
                    for (String value : values)
                    {
                        m_myFavToolsListModel.addElement(value);

                    }
                    // An empty or null m_toolsAvailable removes every loaded favorite. For
                    // example, stored [A, B, C] with available [A, C] leaves [A, C].
                    List<String> toolsToRemove = new ArrayList<>();
                    for (int i = 0; i < m_myFavToolsListModel.size(); ++i) {
                    	// A known tool is kept only if it appears in the service's favorites list.
                    	if(m_toolsAvailable !=null && m_toolsAvailable.size()!=0) {	                    	
	                    	if (!m_toolsAvailable.contains(m_myFavToolsListModel.get(i)))
								toolsToRemove.add(m_myFavToolsListModel.get(i).toString());
                    	}
						else
	                    	toolsToRemove.add(m_myFavToolsListModel.get(i).toString());
					}
					// removeElement removes the first equal entry, and a stored duplicate is
					// listed once per copy, so every copy is removed.
					if (toolsToRemove != null && toolsToRemove.size() > 0) {
						for (int i = 0; i < toolsToRemove.size(); ++i) {
							m_myFavToolsListModel.removeElement(toolsToRemove.get(i));
						}
					}
					 // Enables the buttons here because the earlier check ran before anything was
					 // added.
					 if (!m_myFavToolsListModel.isEmpty())
                     {
                         m_myFavToolsRemoveButton.setEnabled(true);
                         m_myFavToolsUpButton.setEnabled(true);
                         m_myFavToolsDownButton.setEnabled(true);
                     }
                }
            }
            else if (prefName.equals("CAE_my_simulation_tools_in_toolbar"))
            {
                // Same steps as the favorites branch, but on the toolbar model; it is still
                // checked against m_toolsAvailable.
                if (values != null && values.length > 0)
                {
                    for (String value : values)
                    {
                        m_myToolsinToolBarListModel.addElement(value);
                    }
                    // With no available tools every toolbar entry is dropped; otherwise only
                    // unknown names are removed.
                    List<String> toolsToRemove = new ArrayList<>();
                    for (int i = 0; i < m_myToolsinToolBarListModel.size(); ++i) {
                    	if(m_toolsAvailable !=null && m_toolsAvailable.size()!=0) {
	                    	if (!m_toolsAvailable.contains(m_myToolsinToolBarListModel.get(i)))
								toolsToRemove.add(m_myToolsinToolBarListModel.get(i).toString());
                    	}
						else
							toolsToRemove.add(m_myToolsinToolBarListModel.get(i).toString());
					}
                    // Each name collected above is removed from the model one copy at a time.
                    if (toolsToRemove != null && toolsToRemove.size() > 0) {
						for (int i = 0; i < toolsToRemove.size(); ++i) {
							m_myToolsinToolBarListModel.removeElement(toolsToRemove.get(i));
						}
					}
                    // Enables remove, up and down once at least one toolbar tool is left.
                    if (!m_myToolsinToolBarListModel.isEmpty())
                    {
                        m_myToolsinToolBarRemoveButton.setEnabled(true);
                        m_myToolsinToolBarUpButton.setEnabled(true);
                        m_myToolsinToolBarDownButton.setEnabled(true);
                    }
                }
            }

        }

        // Three-element record: name, the unfiltered values array and a preference location.
        Object iniPref[] = new Object[3];
        iniPref[0] = prefName;
        iniPref[1] = values;

        // The location is converted from the legacy code 1 by TCPreferenceService;
        // savePreferenceJList uses the same conversion.
        iniPref[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(1);
        initialPreferences.add(iniPref);
    }

    /**
     * queues the text field value for saving if it differs from the initial
     * preference value
     * 
     * @param prefName
     *            the preference name
     * @param field
     *            the text field that needs to be saved in the preference
     */
    private void savePreferenceTextField(String prefName, JTextField field)
    {
        // Built in the same name-and-value shape as the record from getPreferenceAndSetJTextField,
        // so the two can be compared.
        Object iniPref[] = new Object[2];
        iniPref[0] = prefName;
        iniPref[1] = field.getText();

        // Queued only if validateSavePreferences accepts it against the values recorded at load
        // time.
        if (validateSavePreferences(initialPreferences, iniPref))
        {
            vectorToSave.add(iniPref);
        }
    }

    /**
     * 
     * @param prefName
     *            the preference name
     * @param text
     *            text to be saved in the preference
     * @param removeValue
     *            true if an empty value is to be saved when no search was done
     * @param searchFlag
     *            true if a search is pending
     */
    private void savePreferenceText(String prefName, String text, boolean removeValue, boolean searchFlag)
    {
        // Builds the root entry. The value is emptied only when removeValue is set and no search
        // is pending; otherwise the given text is saved.
        Object iniPref[] = new Object[2];
        iniPref[0] = prefName;

        // The clear button sets removeValue false and searchFlag true, so a cleared root reaches
        // here as text "" through the else branch.
        if (removeValue && !searchFlag)
            iniPref[1] = "";
        else
            iniPref[1] = text;

        // Queuing the root marks m_rootChanged, which makes afterSavePreferences reload the tool
        // choices after a successful save.
        if (validateSavePreferences(initialPreferences, iniPref))
        {
            vectorToSave.add(iniPref);
            m_rootChanged = true;
        }
    }

    /**
     * Turns the check box state into the TRUE or FALSE string and queues it if
     * validateSavePreferences accepts it.
     */
    private void savePreferenceCheckBox(String prefName, JCheckBox value)
    {
        Object iniPref[] = new Object[2];
        iniPref[0] = prefName;

        // Always stores one of the two string constants, never null.
        if (value.isSelected() == true)
            iniPref[1] = TRUE;
        else
            iniPref[1] = FALSE;

        // Compared with the raw string recorded by getPreferenceAndSetJCheckBox.
        if (validateSavePreferences(initialPreferences, iniPref))
        {
            vectorToSave.add(iniPref);
        }
    }

    /**
     * Queues the chosen list's entries as a String array, or "" when it is empty, with the same
     * converted location used when loading. It does not compare with the loaded values.
     */
    private void savePreferenceJList(String preferenceKey)
    {
        // Name, value and location, the same shape as the record from getPreferenceAndSetJList.
        Object iniPref[] = new Object[3];
        iniPref[0] = preferenceKey;
        // Only the two known list names are handled; any other name would queue a null value.
        if (preferenceKey.equals("CAE_my_favorite_simulation_tools"))
        {
            Object[] elements = m_myFavToolsListModel.toArray();

            // An empty model saves "" instead of an empty array.
            if (elements != null && elements.length > 0)
            {
                String[] values = new String[elements.length];
                for (int i = 0; i < elements.length; i++)
                {
                    // The cast requires every model entry to be a String; the list code here only
                    // adds Strings.
                    values[i] = (String) elements[i];
                }

                iniPref[1] = values;
            }
            else
            {
                // "" marks an empty favorites list.
                iniPref[1] = "";
            }
        }
        else if (preferenceKey.equals("CAE_my_simulation_tools_in_toolbar"))
        {
            // Same conversion for the toolbar list; its order is the order the user arranged.
            Object[] elements = m_myToolsinToolBarListModel.toArray();

            if (elements != null && elements.length > 0)
            {
                String[] values = new String[elements.length];
                for (int i = 0; i < elements.length; i++)
                {
                    values[i] = (String) elements[i];
                }

                iniPref[1] = values;
            }
            else
            {
                iniPref[1] = "";
            }
        }

        // Must match the location used in getPreferenceAndSetJList.
        iniPref[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(1);

        // Queued on every save, even when the list is the same as when it was loaded.
        vectorToSave.add(iniPref);
    }
    
    /**
     * Queues the selected rule name if validateSavePreferences accepts it, and raises
     * m_revRuleChanged so the tool choices reload after a successful save.
     */
    private void savePreferenceCAEToolRevRule(String prefName)
    {
        // Only acts for CAE_tool_menu_rev_rule.
        if(prefName.equalsIgnoreCase("CAE_tool_menu_rev_rule")){
        	Object iniPref[] = new Object[2];
            iniPref[0] = prefName;
            // getSelectedItem is null if the rule lookup failed and the combo is empty.
            iniPref[1] = m_revRuleNameComboBoxForCAETool.getSelectedItem();

            // Compared with the name recorded by getPreferenceConfigRule. That record is missing
            // when the preference was unset.
            if(validateSavePreferences(initialPreferences, iniPref))
            {
                vectorToSave.add(iniPref);
                m_revRuleChanged = true;
            }
        } 
    }
    
    /**
     * Queues the selected release status if validateSavePreferences accepts it; unlike the rule,
     * it raises no reload flag.
     */
    private void savePreferenceCAEToolReleaseStatus(String prefName)
    {
        if(prefName.equalsIgnoreCase("CAE_tool_release_status")){
        	Object iniPref[] = new Object[2];
            iniPref[0] = prefName;
            // The value is the TaskType display text chosen in the combo.
            iniPref[1] = m_releaseStatusComboBoxForCAETool.getSelectedItem();

            if(validateSavePreferences(initialPreferences, iniPref))
            {
                vectorToSave.add(iniPref);
            }
        } 
    }
    
    
    /**
     * Looks up the simulation tool management OSGi service through the common plug-in's Activator.
     * It throws instead of returning null when the service is absent.
     */
    private ITcSimToolManagementService getTcSimToolManagementService(){
		ITcSimToolManagementService simToolMgntService = null;
		
		// This local registry hides the inherited r and is only used for the assert message.
		Registry r = Registry.getRegistry("com.teamcenter.rac.commands.userpreferences.userpreferences");
		
		simToolMgntService = OSGIUtil.getService(Activator.getDefault(),
				ITcSimToolManagementService.class);
	
		// Eclipse's Assert.isNotNull throws an unchecked AssertionFailedException with this
		// message when the service is missing.
		Assert.isNotNull(simToolMgntService, r.getString("UnableToLocateCAESE_DMService.ERROR"));
		
		return simToolMgntService;
    }

    /**
     * Launches the appropriate Find dialog for the Find Item Button.
     */
    public void invokeSearch()
    {
        // Opens the search through a command built from the registry, so the dialog class comes
        // from registry configuration.
        try
        {
            // The current frame becomes the owner of the dialog and is kept in m_frame.
            m_frame = Utilities.getCurrentFrame();
            // Arguments: owner frame, session, the CAE0Tool type name twice, single selection,
            // this panel as the callback for updateSelectedIRsList, and true.
            AbstractAIFCommand command = (AbstractAIFCommand) reg.newInstanceFor("openSearchCommand", new Object[] { m_frame, getSession(), "CAE0Tool", "CAE0Tool", CAESearchDialogPanel.SINGLE_SELECTION, this, Boolean.valueOf(true) });
            // Modal, so the selection callback runs before the search button's listener goes on.
            command.executeModal();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * call back function from the Find dialog to update the selected search
     * results list. Only the first Simulation Tool Item/ItemRev in the list
     * is used.
     * 
     * @param selectedList
     */
    @Override
    public void updateSelectedIRsList(DefaultListModel selectedList)
    {
        // Takes the first selected object as the new tool configuration root, if it is a CAE0Tool
        // item or CAE0ToolRevision revision. On success it empties both tool lists and combos.
        InterfaceAIFComponent selectedItem;
        // A cancelled or empty search leaves the current root unchanged.
        if (selectedList == null || selectedList.getSize() == 0)
            return;

        // Any further selected objects are ignored.
        selectedItem = (InterfaceAIFComponent) selectedList.getElementAt(0);
        // Anything that is not an item or item revision is rejected with the CAEToolItem error.
        if (!(selectedItem instanceof TCComponentItem) && !(selectedItem instanceof TCComponentItemRevision))
        {
            MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), r.getString("CAEToolItem.ERROR"), r.getString("caeGeneral.TITLE"), 1);
            return;
        }
        else
        {
            // Holds the component type name, which decides below whether the object is accepted.
            String type = "";
            TCComponentItem item = null;
            TCComponentItemRevision itemRev = null;
            // Items and revisions are kept in separate variables so the type check below can use
            // the matching one.
            if (selectedItem instanceof TCComponentItem)
            {
                item = (TCComponentItem) selectedItem;
                type = item.getTypeComponent().getName();
            }
            else
            {
                itemRev = (TCComponentItemRevision) selectedItem;
                type = itemRev.getTypeComponent().getName();
            }

            // Only the two CAE tool types are accepted; for example, a plain Item type gets the
            // same error message as a non-item.
            if (type.equalsIgnoreCase("CAE0Tool") || type.equalsIgnoreCase("CAE0ToolRevision"))
            {
                // A result that arrives without a pending search or clear is ignored, apart from
                // the revalidate below.
                if (m_SearchFlag)
                {
                    // Stays null if the type name and the object kind do not match, and then
                    // savePreferences skips the root.
                    String uidStr = null;
                    if (type.equalsIgnoreCase("CAE0Tool") && item != null)
                    {
                        uidStr = item.getUid();
                        m_toolConfigRootNameField.setText(item.toDisplayString());
                    }
                    else
                    {
                        if (type.equalsIgnoreCase("CAE0ToolRevision") && itemRev != null)
                        {
                            uidStr = itemRev.getUid();
                            m_toolConfigRootNameField.setText(itemRev.toDisplayString());
                        }
                    }

                    // The uid is what gets saved; the field shows only the display string.
                    m_uidStr = uidStr;
                    // Reset so that only one result is taken for each search.
                    m_SearchFlag = false;
                    // Empties both lists and both combos; they hold tools for the previous root,
                    // and the combos are refilled only after a save sets m_rootChanged.
                    Utilities.removeElements(m_myFavToolsList, m_myFavToolsListModel.toArray(), true);
                    Utilities.removeElements(m_myToolsinToolBarList, m_myToolsinToolBarListModel.toArray(), true);

                    // Both combos stay empty until afterSavePreferences reloads them from the
                    // service.
                    m_myFavToolsCombo.removeAllItems();
                    m_myToolsinToolBarCombo.removeAllItems();
                    
                    
                }
                // Revalidates so the layout updates after the field text and lists change.
                m_mainPanel.revalidate();
            }
            else
                MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), r.getString("CAEToolItem.ERROR"), r.getString("caeGeneral.TITLE"), 1);
        }
    }

    /**
     * True when the session user is a system administrator or has the simulation administrator
     * role. It chooses the box titles; a null session gives false.
     */
    public boolean isDBAOrSimAdministrtor(TCSession session)
    {
        boolean isDBA = false;
        boolean isSimAdmin = false;

        try
        {
            // With no session, both flags stay false.
            if (session != null)
            {
                // If this throws, the role check is skipped and the error is posted, so only this
                // flag's result can make the method return true.
                isDBA = session.isUserSystemAdmin();
                isSimAdmin = isUserCAEAdmin(session);

            }
        }
        catch (TCException te)
        {
            MessageBox.post(te);
        }

        // One true flag is enough.
        if (isDBA || isSimAdmin)
        {
            return true;
        }
        return false;
    }

    /**
     * Compares the current role's role_name with the role name below, ignoring case.
     */
    public boolean isUserCAEAdmin(TCSession session)
    {
        // Defaults to false when there is no role or the property lookup throws.
        Boolean isCAEAdmin = false;
        // The role comes from the session; if it is null the check is skipped.
        TCComponentRole role = session.getCurrentRole();

        try
        {
            // No current role means the user is not treated as a simulation administrator.
            if (role != null)
            {
                String roleName = role.getProperty("role_name");
                // Matching ignores case, so any casing of the role name is accepted.
                if (roleName.equalsIgnoreCase("Simulation Administrator"))
                {
                    isCAEAdmin = true;
                }
            }
        }
        catch (TCException te)
        {
            MessageBox.post(te);
        }

        // The Boolean is unboxed into the boolean return value.
        return isCAEAdmin;
    }    
}
