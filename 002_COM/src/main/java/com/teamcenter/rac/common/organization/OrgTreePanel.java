package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSiteInfo;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.administration.OrganizationManagementService;
import com.teamcenter.services.internal.rac.administration._2012_10.OrganizationManagement;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Every constructor that takes fewer arguments ends in the five-argument one. That constructor and
 * the two longer ones store the session, parent frame and flags before calling initialize, because
 * initialize reads those flags while it builds the controls.
 */
public class OrgTreePanel extends JPanel
{
    private Registry appReg;
    /**
     * Target of every rebuild; search, searchUsers and filterOrgTreeForProfile empty its root node
     * before inserting new results.
     */
    private OrganizationTree orgTree;
    private TCSession session;
    private JTextField userTextField;
    private Frame parentFrame;
    /**
     * When true, search and searchUsers keep only objects whose owning site is blank, and they
     * skip the site filter controls even if those were built.
     */
    private boolean excludeReplica;
    /**
     * When true, the inactive-member toggle is disabled, the suppression preference is set to "1"
     * during initialize, and includeInactive returns false whatever the preference holds.
     */
    private boolean m_alwaysHideInactiveGroupMembers;
    /* Search panel group members */
    private JToggleButton showAllGMButton = null;
    
    
    private JRadioButton specificGroupButton;
    private JRadioButton anyGroupButton;
    private JRadioButton anyMemberButton;
    private JRadioButton allMembersButton;

    /**
     * Built by createResourcePoolOtpionsPanel on every initialize and added hidden;
     * showRadioButtonSection makes it visible.
     */
    private JPanel resourcePoolOptionsPanel;
    private JPanel userRoleGroupPanel;
    private JPanel searchPanel;
    private JPanel filterPanel;
    private JPanel resPoolTypePanel;
    private JPanel roleEvalPanel;
    
    
    private JButton searchButton;
    private JButton refreshButton;
    private JRadioButton localUserButton;
    private JRadioButton replicaUserButton;
    private JRadioButton allUserButton;
    /**
     * Exists only when the filter panel is built. It holds each site name followed by the
     * "allLabel" text, which is the default and means no home site filtering.
     */
    private JComboBox homeSiteComboBox;

    private TitledBorder resourcePoolOptionsTitleBorder;
    private static final String RESOURCE_POOL_PANEL_LABEL_KEY = "resourcePoolPanelLabel";
    private static final String ANY_GROUP_RADIO_LABEL_KEY = "anyGroupRadioLabel";
    private static final String SPECIFIC_GROUP_RADIO_LABEL_KEY = "specificGroupRadioLabel";
    private static final String ALL_MEMBER_RADIO_LABEL_KEY = "allMemberRadioLabel";
    private static final String ANY_MEMBER_RADIO_LABEL_KEY = "anyMemberRadioLabel";
    /**
     * Scratch set of group toString values used by buildTreeForUser and getSubGroups. It is
     * non-null only while buildTreeForUser is restricting members to selected groups; null means
     * no restriction.
     */
    private Set matchedGrpNamesSet=null;

    private static final String GROUP = "Group";
    private static final String ROLE = "Role";
    private static final String USER = "User";
    /**
     * Last group name and role string handed to filterOrgTreeForProfile, with "*" standing for
     * null. Both start null, so the first checkIfReloadTree call reports a reload because "*" does
     * not equal null.
     */
    private String curProfileGroup = null;
    private String curProfileRole = null;
    JTextField roleField = null;
    JTextField groupField = null;
    private static final String ORG_TREE_EXPANSION = "TC_org_tree_expansion";
    /**
     * Cached value of the expansion preference. It is read on first use and read again on later
     * calls for as long as it stays null.
     */
    private String profile_org_tree_expansion = null;
    /**
     * Node count above which the tree is expanded to level 2 when the preference is unset or
     * cannot be parsed.
     */
    private final int default_expanded_node_threshold = 1500;
    /**
     * When true, each search operation sets the "TC_UI_honor_group_privilege" preference to "true"
     * while it runs and back to "false" in its finally block; the flag is also passed to the tree.
     */
    private boolean m_honorPrivilegedGroup = false;
    private static final Logger logger = Logger.getLogger(OrgTreePanel.class);
   
    public OrgTreePanel(TCSession session)
    {
        this(null, session);
    }

    public OrgTreePanel(Frame parent, TCSession session)
    {
        this(parent, session, null);
    }

    public OrgTreePanel(TCSession session, TCComponentGroup rootGroup)
    {
        this(null, session, rootGroup);
    }

    public OrgTreePanel(Frame parent, TCSession session, TCComponentGroup rootGroup)
    {
        this(parent, session, rootGroup, false);
    }

    public OrgTreePanel(Frame parent, TCSession session, boolean filterFlag)
    {
        this(parent, session, null, filterFlag);
    }

    public OrgTreePanel(Frame parent, TCSession session, TCComponentGroup rootGroup, boolean filterFlag)
    {
        this(parent, session, rootGroup, filterFlag, false);

    }

    /**
     * Shorter constructors reach this one with null for the missing parent and root group and
     * false for the missing flags, so honorPrivilegedGroup and alwaysHideInactiveGroupMembers stay
     * false on this path.
     */
    public OrgTreePanel(Frame parent, TCSession session, TCComponentGroup rootGroup, boolean filterFlag, boolean excludeReplica)
    {
        super(true);
        parentFrame = parent;
        appReg = Registry.getRegistry(this);        
        this.session = session;
        this.excludeReplica = excludeReplica;//flag will allow to display object with local data only
        initialize(rootGroup, filterFlag);
        
    }

    public OrgTreePanel(Frame parent, TCSession session, TCComponentGroup rootGroup, boolean filterFlag, boolean excludeReplica, boolean honorPrivilegedGroup)
    {
        super(true);
        parentFrame = parent;
        appReg = Registry.getRegistry(this);        
        this.session = session;
        this.excludeReplica = excludeReplica;//flag will allow to display object with local data only
        m_honorPrivilegedGroup = honorPrivilegedGroup;
        initialize(rootGroup, filterFlag);
        
    }
    
    public OrgTreePanel(Frame parent, TCSession session, TCComponentGroup rootGroup, boolean filterFlag, boolean excludeReplica, boolean honorPrivilegedGroup,boolean alwaysHideInactiveGroupMembers)
    {
        super(true);
        parentFrame = parent;
        appReg = Registry.getRegistry(this);        
        this.session = session;
        this.excludeReplica = excludeReplica;//flag will allow to display object with local data only
        m_honorPrivilegedGroup = honorPrivilegedGroup;
        // Must be set before initialize, which disables the toggle button and writes the
        // suppression preference when this flag is true.
        m_alwaysHideInactiveGroupMembers=alwaysHideInactiveGroupMembers;
        initialize(rootGroup, filterFlag);
        
    }

    /**
     ***************************************************************************************
     * This method opens an information dialog to ask the user to input value in the search
     * criteria
     ***************************************************************************************
     */
    protected void emptySearchInputWarning()
    {
        // Shown by performSearchInContext when the user, role and group fields are all empty or
        // still hold their placeholder text.
        MessageBox.post(Utilities.getCurrentWindow(),
                        appReg.getString("noSearchInput"),
                        appReg.getString("search.TITLE"),
                        1);
    }

    /**
     * Order matters here. The filter panel is built before the tree. The field listeners refer to
     * searchButton, which is assigned further down but only read when an event fires. The resource
     * pool panel is created before enableResourcePoolSection touches its radio buttons. When
     * rootGroup is non-null the search and filter panels are left out, so a panel rooted at one
     * group offers only the tree and the hidden resource pool section.
     */
    protected void initialize(TCComponentGroup rootGroup, boolean filterFlag)
    {
        filterPanel = null;
        if (filterFlag)
        {
            filterPanel = initializeFilter();
        }
        JPanel jpPropertyLayout = new JPanel(new PropertyLayout());
        searchPanel = new JPanel(new HorizontalLayout());        
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        // Each field starts with registry placeholder text. The focus listeners below clear it on
        // focus and restore it when the field is left blank, and performSearchInContext treats the
        // placeholder as empty input.
        roleField = new JTextField(appReg.getString("roleFieldText"), 10);
        roleField.setToolTipText(appReg.getString("roleField.TIP"));

        groupField = new JTextField(appReg.getString("groupFieldText"), 10);
        groupField.setToolTipText(appReg.getString("groupField.TIP"));

        userTextField = new JTextField(appReg.getString("userFieldText"), 10);
        userTextField.setToolTipText(appReg.getString("userField.TIP"));

        // this panel will add all searching related things 
        
        jpPropertyLayout.add("1.1.right.center", new JLabel(appReg.getImageIcon("user.ICON")));
        jpPropertyLayout.add("1.2.left.center.resizable", userTextField);

        jpPropertyLayout.add("2.1.right.center", new JLabel(appReg.getImageIcon("role.ICON")));
        jpPropertyLayout.add("2.2.left.center.resizable", roleField);

        jpPropertyLayout.add("3.1.left.center", new JLabel(appReg.getImageIcon("group.ICON")));
        jpPropertyLayout.add("3.2.left.center.resizable", groupField);
       

        //Event handling
        userTextField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                searchButton.doClick();
            }
        });
        userTextField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                // Only text equal to the placeholder is cleared on focus, so a value the user
                // typed earlier stays in place.
                if (userTextField.getText().equals(appReg.getString("userFieldText")))
                {
                    userTextField.setText("");
                }
            }

            public void focusLost(FocusEvent e)
            {
                // Whitespace-only input counts as blank and is replaced by the placeholder; for
                // example "  " becomes the userFieldText string again.
                if (userTextField.getText() == null || userTextField.getText().trim().equals(""))
                {
                    userTextField.setText(appReg.getString("userFieldText"));
                }
            }
        });

        groupField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                if (groupField.getText().equals(appReg.getString("groupFieldText")))
                {
                    groupField.setText("");
                }
            }

            public void focusLost(FocusEvent e)
            {
                if (groupField.getText() == null || groupField.getText().trim().equals(""))
                {
                    groupField.setText(appReg.getString("groupFieldText"));
                }
            }
        });
        groupField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                searchButton.doClick();
            }
        });

        roleField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                if (roleField.getText().equals(appReg.getString("roleFieldText")))
                {
                    roleField.setText("");
                }
            }

            public void focusLost(FocusEvent e)
            {
                if (roleField.getText() == null || roleField.getText().trim().equals(""))
                {
                    roleField.setText(appReg.getString("roleFieldText"));
                }
            }
        });
        roleField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                searchButton.doClick();
            }
        });

        searchButton = new JButton(appReg.getImageIcon("searchButton.ICON"));
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setFocusPainted(false);
        searchButton.setToolTipText(appReg.getString("searchButton.TIP"));
        searchButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performSearch();
            }
        });

        refreshButton = new JButton(appReg.getImageIcon("refresh.ICON"));
        refreshButton.setMargin(new Insets(0, 0, 0, 0));
        refreshButton.setFocusPainted(false);
        refreshButton.setToolTipText(appReg.getString("refreshButton.TIP"));
        refreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // After the reload the site filter is reset to "all", so the next search is not
                // narrowed by a stale site choice. The null checks cover panels built without the
                // filter controls.
                reloadOrgTree();
                // set filter to search in all objects
                if (allUserButton != null)
                {
                    allUserButton.setSelected(true);
                }
                if (homeSiteComboBox != null)
                {
                    homeSiteComboBox.setSelectedItem(appReg.getString("allLabel"));
                }
            }
        });
        
        showAllGMButton = new JToggleButton(appReg.getImageIcon ("showAllGMButton.ICON"));
        showAllGMButton.setMargin (new Insets (0, 0, 0, 0));
        showAllGMButton.setFocusPainted (false);
        // The toggle can be used only when inactive members are not forced hidden.
        showAllGMButton.setEnabled(!m_alwaysHideInactiveGroupMembers);
        //If m_alwaysHideInactiveGroupMembers is true we do not need to style the toggle button 
       if(m_alwaysHideInactiveGroupMembers)
        {
    		// With forced hiding, the suppression preference is written as "1" on every initialize
    		// and the toggle is shown pressed.
    		setDeactvatedGMEntry(m_alwaysHideInactiveGroupMembers);
          	showAllGMButton.setSelected(true);
          	showAllGMButton.setToolTipText(appReg.getString("showAllGMButton.TIP"));
          	
		} 
        else //Styling the toggle button based on preference value
        {
        	// The pressed state mirrors the preference. "0" leaves the toggle unpressed, while
        	// "1", null, an empty string from a failed read, or any other value shows it pressed.
        	String val=getDeactvatedGMEntry();
	        if (val != null && val.equals("0"))
	        {
	        	showAllGMButton.setSelected (false);            
	            showAllGMButton.setToolTipText (appReg.getString("supressAllGMButton.TIP"));
	        } 
	        
	        else 
	        {
	            showAllGMButton.setSelected (true); 
	            showAllGMButton.setToolTipText (appReg.getString("showAllGMButton.TIP"));
	        }
        }
        showAllGMButton.addActionListener (new ActionListener () 
        {
            public void actionPerformed (ActionEvent e) 
            {

                // Pressed writes "1" and unpressed writes "0" through setDeactvatedGMEntry, and
                // the tree is reloaded after the write.
                if (showAllGMButton.isSelected ()) 
                {
                   setDeactvatedGMEntry(true);        
                   showAllGMButton.setToolTipText (appReg.getString ("showAllGMButton.TIP"));
                } 
                else 
                {
                    setDeactvatedGMEntry(false);
                    showAllGMButton.setToolTipText(appReg.getString ("supressAllGMButton.TIP"));
                }
                reloadOrgTree ();
            }
        });

        JPanel tcpButtonsPanel = new JPanel(new HorizontalLayout(1));
        /* Buttons */
        tcpButtonsPanel.add("right.bind", showAllGMButton);
        tcpButtonsPanel.add("right.bind", refreshButton);
        tcpButtonsPanel.add("right.bind", searchButton);
                
        // Kept hidden until a caller invokes showGroupMemberButton.
        showAllGMButton.setVisible (false);
        
        // Current search panel looks like below --        
        // ________________________________________        
        // | user - < text box >   [s] [r]        |
        // | role  - <text box>                   | <-- jpPropertyLayout panel
        // | group  - <text box>                  |
        //  -----------------------------------------
        //
        
        searchPanel.add("unbound.nobind.center.center", jpPropertyLayout);
        searchPanel.add("right.nobind", tcpButtonsPanel);        

        // The tree receives the root group and the privilege flag; its scroll pane is added before
        // the bottom panels.
        orgTree = new OrganizationTree(session, rootGroup, m_honorPrivilegedGroup);

        add("unbound", new JScrollPane(orgTree));
          
        // Search and filter controls are added only for a panel without a root group.
        if (rootGroup == null)
        {        	
        	// Add search panel to Organization tree panel
            add("bottom.bind.center.center", searchPanel);
            if (filterPanel != null)
            {
            	// Search panel specifically for filter search
                add("bottom.bind.center.center", filterPanel);
            }
        }       
        // Creates and assigns the resource pool radio buttons. This must come before
        // enableResourcePoolSection, which dereferences them.
        createResourcePoolOtpionsPanel();
        add("bottom.bind.center.center", resourcePoolOptionsPanel);
        resourcePoolOptionsPanel.setVisible(false);
        
        // All four resource pool radio buttons start disabled until a caller enables the section.
        enableResourcePoolSection(false);
        validate();
        repaint();
    }

    /**
     * Assigns filterPanel itself and also returns it. It sets this panel's vertical layout, which
     * initialize then sets again. The three site radio buttons share a ButtonGroup with "all"
     * preselected, and the combo box lists site names for the home site filter.
     */
    protected JPanel initializeFilter()
    {
        filterPanel = new JPanel(new PropertyLayout());
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        localUserButton = new JRadioButton(appReg.getString("localLabel"));
        localUserButton.setToolTipText(appReg.getString("localUserButton.TIP"));
        replicaUserButton = new JRadioButton(appReg.getString("replicaLabel"));
        replicaUserButton.setToolTipText(appReg.getString("replicaUserButton.TIP"));
        allUserButton = new JRadioButton(appReg.getString("allLabel"));
        allUserButton.setToolTipText(appReg.getString("allUserButton.TIP"));
        allUserButton.setSelected(true);
        // Once one button is selected, the ButtonGroup keeps exactly one of local, replica and all
        // selected. The site filter methods rely on this when they test isSelected in turn.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(localUserButton);
        buttonGroup.add(replicaUserButton);
        buttonGroup.add(allUserButton);
        JPanel localReplicaPanel = new JPanel(new HorizontalLayout());
        localReplicaPanel.add("right.nobind", localUserButton);
        localReplicaPanel.add("right.nobind", replicaUserButton);
        localReplicaPanel.add("right.nobind", localUserButton);
        localReplicaPanel.add("right.nobind", allUserButton);

        filterPanel.add("1.1.right.center", new JLabel(appReg.getString("FilterBySite.LABEL")));
        filterPanel.add("1.2.left.center", localReplicaPanel);

        //Event handling
        localUserButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                localUserButton.setSelected(true);
            }
        });
        replicaUserButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                replicaUserButton.setSelected(true);
            }
        });
        allUserButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                allUserButton.setSelected(true);
            }
        });

        homeSiteComboBox = new JComboBox();
        homeSiteComboBox.setToolTipText(appReg.getString("filterByHomeSite.TIP"));

        try
        {
            TCComponentSiteType siteType = (TCComponentSiteType) session.getTypeComponent("POM_imc");
            TCSiteInfo infos[] = siteType.getAllSiteInfo();
            // Adds one combo entry per site returned by the site type component, followed by the
            // "all" entry. Selecting index infos.length picks that last entry; for example, three
            // sites occupy indexes 0 to 2 and "all" is at 3.
            for (int i = 0; i < infos.length; i++)
            {
                homeSiteComboBox.addItem(infos[i].getSiteName());
            }
            homeSiteComboBox.addItem(appReg.getString("allLabel"));
            homeSiteComboBox.setSelectedIndex(infos.length);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        filterPanel.add("2.1.right.center", new JLabel(appReg.getString("FilterByHomeSite.LABEL")));
        filterPanel.add("2.2.left.center.resizable", homeSiteComboBox);

        return filterPanel;
    }

    /**
     * Builds two independent radio groups. The role evaluation group offers specific group
     * (preselected) or any group; the pool type group offers any member (preselected) or all
     * members. Callers read them through isAnyGroupResourcePool and isAllMembersResourcePool or
     * the getters.
     */
    private JPanel createResourcePoolOtpionsPanel()
    {
        resourcePoolOptionsPanel = new JPanel(new VerticalLayout());

        resourcePoolOptionsTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");

        String resPoolPanelText = appReg.getString(RESOURCE_POOL_PANEL_LABEL_KEY);
        resourcePoolOptionsPanel.setBorder(resourcePoolOptionsTitleBorder);
        resourcePoolOptionsTitleBorder.setTitle(resPoolPanelText);

        // role evaluation part
        String specGrpRoleLabelKey = appReg.getString(SPECIFIC_GROUP_RADIO_LABEL_KEY);
        specificGroupButton = new JRadioButton(specGrpRoleLabelKey);
        specificGroupButton.setSelected(true);

        String anyGrpRoleLabelKey = appReg.getString(ANY_GROUP_RADIO_LABEL_KEY);
        anyGroupButton = new JRadioButton(anyGrpRoleLabelKey);

        ButtonGroup roleEvaluationButtonGroup = new ButtonGroup();
        roleEvaluationButtonGroup.add(specificGroupButton);
        roleEvaluationButtonGroup.add(anyGroupButton);
        // Each radio group sits in its own row panel, so showRadioButtonSection can hide the pool
        // type row alone.
        roleEvalPanel = new JPanel(new HorizontalLayout(2));
        roleEvalPanel.add("Left.NoBind.Left.Center", specificGroupButton);
        roleEvalPanel.add("Left.NoBind.Left.Center", anyGroupButton);
        resourcePoolOptionsPanel.add("bottom.bind.center.center", roleEvalPanel);

        // resource pool type
        String anyMemberRadioLabelText = appReg.getString(ANY_MEMBER_RADIO_LABEL_KEY);
        anyMemberButton = new JRadioButton(anyMemberRadioLabelText);
        anyMemberButton.setSelected(true);

        String allMemberRadioLabelText = appReg.getString(ALL_MEMBER_RADIO_LABEL_KEY);
        allMembersButton = new JRadioButton(allMemberRadioLabelText);

        ButtonGroup resPoolTypeButtonGrp = new ButtonGroup();
        resPoolTypeButtonGrp.add(anyMemberButton);
        resPoolTypeButtonGrp.add(allMembersButton);

        resPoolTypePanel = new JPanel(new HorizontalLayout(2));
        resPoolTypePanel.add("Left.NoBind.Left.Center", anyMemberButton);
        resPoolTypePanel.add("Left.NoBind.Left.Center", allMembersButton);

        resourcePoolOptionsPanel.add("bottom.bind.center.center", resPoolTypePanel);
        
        return resourcePoolOptionsPanel;
    }
    
    /**
     * Only enables or disables the radio buttons; the panel's visibility is controlled separately
     * by showRadioButtonSection.
     */
    public void enableResourcePoolSection(boolean enable)
    {
        specificGroupButton.setEnabled(enable);
        anyGroupButton.setEnabled(enable);

        anyMemberButton.setEnabled(enable);
        allMembersButton.setEnabled(enable);
    }

    public OrgObject getSelectedObject()
    {
        return orgTree.getSelectedObject();
    }

    public OrgObject[] getSelectedObjects()
    {
        return orgTree.getSelectedObjects();
    }

    public void showGroupMemberButton()
    {
        showAllGMButton.setVisible(true);
    }

    /**
     * Used by the refresh button, the inactive-member toggle, and filterOrgTreeForProfile when it
     * has neither a group nor a role.
     */
    public void reloadOrgTree()
    {
        orgTree.refresh();
    }

    /**
     * Takes a TreeSelectionModel constant such as single or discontiguous tree selection.
     */
    public void setOrgTreeSelectionMode(int selectionMode)
    {
        orgTree.getSelectionModel().setSelectionMode(selectionMode);
    }

    public OrganizationTree getOrgTree()
    {
        return orgTree;
    }

    public JButton getUserButton()
    {
        return searchButton;
    }

    public JButton getRefreshButton()
    {
        return refreshButton;
    }

    public JTextField getSearchTextField()
    {
        return userTextField;
    }
    public JPanel getUserRoleGroupPanel()
    {
        return userRoleGroupPanel;
    }

    /**
     * Searches one object type by one attribute and rebuilds the tree from the matches on a queued
     * session operation. A null or empty attrValue returns at once without a message. inGrp and
     * inRole, when given, narrow which groups the builders show, and useSubGroups decides whether
     * subgroup nodes are kept.
     */
    public void search(final String objType, final String attrName, final String attrValue,
                       final TCComponentGroup inGrp, final TCComponentRole inRole,
                       final boolean useSubGroups)
    {
        if (attrValue == null || attrValue.length() == 0)
        {
            return;
        }
        
        final String objectType = objType;
        final String attribName = attrName;
        final String attribValue = attrValue;
        final TCComponentGroup inGroup = inGrp;
        final TCComponentRole inRole2 = inRole;
        final boolean useSubGroups2 = useSubGroups;
        // The operation's job name is assembled from registry strings: the searchingFor text, the
        // localized type name, the value and the inOrgTree text.
        StringBuffer jobName = new StringBuffer(appReg.getString("searchingFor")).append(" ").append(appReg.getString(objectType))
                                                                                 .append(" ").append(attribValue)
                                                                                 .append(" ").append(appReg.getString("inOrgTree"));

        session.queueOperation(new AbstractAIFOperation(jobName.toString())
        {
            public void executeOperation()
            {
                try
                {
                    // The privilege preference is raised only for this operation. The finally
                    // block below lowers it again, including after the early returns.
                    if (m_honorPrivilegedGroup)
                    {
                        try
                        {
                            OrgTreePanel.this.session.getPreferenceService().setString(1, "TC_UI_honor_group_privilege", "true");
                        }
                        catch (Exception e)
                        {
                            OrgTreePanel.logger.error(e.getLocalizedMessage(),e);
                        }
                    }

                    TCComponent[] result = null;
                    // search user name too, in case the entered string is user login id
                    result = findComponents(objectType, attribName, attribValue);
                    if (result == null || result.length == 0)
                    {
                        String msg = appReg.getString("no" + objectType + "Found");
                        MessageBox.post(Utilities.getCurrentWindow(),
                                        msg,
                                        appReg.getString("search.TITLE"),
                                        2);
                        return;
                    }

                    // The local-only flag takes precedence: when it is set, the site filter panel
                    // is not consulted.
                    if (excludeReplica == true)
                    { // local data only
                        result = filterLocalObjSet(result);
                    }
                    else 
                    {
                        // The site filters run only when the filter panel exists; without it every
                        // match is kept.
                        if (filterPanel != null)
                        {
                            // find the object which have owning site and the store options
                            if (objectType.equals(USER))
                            {
                               
                                result = filterUsersBySite(result);
                            }
                            else if (objectType.equals(ROLE))
                            {
                              
                                result = filterRolesBySite(result);
                            }
                            else if (objectType.equals(GROUP))
                            {
                                result = filterGroupsBySite(result);  
                            }
                            else
                            {
                                // Any type other than user, role or group yields null here, and
                                // the null check below ends the operation silently.
                                result = null;
                            }
                        }
                    }

                    // A null result leaves the current tree untouched. An empty but non-null array
                    // goes on: the tree is cleared and the builder posts its not-found message.
                    if (result == null)
                    {
                        return;
                    }
                    // Clearing comes before the rebuild so the new results do not mix with earlier
                    // nodes.
                    orgTree.removeAllChildren(orgTree.getRootNode());
                     try
                     {
                         // invokeAndWait returns only after the event dispatch thread has handled
                         // every event queued before this empty task, including any posted by the
                         // clearing above. The rebuild therefore starts after those events are
                         // processed.
                         SwingUtilities.invokeAndWait( new Runnable()
                         {
                             public void run()
                             {
                                /*Code intentionally left as blank */
                             }
                         });
                    
                     }
                     catch (Exception e)
                     {
                         OrgTreePanel.logger.error(e.getLocalizedMessage(),e);
                     }
                    // The matches are copied into arrays of the specific component type. The
                    // builder is chosen with the same type constants, and anything other than a
                    // group or role is built as users.
                    int size = result.length;
                    if (objectType.equals(GROUP))
                    {
                        TCComponentGroup groups[] = new TCComponentGroup[size];
                        System.arraycopy(result, 0, groups, 0, size);
                        buildTreeForGroup(groups, inGroup, inRole2, useSubGroups2);
                    }
                    else if (objectType.equals(ROLE))
                    {
                        TCComponentRole roles[] = new TCComponentRole[size];
                        System.arraycopy(result, 0, roles, 0, size);
                        buildTreeForRole(roles, inGroup, inRole2, useSubGroups2);
                    }
                    else
                    {
                        TCComponentUser users[] = new TCComponentUser[size];
                        System.arraycopy(result, 0, users, 0, size);
                        buildTreeForUser(users, inGroup, inRole2, useSubGroups2);
                    }
                }
                catch (Exception e)
                {
                    // Any exception ends the operation after its stack trace is printed; the
                    // finally block still resets the privilege preference.
                    e.printStackTrace();
                }
                finally
                {
                    if (m_honorPrivilegedGroup)
                    {
                        try
                        {
                            OrgTreePanel.this.session.getPreferenceService().setString(1, "TC_UI_honor_group_privilege", "false");
                        }
                        catch (Exception e)
                        {
                            OrgTreePanel.logger.error(e.getLocalizedMessage(),e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Searches users through the organization service instead of a class lookup, so group and role
     * restrictions are applied by the server query. Grp and Role are the typed names; inGrp and
     * inRole replace them when non-null. An empty result posts "noUserFound", results that
     * filtering removes end silently, and the tree is rebuilt from group elements.
     */
    public void searchUsers(final String attribValue, final String Grp, final String Role, final TCComponentGroup inGrp,
                            final TCComponentRole inRole, final boolean useSubGroups)
    {
        if (attribValue == null || attribValue.length() == 0)
        {
            return;
        }

        final String attribValue2 = attribValue;
        final String grpName =Grp;
        final String roleName = Role;
        final TCComponentGroup inGroup = inGrp;
        final TCComponentRole inRole2 = inRole;
        final boolean useSubGroups2 = useSubGroups;
        StringBuffer jobName = new StringBuffer(appReg.getString("searchingFor"))
                                    .append(" ")
                                    .append(appReg.getString("User"))
                                    .append(" ")
                                    .append(attribValue2)
                                    .append(" ")
                                    .append(appReg.getString("inOrgTree"));

        session.queueOperation(new AbstractAIFOperation(jobName.toString())
        {
            public void executeOperation()
            {
                try
                {
                    Map<TCComponentGroup, OrganizationManagement.GroupElement> result = null;
                    // search user name too, in case the entered string is user login id
                    String sGrpName = inGroup == null ? grpName :inGroup.getFullName();
                    final String tempRole = (inRole2 == null ? roleName :inRole2.getRoleName());
                    result = queryOrganizationData(attribValue2, sGrpName,tempRole,useSubGroups2);
                    if (result == null || result.size() == 0)
                    {
                        String msg = appReg.getString("noUserFound");
                        MessageBox.post(Utilities.getCurrentWindow(),
                                        msg,
                                        appReg.getString("search.TITLE"),
                                        2);
                        return;
                    }
                    else
                    {
                        // tempRole differs from roleName by reference only when a selected role
                        // replaced the typed text. In that case a typed role must still match the
                        // selected role's name through isNameMatched. For example, typed "Des*"
                        // with selected role "Designer" passes, while typed "Manager" posts the
                        // not-found message.
                        if (tempRole != roleName && roleName != null && !roleName.isEmpty() && !isNameMatched(roleName, tempRole))
                        {
                            String msg = appReg.getString("noUserFound");
                            MessageBox.post(Utilities.getCurrentWindow(),
                                            msg,
                                            appReg.getString("search.TITLE"),
                                            2);
                            return;
                        }
                    }

                    Map<TCComponentGroup, OrganizationManagement.GroupElement> fresult = result;
                    // The local filter prunes members inside the returned map.
                    // cleanEmptyGroupsRoles then copies the map without roles and groups that lost
                    // all their members.
                    if (excludeReplica == true)
                    { // local data only
                        filterLocalObjects(result);
                        fresult=cleanEmptyGroupsRoles(result);
                    }
                    else
                    {
                        // The map form of filterUsersBySite edits the map in place, so its return
                        // value is not needed before the cleanup.
                        if (filterPanel != null)
                        {
                            // find the object which have owning site and the store options
                            filterUsersBySite(result);
                                 
                            fresult=cleanEmptyGroupsRoles(result);
                        }
                        else
                        {
                        	fresult = result;
                        }
                    }
                                                          
                    // When filtering removed every member, the operation ends without a message
                    // and without clearing the tree.
                    if (fresult == null || fresult.isEmpty() )
                    {
                        return;
                    }  
                    // Same clear-then-wait sequence as in search, so the rebuild starts after the
                    // events queued before it.
                    orgTree.removeAllChildren(orgTree.getRootNode());
                     try
                     {
                         SwingUtilities.invokeAndWait( new Runnable()
                         {
                             public void run()
                             {
                                /*Code intentionally left as blank */
                             }
                         });
                    
                     }
                     catch (Exception e)
                     {
                         /*Code intentionally left as blank */
                     }
                    buildTreeForGroupMembers(fresult);                                   
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns matches for one class attribute, or null when nothing matched or a lookup threw.
     * User searches query attrName and also "user_name" (the login id), then merge the second list
     * into the first, skipping entries already present by equals. For example, if a value matches
     * one user by name and the same user by login id, the result holds that user once.
     */
    private TCComponent[] findComponents(String objectType, String attrName, String attrValue)
    {
        TCComponent result[] = null;
        try
        {
            TCClassService classService = session.getClassService();
            if (objectType.equals(USER))
            {
                TCComponent userResult[] = null;
                TCComponent userIdResult[] = null;
                // search user name
                userResult = classService.findByClass(objectType, attrName, attrValue);
                // search user login id
                if (!attrValue.equals("*"))
                {
                    userIdResult = classService.findByClass(objectType, "user_name", attrValue);
                }

                if (userResult.length > 0)
                {
                    if (userIdResult != null && userIdResult.length > 0)
                    {
                        List userList = new ArrayList();
                        Collections.addAll(userList, userResult);
                        for (TCComponent userIdComp : userIdResult)
                        {
                            if (!userList.contains(userIdComp))
                            {
                                userList.add(userIdComp);
                            }
                        }
                        result = new TCComponent[userList.size()];
                        result = (TCComponent[])userList.toArray(result);
                    }
                    else
                    {
                        result = userResult;
                    }
                }
                else if ((userIdResult != null && userIdResult.length > 0))
                {
                    result = userIdResult;
                }
            }
            else
            {
                result = classService.findByClass(objectType, attrName, attrValue);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the service input with the same text as both user id and user name, so either can
     * match, and returns the service's group element map keyed by group. Any exception is printed
     * and null is returned, which searchUsers treats like an empty result.
     */
    @SuppressWarnings("deprecation")
    private Map<TCComponentGroup, OrganizationManagement.GroupElement> queryOrganizationData(String userID,
                                                                                      String groupName,
                                                                                      String roleName,
                                                                                      boolean includeSubGroups) 
    {
        try
        {
        	OrganizationManagement organizationService = OrganizationManagementService.getService(session);
        	OrganizationManagement.OrganizationMembersInput infoAttributes = new OrganizationManagement.OrganizationMembersInput();
        	infoAttributes.userID = userID;
        	infoAttributes.userName = userID; // To cover search by user name too
        	infoAttributes.groupName = groupName;
        	infoAttributes.roleName = roleName;
        	// Inactive members are requested only when includeInactive allows it.
        	infoAttributes.includeInactive = includeInactive();
        	infoAttributes.includeSubGroups = includeSubGroups;
            return organizationService.getOrganizationGroupMembers(infoAttributes).groupElementMap;
        } 
        catch (Exception e) 
        {
           e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Returns true only when hiding is not forced and the suppression preference is exactly "0".
     * "1", an empty string from a failed read, or any other value gives false.
     */
    private boolean includeInactive()
    {  
        if(m_alwaysHideInactiveGroupMembers)
	      return false;
        
		if ("0".equals (getDeactvatedGMEntry ())) 
	    {
			return true;
		}	
        return false;
    }

    /**
     * Narrows users in two steps: first the local/replica/all radio buttons, then the home site
     * combo box. A user with a home site is kept only when that site's name equals the chosen one.
     * A user without one is kept only when the chosen site is the current site and the user's
     * owning site is blank. Returns null for an empty input or when a step throws.
     */
    private TCComponent[] filterUsersBySite(TCComponent[] comps)
    {
        TCComponent[] result = null;
        ArrayList subSet = new ArrayList();
        ArrayList furtherSubSet = new ArrayList();
        String filterBySite;
    
        try
        {
            if (comps.length > 0)
            {
                // Local keeps blank owning sites, replica keeps non-blank ones, and all copies
                // every component.
                if (localUserButton.isSelected())
                { //for local users
                    subSet = filterLocalObjects(comps);
                    
                }
                else if (replicaUserButton.isSelected())
                { //for remote users.
                    subSet = filterReplicaObjects(comps);
                }
                else if (allUserButton.isSelected())
                {
                    for (int i = 0; i < comps.length; i++)
                    { //for all
                        subSet.add(comps[i]);
                    }
                }
                
                filterBySite = (String)homeSiteComboBox.getSelectedItem();
                // Choosing the "all" entry skips the home site step and keeps the radio-filtered
                // set as it is.
                if (!filterBySite.equals(appReg.getString("allLabel")))
                {
                    String curSiteName = session.getCurrentSite().getSiteInfo().getSiteName();
                    for (int i = 0; i < subSet.size(); i++)
                    {
                        TCComponent subSetComp = (TCComponent)subSet.get(i);
                        String owningSite = subSetComp.getProperty("owning_site");
                        TCComponentSite fnd0HomeSite = (TCComponentSite)(subSetComp.getReferenceProperty("fnd0home_site"));
                        String homeSite = "";
                        
                        if (fnd0HomeSite != null)
                        {
                            homeSite = fnd0HomeSite.getSiteInfo().getSiteName();
                        }
                        // Example: with the filter set to site S, a user whose home site is S is
                        // kept, a user homed at T is dropped, and a user with no home site is kept
                        // only if S is the current site and the user's owning site is blank.
                        if (!homeSite.equals(""))
                        { //home site has some value
                            if (filterBySite.equals(homeSite))
                            {
                                furtherSubSet.add(subSetComp);
                            }
                        }
                        else
                        { //home site is blank
                            if ((filterBySite.equals(curSiteName)) && (owningSite != null)
                                && (owningSite.length() == 0))
                            { //home site and owning site both has no value, so local data
                                furtherSubSet.add(subSetComp);
                            }
                        }
                    }
                }
                else
                {
                    furtherSubSet = subSet;
                }
                result = new TCComponent[furtherSubSet.size()];
                System.arraycopy(furtherSubSet.toArray(), 0, result, 0, furtherSubSet.size());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
       
        return result;
    }

    /**
     * Map form of the user site filter, used by searchUsers. It prunes each role's member array in
     * place and returns the same map. The radio buttons decide local or replica pruning. The home
     * site combo then applies the same rule as the array form, but compares site components by
     * reference instead of by name.
     */
    private Map<TCComponentGroup, OrganizationManagement.GroupElement> filterUsersBySite(Map<TCComponentGroup, OrganizationManagement.GroupElement> comps)

    {
        ArrayList furtherSubSet = new ArrayList();
        String filterBySite;
    
        try
        {
            if (!comps.isEmpty())
            {
                String[] props = null;
                filterBySite = (String)homeSiteComboBox.getSelectedItem();
                if (!filterBySite.equals(appReg.getString("allLabel")))
                {
                	// fnd0home_site is loaded only when a home site is chosen, since the later
                	// loop reads it only in that case.
                	props = new String[] {"object_string", "owning_site", "fnd0home_site"};
                }
                else
                {
                	props = new String[] {"object_string", "owning_site" };
                }
                if (props != null)
                {
                	// Loads the listed properties for every member's user in one batch, before the
                	// loops below read them user by user.
                	getGroupMemberUserProperty(comps,props);
                }
                
                // With "all" selected neither pruning runs, so only the home site step can remove
                // members.
                if (localUserButton.isSelected())
                {
                	filterLocalObjects(comps);
                    
                }
                else if (replicaUserButton.isSelected())
                { //for remote users.
                	filterReplicaObjects(comps);
                }        
                
                if (! filterBySite.equals(appReg.getString("allLabel")))
                {

                    TCComponentSiteType comp_Type = (TCComponentSiteType)session.getTypeComponent("POM_imc");
                    // The chosen site is looked up by name once. Each member's home site is then
                    // compared with it by reference; a member without a home site is kept only
                    // when the chosen site is the current site and its owning site is blank.
                    TCComponentSite site = comp_Type.findSiteByName(filterBySite);
                    TCComponentSite curSite = session.getCurrentSite();               
                    for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : comps.entrySet()) 
                    {
                        OrganizationManagement.GroupElement toFilter = entry.getValue();            		  
                        com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roles = toFilter.members;
                	  
                	  for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers roleUsers : roles) 
                	  {
                          TCComponentGroupMember[] members = roleUsers.members;
                          // The list is reused for each role entry, so it is cleared before
                          // collecting that role's kept members.
                          furtherSubSet.clear();
                          for (TCComponentGroupMember member : members)
                          {
                              TCComponentUser user = (TCComponentUser) member.getTCProperty("the_user").getReferenceValue();
                              String owningSite = user.getProperty("owning_site");
                              TCComponentSite fnd0HomeSite = (TCComponentSite) (user
                                      .getReferenceProperty("fnd0home_site"));
                              if (fnd0HomeSite == site)
                              {
                                  furtherSubSet.add(member);
                              }
                              else
                              {
                                  if (fnd0HomeSite == null && (site == curSite))
                                  {
                                      if (owningSite == null || owningSite.length() == 0)
                                      {
                                          furtherSubSet.add(member);
                                      }
                                  }
                              }
                          }
                          //Update the filtered List of user into members
                          if(furtherSubSet.size()!= roleUsers.members.length)
                          {
                              roleUsers.members = new TCComponentGroupMember[furtherSubSet.size()];
                              System.arraycopy(furtherSubSet.toArray(), 0, roleUsers.members, 0, furtherSubSet.size());
                          }
    
                      }
                  }
              }
            return comps ;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
       
        return comps;
    }

    /**
     * Applies only the local/replica/all choice to roles; the home site combo is not used for
     * roles. Returns null for an empty input or when filtering throws, and otherwise an array that
     * may be empty.
     */
    private TCComponent[] filterRolesBySite(TCComponent[] comps)
    {
        TCComponent[] result = null;
        ArrayList subSet = new ArrayList();      
      
        try
        {
            if (comps.length > 0)
            {
                if (localUserButton.isSelected())
                { //for local users
                    subSet = filterLocalObjects(comps);
                    
                }
                else if (replicaUserButton.isSelected())
                { //for remote users.
                    subSet = filterReplicaObjects(comps);
                }
                else if (allUserButton.isSelected())
                {
                    for (int i = 0; i < comps.length; i++)
                    { //for all
                        subSet.add(comps[i]);
                    }
                }
                result = new TCComponent[subSet.size()];
                System.arraycopy(subSet.toArray(), 0, result, 0, subSet.size());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
       
        return result;
    }

    /**
     * Same radio-only filtering as for roles, applied to groups; the home site combo is not
     * consulted.
     */
    private TCComponent[] filterGroupsBySite(TCComponent[] comps)
    {
        TCComponent[] result = null;
        ArrayList subSet = new ArrayList();      
      
        try
        {
            if (comps.length > 0)
            {
                if (localUserButton.isSelected())
                { //for local users
                    subSet = filterLocalObjects(comps);
                    
                }
                else if (replicaUserButton.isSelected())
                { //for remote users.
                    subSet = filterReplicaObjects(comps);
                }
                else if (allUserButton.isSelected())
                {
                    for (int i = 0; i < comps.length; i++)
                    { //for all
                        subSet.add(comps[i]);
                    }
                }
                result = new TCComponent[subSet.size()];
                System.arraycopy(subSet.toArray(), 0, result, 0, subSet.size());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
       
        return result;
    }

    /**
     * Array wrapper around filterLocalObjects, used when the panel is limited to local data. The
     * result is never null but can be empty.
     */
    private TCComponent[] filterLocalObjSet(TCComponent[] comps)
    {
        TCComponent[] result = null;
        ArrayList subSet = new ArrayList();      
        subSet = filterLocalObjects(comps);
        result = new TCComponent[subSet.size()];
        System.arraycopy(subSet.toArray(), 0, result, 0, subSet.size());
        
        return result;
    }

    /**
     * A component counts as local when its owning_site value is non-null and empty. If reading a
     * property throws, the components kept so far are returned.
     */
    private ArrayList filterLocalObjects(TCComponent[] comps)
    {
        ArrayList subSet = new ArrayList();
        
        try
        {
            if (comps.length > 0)
            {
                //check for the owning site 
                for (int i = 0; i < comps.length; i++)
                {
                	TCComponent comp = comps[i];
                    String owningSite = comp.getProperty("owning_site");
                    if (owningSite != null && owningSite.length() == 0)
                    {//for the local objects, owning_site property is blank. Return local objects.
                        subSet.add(comp);                        
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return subSet;
    }

    /**
     * Map form of the local filter. A member is kept when its user's owning_site is null or empty,
     * and each role's member array is replaced in place by the kept members. Returns the same map
     * it received.
     */
    private Map<TCComponentGroup, OrganizationManagement.GroupElement> filterLocalObjects(Map<TCComponentGroup, OrganizationManagement.GroupElement> comps)
    {
        ArrayList filteredMembers = new ArrayList();

        try
        {
            for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : comps.entrySet()) 
            {
          	  OrganizationManagement.GroupElement toFilter = entry.getValue();
      		  com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roles = toFilter.members;
      		
      		  for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers roleUsers : roles) 
              {
        		  TCComponentGroupMember[] members = roleUsers.members;
        		  //Clean up the list before adding filtered users
        		  filteredMembers.clear();
        		
	              for (TCComponentGroupMember member : members)
	              {
	            	  TCComponentUser user = (TCComponentUser)member.getTCProperty("the_user").getReferenceValue();
	            	  String owningSite = user.getProperty("owning_site");
	            	  if(owningSite == null || owningSite.length() == 0)
	            	  {
	            		  filteredMembers.add(member);
	            	  }
	              }
	              //Update the filtered List of user into members
	              if(filteredMembers.size()!= roleUsers.members.length)
	              {
	            	  roleUsers.members = new TCComponentGroupMember[filteredMembers.size()];
	            	  System.arraycopy(filteredMembers.toArray(), 0, roleUsers.members, 0, filteredMembers.size());
	              }
            
              }
          }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return comps;
    }

    /**
     * Keeps components whose owning_site value is non-empty. If reading a property throws, the
     * components kept so far are returned.
     */
    private ArrayList filterReplicaObjects(TCComponent[] comps)
    {
        ArrayList subSet = new ArrayList();
        
        try
        {
            if (comps.length > 0)
            {
                //check for the owning site 
                for (int i = 0; i < comps.length; i++)
                {
                	TCComponent comp = comps[i];
                    String owningSite = comp.getProperty("owning_site");
                    if (!owningSite.equals(null) && owningSite.length() > 0)
                    {//for the replica objects, owning_site property is set. Return replica objects.
                        subSet.add(comp);                        
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return subSet;
    }

    /**
     * Map form of the replica filter. A member stays when its user's owning_site is non-empty; the
     * map is edited in place and returned.
     */
    private Map<TCComponentGroup, OrganizationManagement.GroupElement> filterReplicaObjects(Map<TCComponentGroup, OrganizationManagement.GroupElement> comps)
    {
        ArrayList filteredMembers = new ArrayList();
        
        try
        {
            if (!comps.isEmpty())
            {
                //check for the owning site 
                for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : comps.entrySet()) 
                {
              	  OrganizationManagement.GroupElement toFilter = entry.getValue();
          		  com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roles = toFilter.members;
          		
          		  for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers roleUsers : roles) 
                  {
            		  TCComponentGroupMember[] members = roleUsers.members;
            		  //Clean up the list before adding filtered users
            		  filteredMembers.clear();
            		
		              for (TCComponentGroupMember member : members)
		              {
		            	  TCComponentUser user = (TCComponentUser)member.getTCProperty("the_user").getReferenceValue();
		            	  String owningSite = user.getProperty("owning_site");
		                   if (owningSite != null && owningSite.length() > 0)
		                   {//for the replica objects, owning_site property is set. Keep replica users.
			            	   filteredMembers.add(member);
		                   }
		              }
		              //Update the filtered List of user into members
		              if(filteredMembers.size()!= roleUsers.members.length)
		              {
		            	  roleUsers.members = new TCComponentGroupMember[filteredMembers.size()];
		            	  System.arraycopy(filteredMembers.toArray(), 0, roleUsers.members, 0, filteredMembers.size());
		              }
                  }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return comps;
    }

    /* Builds the origination tree for the specified Group
     */
    protected GroupTreeSegementInfo buildTreeForGroup(TCComponentGroup[] grps,
                                                      TCComponentRole role,
                                                      TCComponentGroupMember member)
        throws TCException
    {
        // Inserts each group's chain into the tree and returns the counts, or null when there are
        // no groups. For each group the path list is filled deepest first: member, then role when
        // given, then the group and its parents up to the top. Insertion then walks the list
        // backwards from the top group. leafParentNodes collects the node under which the deepest
        // item goes, and nonLeafCount counts newly created nodes above the deepest item.
        if (grps == null||grps.length==0)
        {
            return null;
        }
        
        TCTreeNode rootNode = (TCTreeNode)orgTree.getRootNode();
        DefaultTreeModel orgTreeModel = (DefaultTreeModel)orgTree.getModel();
        // Setting a new empty model removes the tree's listener from the real model while nodes
        // are inserted, so the tree does not react to each insertion. The real model is set back
        // once all groups are in.
        orgTree.setModel(new DefaultTreeModel(new TCTreeNode()));
        ArrayList<Object> pathList = new ArrayList<Object> ();
     
        int nonLeafCount = 0;
        List<TCTreeNode> leafParentNodes = new ArrayList<TCTreeNode>();

        for (TCComponentGroup grp : grps ) 
        {
    		String type = grp.getType();
    		// Project team groups are not added to the tree
    		if(type.equalsIgnoreCase("ProjectTeam")) 
    		{
    			continue;
    		}
    		
    		TCComponentGroup parent = null;
            TCComponentGroup actGroup = grp;
            TCProperty tcProp = null;
            
            pathList.clear();
            if(member != null) 
            {
                pathList.add(member);
            }
            if(role != null)
            {
            	pathList.add(role);
            }
            pathList.add(actGroup);
            // Climbs the "parent" reference until the property is missing or its value is null,
            // appending each ancestor to the end of the list.
            do 
            {
            	tcProp = actGroup.getTCProperty("parent");
                if(tcProp != null)
                {
                    parent = (TCComponentGroup)tcProp.getReferenceValue();
                }
                else
                {
                	parent = null;
                }
                
            	if (parent != null)
            	{
                    pathList.add(parent);
                    actGroup = parent;
            	}
            	else
            	{
            		break;
            	}
            } while (true);

            TCTreeNode currentNode = rootNode;
            // Index 0 is the deepest item and the last index is the top-level group, so the loop
            // builds from the root downwards.
            for (int count = pathList.size()-1; count >= 0 ; count--) 
            {
            	 // collect all the leaf parent nodes
            	 if ( count==0 && !leafParentNodes.contains(currentNode)){
            		 leafParentNodes.add(currentNode);
            	 }
                 TCTreeNode nextNode = (TCTreeNode) orgTree.createNode(pathList.get(count));
                 currentNode = insertNode(nextNode, currentNode, orgTreeModel);
                 // insertNode returns nextNode itself only when it inserted it, so identity here
                 // means a new node. Example: groups B and C, both under top group A, added with
                 // no role or member, give paths [B, A] and [C, A]. A is new on the first pass and
                 // counted once; B and C sit at index 0 and are not counted, so nonLeafCount is 1.
                 if (count!=0 && nextNode==currentNode){
                	 nonLeafCount++;
                 }
            }
        } 
        orgTree.setModel(orgTreeModel);	
        GroupTreeSegementInfo groupTreeSegmentInfo = new GroupTreeSegementInfo();
        groupTreeSegmentInfo.nonLeafCount = nonLeafCount;
        groupTreeSegmentInfo.leafParentNodes.addAll(leafParentNodes);
        return groupTreeSegmentInfo;
    }
    
    /**
     * Builds one service group element: its group, the parents above it, one node per role, and
     * the role's members beneath each role. Unlike buildTreeForGroup, the group itself is counted
     * when new, and every role element adds one to nonLeafCount whether or not its node already
     * existed. The role nodes are the leaf parents.
     */
    protected GroupTreeSegementInfo buildTreeForGroupElement(OrganizationManagement.GroupElement group)  throws TCException
    {
    	
    	// Null elements and project team groups yield null, which the caller skips when summing.
    	if( group == null || group.group.getType().equalsIgnoreCase("ProjectTeam"))
        {
            return null;
        }
        
        TCTreeNode rootNode = (TCTreeNode)orgTree.getRootNode();
        DefaultTreeModel orgTreeModel = (DefaultTreeModel)orgTree.getModel();
        orgTree.setModel(new DefaultTreeModel(new TCTreeNode()));
        ArrayList<Object> pathList = new ArrayList<Object> ();
        int nonLeafCount = 0;
        List<TCTreeNode> leafParentNodes = new ArrayList<TCTreeNode>();
		  
        TCComponentGroup actGroup = group.group;
		TCComponentGroup parent = group.parent;
		com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roleUsers = group.members;
    		
    	pathList.clear();
        pathList.add(actGroup);
         
        // The element's parent field starts the chain. Each further parent comes from the "parent"
        // property and is put at index 0, so the list ends up ordered from the top group down to
        // the element's group.
        do 
         {
               
            if (parent != null)
            {
           	 pathList.add(0, parent);
           }
           else
           {
           	break;
           }
           parent = (TCComponentGroup)parent.getTCProperty("parent").getReferenceValue();
         } while (true);
          
       TCTreeNode currentNode = rootNode;
       // The list is top-down here, so the loop runs forward; after it, currentNode is the
       // element's group node.
       for (int count = 0; count < pathList.size(); count++) 
       {
       	 
            TCTreeNode nextNode = (TCTreeNode) orgTree.createNode(pathList.get(count));
            currentNode = insertNode(nextNode, currentNode, orgTreeModel);
            if (nextNode==currentNode){
           	 nonLeafCount++;
            }
       }
               
               
        for(com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers element : roleUsers)
        {
           final TCComponentRole role = element.role;
               
                  
           TCTreeNode nextNode = (TCTreeNode) orgTree.createNode(role);
           // every role node goes directly under the group node
           TCTreeNode roleNode = insertNode(nextNode, currentNode, orgTreeModel);
           // collect all the leaf parent nodes
           if ( !leafParentNodes.contains(roleNode)){
           	leafParentNodes.add(roleNode);
           }
           // Counted for every role element, including a role whose node was already present.
           nonLeafCount++;
               
           TCComponentGroupMember[] groupMembers = element.members;
      		// Members go directly under their role node; insertNode reuses a member node only for
      		// the same component reference.
      		for (TCComponentGroupMember member : groupMembers)
      		{
      			nextNode = (TCTreeNode) orgTree.createNode(member);
                insertNode(nextNode, roleNode, orgTreeModel);
      		}
               
         }
       
       orgTree.setModel(orgTreeModel);	
       GroupTreeSegementInfo groupTreeSegmentInfo = new GroupTreeSegementInfo();
       groupTreeSegmentInfo.nonLeafCount = nonLeafCount;
       groupTreeSegmentInfo.leafParentNodes.addAll(leafParentNodes);
       return groupTreeSegmentInfo; 
    }
    
    /**
     * Expands to a fixed depth when the count passes the preference or default threshold.
     * Otherwise only the collected leaf parent nodes are opened, in a task queued on the event
     * dispatch thread.
     */
    private void expandGroupTree(int nonLeafCount, final List<TCTreeNode> nodesTobeExpanded){
    	// check whether the tree need to be fully expanded or only expand the specific depth
         
    	int expansionLevel = getProfileOrgTreeExpansionLevel(nonLeafCount);
        if (expansionLevel > 0){
        	orgTree.expandToLevel(expansionLevel);
        }else{
        	// expand only the leaf parents of the subtree
            SwingUtilities.invokeLater(new Runnable(){
               	public void run()
               	{
               		// Each leaf parent's path is computed from the node when the task runs, not
               		// when it is queued.
               		TreePath[] treePaths = new TreePath[nodesTobeExpanded.size()];
               		for (int i=0;i<nodesTobeExpanded.size();i++){
               			treePaths[i]=nodesTobeExpanded.get(i).getTreePath();
               			orgTree.expandPath(treePaths[i]);
               		}
               	}             
            });
        }
    }
    
    /**
     ********************************************************************************************
     * This method returns the level to which the Organization tree is expanded, or -1 when
     * only the leaf parents are to be expanded
     ********************************************************************************************
     */
    private int getProfileOrgTreeExpansionLevel(int nonLeafCount){
    	// Returns the level to expand to, or -1. The preference "threshold:level" is read once and
    	// cached; for example, "1000:3" with 1200 counted nodes gives 3, and with 800 gives -1. A
    	// blank preference, or one that fails to parse such as "abc", falls back to level 2 above
    	// 1500 nodes and -1 otherwise.
    	int expansionLevel = -1;    	
    	if (profile_org_tree_expansion == null){
    		//read from preference
    		try {
    			profile_org_tree_expansion = session.getPreferenceService().getString(4, ORG_TREE_EXPANSION);
    		} catch (Exception e) {
    			logger.error(e.getLocalizedMessage(),e);
    		}   		
    	}
    		
    	if (profile_org_tree_expansion != null && profile_org_tree_expansion.trim().length()>0){
    		//format of the preference value -- threshold:level
    		//threshold is the node count above which the tree is expanded to the given level
    		try{
    			// The text before the first colon is the threshold and the text after it is the
    			// level. Both must parse as integers, or the catch block applies the default rule;
    			// a value without a colon also ends there.
    			String threshold = profile_org_tree_expansion.substring(0, profile_org_tree_expansion.indexOf(":"));
    			int level = Integer.parseInt(profile_org_tree_expansion.substring(profile_org_tree_expansion.indexOf(":")+1));
    			    			
    			if (nonLeafCount>Integer.parseInt(threshold)){
    				expansionLevel=level;
    			}
    		}catch (Exception e){
    			logger.error(e.getLocalizedMessage(),e);
    			if (nonLeafCount>default_expanded_node_threshold){
    				expansionLevel=2;
    			}
    		}
    	}else{
    		//by default if the nonLeafCount is > 1500 expand to level 2
    		if (nonLeafCount>default_expanded_node_threshold){
    			expansionLevel=2;
    		}
    	}
    	
    	return expansionLevel;
    }
    
    /**
     * Visits only the root's direct children. For each child whose component type is Group, and
     * only when subgroups are not wanted, it removes the group nodes directly beneath that child.
     */
    private void removeSubGroupNodes(boolean useSubGroups)
    {
        TCTreeNode rootNode = (TCTreeNode)orgTree.getRootNode();
       
        AIFTreeNode children[] = (AIFTreeNode[])rootNode.getChildNodes();
        if(children == null)
        {
            return;
        }
        
        for (AIFTreeNode child : children ) 
        {      
            
            boolean isCompGrp = ((TCComponent)child.getUserObject()).getType().equalsIgnoreCase("Group");
            if (isCompGrp && !useSubGroups)
            {
                removeSubGroupNodes(child);
                
            }
       }
    }
    private void removeSubGroupNodes(AIFTreeNode node)
    {
        // Takes the node's children from processLoadChildren and reads each child's type from
        // either its component or its node info. Role and user children stay; only children typed
        // Group are removed.
        AIFTreeNode[] children = orgTree.processLoadChildren(node, true, true);
        if(children == null)
        {
            return;
        }
        for(AIFTreeNode childNode : children)
        {
            String typeStr = null;
            Object obj = childNode.getUserObject();
            if(obj instanceof TCComponent)
            {
                TCComponent comp = (TCComponent)childNode.getUserObject();
                typeStr =comp.getType();
            }
            else if(childNode.getUserObject() instanceof OrgNodeInfo)
            {
                OrgNodeInfo orgNodeInfo = (OrgNodeInfo)childNode.getUserObject();
                // node type codes: 0 group, 2 role, 3 group member
                switch (orgNodeInfo.getType())
                {
                    case 0:
                        typeStr = "Group";
                        break;
                    case 2:
                        typeStr = "Role";
                        break;
                    case 3:
                        typeStr = "User";
                        break;
                }
            }
            if(typeStr != null && typeStr.equalsIgnoreCase("Group"))
            {
                orgTree.removeNode(childNode);
            }
        }
    }
    
    /**
     * Builds the same group and role strings that filterOrgTreeForProfile stores, with "*" for
     * null, and reports whether either differs from the stored value. Example: after a call with a
     * null group and role, asking again with nulls gives false. An exception while reading names
     * is logged and gives false.
     */
    public boolean checkIfReloadTree(TCComponentGroup tcGroup, TCComponentRole tcRole) 
    {  
        boolean isReloadNeeded = false;
        try
        {
        	String profileGroup = "";
        	String profileRole = "";
        	if (tcGroup == null)
        	{
        		profileGroup = "*";
        	}
        	else
        	{
        		profileGroup = tcGroup.getGroupName();
        	}
        	if (tcRole == null)
        	{
        		profileRole = "*";
        	}
        	else
        		profileRole = tcRole.toString();
        	 if (!profileGroup.equals(curProfileGroup) ||
             		!profileRole.equals(curProfileRole))
        	 {
        		 isReloadNeeded = true;
        	 }
		}
        catch (Exception e)
		{
        	logger.error(e.getLocalizedMessage(),e);
		}
        return isReloadNeeded;
    }
    
     /**
      * Rebuilds the tree for one group and/or role profile, records the profile for
      * checkIfReloadTree, and can then select a matching node. With neither group nor role, the
      * whole tree is reloaded. A group with a role shows that role within the group; a group alone
      * shows the group and expands it; a role alone shows the role in all its groups. flag decides
      * whether subgroups are kept.
      */
     public void filterOrgTreeForProfile(TCComponentGroup tcGroup, TCComponentRole tcRole, TCComponentUser tcUser, boolean flag,
             final TCComponentGroup selectedMemberGroup, final TCComponentRole selectedMemberRole, final TCComponentUser selectedMemberUser, boolean findMemberSelection){
         	
    	 	if (tcGroup == null && tcRole == null )
         	{
             reloadOrgTree();
         	}
         	else
         	{
                 try 
                 {                 	
                     // tempGroup is passed to buildTreeForRole as the selected group, which
                     // restricts the role to that group and, with flag, its descendants.
                     final TCComponentGroup tempGroup = tcGroup;
                               
                	 orgTree.removeAllChildren(orgTree.getRootNode());
                	 try
                	 {
	                	 Utilities.invokeNow( new Runnable()
	                	 {
	                        public void run()
	                        {
	                            /*Code intentionally left as blank */
	                        }
	                     });
                	 }
                	 catch (Exception e)
                	 {
	                	 /*Code intentionally left as blank */
                	 }
                    
                    if (tcGroup != null)
                    {
                     if (tcRole != null )
	                    {
                     
	                        TCComponentRole roles[] = new TCComponentRole[1];
	                        roles[0] = tcRole;
	                        // With a group and no selected role, buildTreeForRole keeps only the
	                        // groups of tcRole that lie in tempGroup or, when flag is true, in its
	                        // subgroups.
	                        buildTreeForRole(roles, tempGroup, null, flag);
		                    // When flag is false this also strips group nodes directly under the
		                    // top-level groups.
		                    removeSubGroupNodes(flag);
	
		            		}
	
		                else 
		                {
	                    TCComponentGroup groups[] = new TCComponentGroup[1];
	                    groups[0] = tcGroup;
	                    GroupTreeSegementInfo groupTreeSegmentInfo = buildTreeForGroup(groups, null, null);                    
	                    if(groupTreeSegmentInfo != null)
	                        expandGroupTree(groupTreeSegmentInfo.nonLeafCount, groupTreeSegmentInfo.leafParentNodes);
	                    removeSubGroupNodes(flag);
	                    }
                    }
                
                    
                        else if (tcRole != null )
                        {
	                        TCComponentRole roles[] = new TCComponentRole[1];
	                        roles[0] = tcRole;
	                        buildTreeForRole(roles, null, null, flag);
                        }
            }
            catch (Exception ex) 
            {
                ex.printStackTrace();
            }
            
        }            	
	    try 
	    {
	    	// Stored even after a full reload, so a later checkIfReloadTree with a null group and
	    	// role returns false.
	    	curProfileRole = (tcRole != null) ? tcRole.toString() : "*" ;
	    	curProfileGroup = (tcGroup != null) ? tcGroup.getGroupName(): "*" ;
	    } 
	    catch (Exception e) 
	   	{
	    	logger.error(e.getLocalizedMessage(),e);
	   	}
	    try 
	    {
	    	curProfileRole = (tcRole != null) ? tcRole.toString() : "*" ;
	    	curProfileGroup = (tcGroup != null) ? tcGroup.getGroupName(): "*" ;
	    } 
	    catch (Exception e) 
	   	{
	    	logger.error(e.getLocalizedMessage(),e);
	   	}
              	
        
        if (findMemberSelection)
        {
        	
        	// defer the selection to a queued operation so it doesn't block the UI thread            	
    	    session.queueOperation(new AbstractAIFOperation(appReg.getString("makeSelection"))
    	    {
    			public void executeOperation() throws Exception {
    				findAndSelectMatchingNode(selectedMemberGroup, selectedMemberRole, selectedMemberUser);
    			}
    	    });
        }
    }
    
    /**
     * Finds the node for a group, role and optional user, then expands one path and selects
     * another on the event dispatch thread. Groups are matched through the localized full name,
     * roles through toString, and users through their user id. Returns without change when both
     * group and role are null or a needed group or role node is missing.
     */
    public void findAndSelectMatchingNode(TCComponentGroup group, TCComponentRole role, TCComponentUser user){
    	if ( group == null && role==null)
    	{
    		return;
    	}
    	AIFTreeNode rootNode = orgTree.getRootNode();
    	TreePath pathToExpand = null;
    	TreePath pathToSelect = null;

    	// With both group and role: without a user, the group is expanded and the role selected;
    	// with a user whose node is missing, the role node is selected instead.
    	if (group != null && role != null){
			AIFTreeNode groupNode = null;
			String fullGroupName = null;
			
			try {
				fullGroupName = group.getLocalizedFullName();
			} catch (TCException e) {
				e.printStackTrace();
				return;
			}
			groupNode = findGroupNode(fullGroupName, rootNode);
			if (groupNode == null){
				return;
			}
			AIFTreeNode roleNode = getRoleNode(role.toString(), groupNode);
			if (roleNode==null){
				return;
			}

			if (user == null){
				// expand the group node
				pathToExpand = groupNode.getTreePath();
				// select the selected role node
				pathToSelect = roleNode.getTreePath();
			}else{
				AIFTreeNode userNode = getGroupMemberNode(user, roleNode);
				// select the selected role node
				pathToExpand = roleNode.getTreePath();
				if (userNode != null)
					pathToSelect = userNode.getTreePath();
				else
					pathToSelect = roleNode.getTreePath();
			}
			
		}
    	TCComponentGroup assignedGroup_ = null;
    	// With a role only, the group is the session's current group if the role belongs to it
    	// (compared by reference); otherwise it is the first group returned for the role.
    	if  ( group == null && role != null ){
			TCComponentGroup groups[] = null;

			try 
			{
				groups = role.getAllGroups();
			} 
			catch (TCException e) 
			{
				Logger.getLogger(OrgTreePanel.class).error(e.getLocalizedMessage(),e);
			}

			TCComponent session_grp = session.getGroup();

			if (groups != null) 
			{
				for (TCComponentGroup assignedGroup : groups ) 
				{
					if (assignedGroup == session_grp) 
					{
						assignedGroup_ = assignedGroup;
						break;
					}
				}
				
				if (assignedGroup_ == null) 
				{
					assignedGroup_ = groups[0];
				}
			}

			String fullGroupName = null;
			try {
				fullGroupName = assignedGroup_.getLocalizedFullName();
			} catch (TCException e) {
				e.printStackTrace();
			}
			AIFTreeNode groupNode = findGroupNode(fullGroupName, rootNode);
			if (groupNode == null){
				return;
			}
			AIFTreeNode roleNode = getRoleNode(role.toString(),groupNode);
			if (roleNode==null){
				return;
			}
			if (user == null){
				// expand the group node
				pathToExpand = groupNode.getTreePath();
				// select the selected role node
				pathToSelect = roleNode.getTreePath();
			}else{
				AIFTreeNode userNode = getGroupMemberNode(user, roleNode);
				// select the selected role node
				pathToExpand = roleNode.getTreePath();
				if (userNode != null)
				{
					
					pathToSelect = userNode.getTreePath();
				}
				else{
					// user node is not found - just select the role node
					pathToSelect = roleNode.getTreePath();
				}
			}
    	}
    	// With a group only, the session's current role is looked for under the group. If it is
    	// absent, the group itself is selected and its parent expanded.
    	if  ( group != null && role == null ){
			
			
			String fullGroupName = null;
			try {
				fullGroupName = group.getLocalizedFullName();
			} catch (TCException e) {
				e.printStackTrace();
			}
			AIFTreeNode groupNode = findGroupNode(fullGroupName, rootNode);
			if (groupNode == null){
				return;
			}
			//Without a matching session role node the group itself is selected
			AIFTreeNode roleNode = getRoleNode(session.getRole().toString(),groupNode);
			if (roleNode==null){
				pathToExpand = ((AIFTreeNode) groupNode.getParent()).getTreePath();
				// select the group node
				pathToSelect = groupNode.getTreePath();
			}else if (user == null){
				// expand the group node
				pathToExpand = groupNode.getTreePath();
				// select the selected role node
				pathToSelect = roleNode.getTreePath();
			}else{
				AIFTreeNode userNode = getGroupMemberNode(user, roleNode);
				// select the selected role node
				pathToExpand = roleNode.getTreePath();
				if (userNode != null)
				{
					
					pathToSelect = userNode.getTreePath();
				}
				else{
					// user node is not found - just select the role node
					pathToSelect = roleNode.getTreePath();
				}
			}
    	}
		final TreePath finalPathToExpand = pathToExpand;
		final TreePath finalPathToSelect = pathToSelect;
		// Expanding, selecting and scrolling happen together on the event dispatch thread, after
		// the lookups above have finished.
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				// expand the selected group
				orgTree.expandPath(finalPathToExpand);
				orgTree.setSelectionPath(finalPathToSelect);
				scrollToNode(finalPathToSelect);
			}
		});	
}

    /**
     * The full name is dot-separated, with the group's own name first and the top-level group
     * last, so the walk starts at the last part. Example: "sub.mid.top" finds top under the start
     * node, then mid, then sub. A missing part makes the later lookups receive null, and the
     * result is null.
     */
    private AIFTreeNode findGroupNode(String fullGroupName, AIFTreeNode groupNode) {
    	StringTokenizer st = new StringTokenizer(fullGroupName, ".");
    	String groupNames[] = new String[st.countTokens()];
    	int i=0;
    	while(st.hasMoreTokens()) {
    		groupNames[i] = st.nextToken();
    		i++;
    	}
    	// walk down from the last name part (top level group)
    	i = groupNames.length - 1;
    	while (i >= 0){
    		try{
    			groupNode = getGroupNode(groupNames[i],groupNode);
    			i--;
    		}catch(TCException e){
    			groupNode = null;
    			break;
    		}
    	}
    	return groupNode;
    }

    private void scrollToNode(final TreePath nodePath){
    	Utilities.invokeLater(new Runnable() {
			public void run()
			{
				orgTree.scrollPathToVisible(nodePath);
					
			}				
		});		
    }
    /**
     * Returns the child whose group name equals groupName exactly, or null. When the node has no
     * children yet, processLoadChildren is run for it on the event dispatch thread through
     * invokeAndWait before the search.
     */
    private AIFTreeNode getGroupNode(String groupName, AIFTreeNode treeNode) throws TCException{
    	if ( treeNode == null){
    		return null;
    	}
    	
        AIFTreeNode[] childNodes = (AIFTreeNode[]) treeNode.getChildNodes();
        if (childNodes==null){
     	   try {
     		   SwingUtilities.invokeAndWait( new Runnable(){
     			   public void run()
     			   				{
     				   				orgTree.processLoadChildren(treeNode, true, true);
     			   				}} );
     	} catch (Exception e) {		
     		e.printStackTrace();
     	}
        }
        childNodes = (AIFTreeNode[]) treeNode.getChildNodes();
        if (childNodes==null){
        	return null;
        }else{
        	for (AIFTreeNode child : childNodes ) {
        		Object userObj = child.getUserObject();
        		String grpStr = null;
        		if (userObj instanceof TCComponent){
        			if (!((TCComponent)userObj).getType().equalsIgnoreCase("Group"))
        				continue;
        			grpStr = ((TCComponentGroup)userObj).getGroupName();
        		}else if (userObj instanceof OrgNodeInfo){
        			// 0 is the group node type
        			if (((OrgNodeInfo)userObj).getType()!=0)
        				continue;
        			grpStr = (String)((OrgNodeInfo)userObj).getValue();
        		}
        		if ((grpStr != null) && (grpStr.equals(groupName))){
        			return child;
        		}
        	}
        }
        
        return null;
    }   
    
    /**
     * Returns the role child whose name equals roleName ignoring case. When the group node has no
     * children yet, processLoadChildren is first run through Utilities.invokeNow.
     */
    private AIFTreeNode getRoleNode(final String roleName, final AIFTreeNode groupNode){
    	if ( groupNode == null){
    		return null;
    	}
    	
        AIFTreeNode[] childNodes = (AIFTreeNode[]) groupNode.getChildNodes();
        if (childNodes == null){
        	try {
        		Utilities.invokeNow(new Runnable(){
        			public void run() {
        				orgTree.processLoadChildren(groupNode, true, true);
        			}
        		});
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        }
        childNodes = (AIFTreeNode[]) groupNode.getChildNodes();
        if (childNodes == null){
        	return null;
        }else{
        	for (AIFTreeNode child : childNodes ) {
        		Object userObj = child.getUserObject();
        		String roleStr = null;
        		if (userObj instanceof TCComponent){
        			if (!((TCComponent)userObj).getType().equalsIgnoreCase("Role"))
        				continue;
        			roleStr = ((TCComponent)userObj).toString();
        		}else if (userObj instanceof OrgNodeInfo){
        			// 2 is the role node type
        			if (((OrgNodeInfo)userObj).getType()!=2)
        				continue;
        			roleStr = (String)((OrgNodeInfo)userObj).getValue();
        		}
        		if ((roleStr != null) && (roleStr.equalsIgnoreCase(roleName))){
        			return child;
        		}
        	}
        }
        
        return null;
    }   
    
    /**
     * Returns the child node that stands for the given user under a role node. Children are loaded
     * directly when already on the event dispatch thread, since invokeAndWait cannot be called
     * from that thread; otherwise they are loaded through invokeAndWait.
     */
    private AIFTreeNode getGroupMemberNode(TCComponent userObj, final AIFTreeNode roleNode){
        AIFTreeNode[] childNodes = (AIFTreeNode[]) roleNode.getChildNodes();
        if (childNodes == null){
        	try {
        		Runnable t=new Runnable(){
        			public void run() {
        				orgTree.processLoadChildren(roleNode, true, true);
        			}};
        			if( SwingUtilities.isEventDispatchThread() )
        			{
        				t.run();
        			}
        			else
        			{
                		SwingUtilities.invokeAndWait(t);
        			}
        			
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        }
        childNodes = (AIFTreeNode[]) roleNode.getChildNodes();
        if (childNodes == null){
        	return null;
        }
        String memberID = null;
        try {
			memberID = ((TCComponentUser)userObj).getUserId();
		} catch (TCException e) {
			e.printStackTrace();
		}
        for (AIFTreeNode child : childNodes ) {
    		Object nodeObj = child.getUserObject();
    		if ( nodeObj instanceof OrgNodeInfo){
    			// Info nodes hold a formatted string from which the user id is extracted and
    			// compared case-sensitively; member component nodes are compared ignoring case.
    			String nodeObjID = TCComponentUser.getUserIdFromFormattedString( (String) ((OrgNodeInfo)nodeObj).getValue());
    			if (nodeObjID.equals(memberID)){
        			return child;
    			}
    		}else if (nodeObj instanceof TCComponentGroupMember){
    			TCComponentGroupMember groupMemberObj = (TCComponentGroupMember) nodeObj;
    			String nodeObjID = null;
    			try {
    				nodeObjID = groupMemberObj.getUserId();
    			} catch (TCException e) {
    				e.printStackTrace();
    			}
    			if (nodeObjID.equalsIgnoreCase(memberID)){
    				return child;
    			}
    		}
    	}
        
        return null;
    }  
    
    /**
     * Builds the tree from group matches. A selected group is shown only if its full name is among
     * the matches, and subgroup nodes are then stripped unless useSubGroups is set. A selected
     * role alone limits the matches to groups that carry it. Without a selection, more matches
     * than the registry limit (100 by default) need confirmation. An empty input or empty
     * intersection posts "noGroupFound".
     */
    protected void buildTreeForGroup(TCComponentGroup grps[], TCComponentGroup selGroup, TCComponentRole selRole, boolean useSubGroups)
            throws TCException
    {
        if (grps == null||grps.length==0)
        {
        	String msg = appReg.getString("noGroupFound");
            MessageBox.post(Utilities.getCurrentWindow(),
                            msg, appReg.getString("search.TITLE"),
                            2);
            return;
        }
        
        GroupTreeSegementInfo groupTreeSegmentInfo = null;
        
        if (selGroup != null || selRole != null)
        {
            Set groups = new HashSet();
            Set resultGroups = new HashSet();
            for (TCComponentGroup grp : grps )
            {
                resultGroups.add(grp.getFullName());
            }

            
            // A selected group takes priority; when both are given, the selected role is ignored
            // here.
            if (selGroup != null)
            {
                if (resultGroups.contains(selGroup.getFullName()))
                {
                    groupTreeSegmentInfo =  buildTreeForGroup(new TCComponentGroup[] {selGroup}, null, null); 
                    removeSubGroupNodes(useSubGroups);
                }
                else
                {
	                String msg = appReg.getString("noGroupFound");
	                MessageBox.post(Utilities.getCurrentWindow(),
	                                msg, appReg.getString("search.TITLE"),
	                                2);
	                return;
                }
            }
            else if (selRole != null)
            {
                TCComponentGroup allGroups[] = selRole.getAllGroups();
      
                for (TCComponentGroup group : allGroups )
                {
                    
                    if (resultGroups.contains(group.getFullName()))
                    {
                        groups.add(group);
                    }
                }
         
                if (groups.size() == 0)
                {
                	String msg = appReg.getString("noGroupFound");
                    MessageBox.post(Utilities.getCurrentWindow(),
                                    msg, appReg.getString("search.TITLE"),
                                    2);
                    return;
                }
                
                // The role's groups that appear among the matches are built without a role
                // argument, so only group chains are shown.
                groupTreeSegmentInfo =  buildTreeForGroup((TCComponentGroup[]) groups.toArray(new TCComponentGroup[groups.size()]), null, null); 
            }            
        }
        else
        {
            // Example: 150 matches against the default limit of 100 open the confirmation dialog,
            // and a return value of 1 stops without building.
            int searchLimit=appReg.getInt("searchLoadLimit", 100);
            if (grps.length > searchLimit)
            {
                StringBuffer warnMsg = new StringBuffer();
                warnMsg.append(appReg.getString("thereAre"));
                warnMsg.append(" ");
                warnMsg.append(grps.length);
                warnMsg.append(" ");
                warnMsg.append(appReg.getString("confirmLoad"));

                int ok = ConfirmationDialog.post(Utilities.getParentFrame(this),
                                                 appReg.getString("search.TITLE"),
                                                 warnMsg.toString());

                if (ok == 1)
                {
                    return;
                }
            }
            
            groupTreeSegmentInfo = buildTreeForGroup(grps, null, null);    
        }
        
        if(groupTreeSegmentInfo != null)
            expandGroupTree(groupTreeSegmentInfo.nonLeafCount, groupTreeSegmentInfo.leafParentNodes);
    }

    /* Builds the origination tree for the specified Role
     */
    protected void buildTreeForRole(TCComponentRole roles[], TCComponentGroup selGroup, TCComponentRole selRole, boolean useSubGroups)
            throws TCException
    {
        // Builds the tree from role matches, each role shown under the groups that carry it. A
        // selected role must appear among the matches by toString, or "noRoleFound" is posted.
        // Group and role together show that role in the group and, with useSubGroups, in the
        // subgroups that also carry it. A group alone limits every matched role to the group's
        // subtree, and a role alone shows it in all its groups.
        if (roles == null||roles.length==0)
        {
           	String msg = appReg.getString("noRoleFound");
            MessageBox.post(Utilities.getCurrentWindow(),
                            msg, appReg.getString("search.TITLE"),
                            2);
            return;
        }
        
        // Starts non-null and collects the counts and leaf parents of each buildTreeForGroup call,
        // so expansion is decided once for the whole result.
        GroupTreeSegementInfo groupTreeSegmentInfo =  new GroupTreeSegementInfo(); 
        if (selGroup != null || selRole != null)
        {
            Set groups = new HashSet();
            Set resultroles = new HashSet();
            for (TCComponentRole role : roles )
            {
                resultroles.add(role.toString());
            }
            if (selGroup != null && selRole != null)
            {
                if (resultroles.contains(selRole.toString()))
                {
                    if (useSubGroups)
                    {
                        // Subgroups are kept only when their full names also appear among the
                        // role's groups; the selected group is added regardless.
                        TCComponentGroup allGrps[] = selRole.getAllGroups();
                        TCComponentGroup subGrps[] = selGroup.getGroups();
                        Set resultGrps = new HashSet();
                        for (int i = 0; i < allGrps.length; i++)
                        {
                            resultGrps.add(allGrps[i].getFullName());
                        }
                        for (int i = 0; subGrps != null && i < subGrps.length; i++)
                        {
                            if (resultGrps.contains(subGrps[i].getFullName()))
                            {
                                groups.add(subGrps[i]);
                            }
                        }
                        groups.add(selGroup);
                    }
                    else
                    {
                        groups.add(selGroup);
                    }
                    groupTreeSegmentInfo = buildTreeForGroup((TCComponentGroup[]) groups.toArray(new TCComponentGroup[groups.size()]),
                    		selRole, null);
                }
                else
                {
	                String msg = appReg.getString("noRoleFound");
	                MessageBox.post(Utilities.getCurrentWindow(),
	                                msg, appReg.getString("search.TITLE"),
	                                2);
	                return;
                }
            }
            else if (selGroup != null && selRole == null)
            {
                Set resultGrps = new HashSet(); 
                if (useSubGroups) 
                {                  
                    // With useSubGroups, resultGrps holds the full names of the group and every
                    // descendant; otherwise it holds only the group itself.
                    traverseAllSubGroupForName(selGroup,resultGrps);
                } 
                else 
                {
                	resultGrps.add(selGroup.getFullName());
                }
                // grpCount is the number of role-group pairs across all roles; for example, two
                // roles each in three of the allowed groups give 6. This is the value checked
                // against the load limit.
                int grpCount = 0;
                Map<String, List<TCComponentGroup>> roleGroupMap = new HashMap<String, List<TCComponentGroup>>();
                for (TCComponentRole role : roles)
                {                    
                    List<TCComponentGroup> filteredGrpsList = new ArrayList<TCComponentGroup>();
                    for (TCComponentGroup group : role.getAllGroups() ) 
                    {
                        if (resultGrps.contains(group.getFullName()))
                        {
                            ++grpCount;
                            filteredGrpsList.add(group);
                        }                  
                    }
                    roleGroupMap.put(role.toString(), filteredGrpsList);
                }
                if (grpCount > appReg.getInt("searchLoadLimit", 100))
                {
                    StringBuffer warnMsg = new StringBuffer();
                    warnMsg.append(appReg.getString("thereAre"));
                    warnMsg.append(" ");
                    warnMsg.append(grpCount);
                    warnMsg.append(" ");
                    warnMsg.append(appReg.getString("confirmLoad"));

                    int ok = ConfirmationDialog.post(Utilities.getParentFrame(this),
                                                        appReg.getString("search.TITLE"),
                                                        warnMsg.toString());

                    if (ok == 1)
                    {
                        return;
                    }                    
                }
                if (grpCount == 0 )
                {
                	String msg = appReg.getString("noRoleFound");
                    MessageBox.post(Utilities.getCurrentWindow(),
                                    msg, appReg.getString("search.TITLE"),
                                    2);
                    return;                    
                }
                for (TCComponentRole role : roles)
                {
                    // Roles with no allowed group are skipped. Each other role is drawn under its
                    // filtered groups, with the role as the deepest node.
                    List<TCComponentGroup> groupRole = roleGroupMap.get(role.toString());
                    TCComponentGroup[] tGroups = groupRole.toArray(new TCComponentGroup[groupRole.size()]);
       
                    if ( tGroups.length > 0)
                    {
                        GroupTreeSegementInfo subGroupTreeSegmentInfo = buildTreeForGroup(tGroups, role, null);
            			if(subGroupTreeSegmentInfo != null){
            				groupTreeSegmentInfo.nonLeafCount += subGroupTreeSegmentInfo.nonLeafCount;
            				groupTreeSegmentInfo.leafParentNodes.addAll(subGroupTreeSegmentInfo.leafParentNodes);
            			}
                    }
                    tGroups = null;
                }
               
                
            }
            else if (selGroup == null && selRole != null)
            {
                if (resultroles.contains(selRole.toString()))
                {
                    TCComponentGroup allGrps[] = selRole.getAllGroups();
                    
                    List allGroups = new ArrayList();
                    Utilities.addElements(allGroups,allGrps,true);
                    // owning_site is loaded for all of the role's groups in one batch before the
                    // tree is built from them.
                    TCComponentType.getTCPropertiesSet(allGroups, new String[] {"owning_site"} );
                    
                    groupTreeSegmentInfo = buildTreeForGroup(allGrps, selRole, null);
                }
                else
                {
	                String msg = appReg.getString("noRoleFound");
	                MessageBox.post(Utilities.getCurrentWindow(),
	                                msg, appReg.getString("search.TITLE"),
	                                2);
	                return;
                }
            }
            
        }
        else
        {
            // Without a selection, the limit applies to the number of roles, and each role is then
            // drawn under all of its groups.
            int searchLimit=appReg.getInt("searchLoadLimit", 100);
            if (roles.length > searchLimit)
            {
                StringBuffer warnMsg = new StringBuffer();
                warnMsg.append(appReg.getString("thereAre"));
                warnMsg.append(" ");
                warnMsg.append(roles.length);
                warnMsg.append(" ");
                warnMsg.append(appReg.getString("confirmLoad"));

                int ok = ConfirmationDialog.post(Utilities.getParentFrame(this),
                                                 appReg.getString("search.TITLE"),
                                                 warnMsg.toString());

                if (ok == 1)
                {
                    return;
                }
            }
            
            for (TCComponentRole role : roles )
            {
                GroupTreeSegementInfo subGroupTreeSegmentInfo = buildTreeForGroup(role.getAllGroups(), role, null);
    			if(subGroupTreeSegmentInfo != null){
    				groupTreeSegmentInfo.nonLeafCount += subGroupTreeSegmentInfo.nonLeafCount;
    				groupTreeSegmentInfo.leafParentNodes.addAll(subGroupTreeSegmentInfo.leafParentNodes);
    			}
            }         
            
            
        }
        
        // check whether to expand the tree or not 
        if(groupTreeSegmentInfo != null)
            expandGroupTree(groupTreeSegmentInfo.nonLeafCount, groupTreeSegmentInfo.leafParentNodes);
    }

    /**
     * Builds the tree from user matches as group member nodes. Each user's group memberships are
     * looked up. When a group or role was selected, only memberships whose group's toString is in
     * matchedGrpNamesSet are kept. Over the load limit the user must confirm, and each kept member
     * is then drawn under its own group and role.
     */
    protected void buildTreeForUser(TCComponentUser theUsers[], TCComponentGroup selGroup, TCComponentRole selRole, boolean useSubGroups)
            throws TCException
    {
        if (theUsers == null||theUsers.length==0)
        {
        	String msg = appReg.getString("noUserFound");
            MessageBox.post(Utilities.getCurrentWindow(),
                            msg, appReg.getString("search.TITLE"),
                            2);
            return;
        }

        TCComponentGroupMemberType grpMemberComType = (TCComponentGroupMemberType)session.getTypeComponent("GroupMember");        
        
        List res = new ArrayList();
        GroupTreeSegementInfo groupTreeSegmentInfo = new GroupTreeSegementInfo();
		
        if (selGroup != null || selRole != null)
        {
            // The set exists only when a selection was given, and it is reset to null once the
            // members have been collected.
            matchedGrpNamesSet = new HashSet();
            
            if (selGroup != null && selRole != null)
            {
                // With both a group and a role selected and useSubGroups set, the group is allowed
                // along with those getGroups subgroups that also carry the role; without
                // useSubGroups, only the group.
                if (useSubGroups)
                {
                    TCComponentGroup allGrps[] = selRole.getAllGroups();
                    TCComponentGroup subGrps[] = selGroup.getGroups();
                    Set resultGrps = new HashSet();
                    for (int i = 0; i < allGrps.length; i++)
                    {
                        resultGrps.add(allGrps[i].toString());
                    } 
                    for (int i = 0; i < subGrps.length; i++)
                    {
                        if (resultGrps.contains(subGrps[i].toString()))
                        {
                            matchedGrpNamesSet.add(subGrps[i].toString());
                        }
                    }
                    matchedGrpNamesSet.add(selGroup.toString());
                }
                else 
                {
                	matchedGrpNamesSet.add(selGroup.toString());
                }

            }
            else if (selGroup != null && selRole == null)
            {                 
                if (useSubGroups) {                   
                    // getSubGroups adds the group and all its descendants to matchedGrpNamesSet.
                    getSubGroups(selGroup);
                } else {
                    matchedGrpNamesSet.add(selGroup.toString());
                }
            }            
            else if (selGroup == null && selRole != null)
            {
                // A role alone allows every group the role belongs to.
                TCComponentGroup allGrps[] = selRole.getAllGroups();
                
                for (int i = 0; i < allGrps.length; i++)
                {
                    matchedGrpNamesSet.add(allGrps[i].toString());
                }
            }
        }

        List userPropList = new ArrayList();

        Utilities.addElements(userPropList,theUsers,true);
        // Loads, in one batch for all users, owning_site and the property named by the first
        // user's getToStringProperty.
        TCComponentType.getPropertiesSet(userPropList, new String[] {theUsers[0].getToStringProperty(),"owning_site"} );

        
        for (TCComponentUser tcUser : theUsers )
        {
            TCComponentGroupMember[] grpMembers = grpMemberComType.findByUser(tcUser);
            
            if(grpMembers != null && grpMembers.length > 0)
            {
                 if (matchedGrpNamesSet != null)
                 {
                    for (TCComponentGroupMember grpMember : grpMembers )
                 	{
                 	   String sTemp = grpMember.getGroup().toString();
                 	   if(matchedGrpNamesSet.contains(sTemp) )
                 	   {
                 		   	
                 		   res.add(grpMember);
                 	   }
                 	}
                 }
                 else
                 {
                    for (TCComponentGroupMember grpMember : grpMembers )
                    {
                        res.add(grpMember);
                    }
                 }
            }
        }
        
        matchedGrpNamesSet = null;
        if ( res == null || res.size() == 0)
        {
        	String msg = appReg.getString("noUserFound");
            MessageBox.post(Utilities.getCurrentWindow(),
                            msg, appReg.getString("search.TITLE"),
                            2);
            return;                
        }
        
        int searchLimit=appReg.getInt("searchLoadLimit", 100);
        if (res.size() > searchLimit)
        {
            StringBuffer warnMsg = new StringBuffer();
            warnMsg.append(appReg.getString("thereAre"));
            warnMsg.append(" ");
            warnMsg.append(res.size());
            warnMsg.append(" ");
            warnMsg.append(appReg.getString("confirmLoad"));

            int ok = ConfirmationDialog.post(Utilities.getParentFrame(this),
                                             appReg.getString("search.TITLE"),
                                             warnMsg.toString());

            if (ok == 1)
            {
                return;
            }
        }
		
        // Rows of gmfields follow the order of res, with columns for group, role and user, so row
        // i belongs to member i.
        TCProperty gmfields[][] = TCComponentType.getTCPropertiesSet(res, new String[] {"the_group", "the_role", "the_user"} );
        for(int i = 0; i < res.size(); i++)
        {
        	// group and role are taken from the member's own properties so they stay paired
            TCComponentGroupMember gm = (TCComponentGroupMember)res.get(i);
            TCComponentGroup tGroup = (TCComponentGroup)gmfields[i][0].getReferenceValue();
            TCComponentRole tcRole = (TCComponentRole)gmfields[i][1].getReferenceValue();
            GroupTreeSegementInfo subGroupTreeSegmentInfo = buildTreeForGroup(new TCComponentGroup[] {tGroup}, tcRole, gm);
			if(subGroupTreeSegmentInfo != null){
				groupTreeSegmentInfo.nonLeafCount += subGroupTreeSegmentInfo.nonLeafCount;
				groupTreeSegmentInfo.leafParentNodes.addAll(subGroupTreeSegmentInfo.leafParentNodes);
			}
        }
        // check whether to expand the tree or not 
        if(groupTreeSegmentInfo != null)
            expandGroupTree(groupTreeSegmentInfo.nonLeafCount, groupTreeSegmentInfo.leafParentNodes);
    }

    /**
     * Builds the tree from the service's group element map. Members are counted across every role
     * of every group, and more than the registry limit (100 by default) needs confirmation; for
     * example, roles holding 40, 35 and 30 members give 105 and trigger the dialog. Each element
     * is then built, and the counts are merged for one expansion decision.
     */
    protected void buildTreeForGroupMembers(Map<TCComponentGroup, OrganizationManagement.GroupElement> theMembers)
                                                                                                                           throws TCException
    {
        if (theMembers == null || theMembers.isEmpty()) 
        {
            String msg = appReg.getString("noUserFound");
            MessageBox.post(	Utilities.getCurrentWindow(),
                            msg, appReg.getString("search.TITLE"),
                            2);
            return;
        }
        
        
        int searchLimit=appReg.getInt("searchLoadLimit", 100);
        int count = 0;
        for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : theMembers.entrySet() )
        {
        	OrganizationManagement.GroupElement grpElement =entry.getValue();
        	com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] members= grpElement.members;
        	for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers ru : members) {
        		count = count + ru.members.length;
      		}
        }
        
        if (count > searchLimit){
            StringBuffer warnMsg = new StringBuffer();
            warnMsg.append(appReg.getString("thereAre"));
            warnMsg.append(" ");
            warnMsg.append(count);
            warnMsg.append(" ");
            warnMsg.append(appReg.getString("confirmLoad"));

            int ok = ConfirmationDialog.post(Utilities.getParentFrame(this),
                                             appReg.getString("search.TITLE"),
                                             warnMsg.toString());

            if (ok == 1)
            {
                return;
            }
        }
    	
        GroupTreeSegementInfo groupTreeSegmentInfo = new GroupTreeSegementInfo();
        for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : theMembers.entrySet() )
        {
        	OrganizationManagement.GroupElement member = entry.getValue();
			GroupTreeSegementInfo subGroupTreeSegmentInfo = buildTreeForGroupElement(member);
			if(subGroupTreeSegmentInfo != null){
				groupTreeSegmentInfo.nonLeafCount += subGroupTreeSegmentInfo.nonLeafCount;
				groupTreeSegmentInfo.leafParentNodes.addAll(subGroupTreeSegmentInfo.leafParentNodes);
			}
        }
        
        // check whether to expand the tree or not 
        if(groupTreeSegmentInfo != null)
            expandGroupTree(groupTreeSegmentInfo.nonLeafCount, groupTreeSegmentInfo.leafParentNodes);
    }

    /**
     * Adds agroup and all its descendants to matchedGrpNamesSet by toString, recursing into
     * subgroups that have children of their own. Example: A with leaf B and with C holding D adds
     * B, D, C, then A. It must run only while matchedGrpNamesSet is non-null, as buildTreeForUser
     * ensures. An exception is printed, and that group's remaining subgroups and the group itself
     * are not added.
     */
    void getSubGroups(TCComponentGroup agroup)
    {
        
        TCComponentGroup[] subgroup = null;;
        
        try
        {
            subgroup = agroup.getGroups();
            for (int i = 0; i < subgroup.length; i++ )
            {
                if (subgroup[i].getGroups().length == 0)
                {
                    matchedGrpNamesSet.add(subgroup[i].toString());
                }
                else
                {
                    getSubGroups(subgroup[i]);
                }
            }
            
            matchedGrpNamesSet.add(agroup.toString());
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns the child of currentNode that already holds the same object, or inserts nextNode and
     * returns it, so callers can test identity to know whether a node was created. Group children
     * are kept ordered by compareTo: the scan stops at an equal child, which is reused, or at the
     * first greater one, before which nextNode is inserted. Example: with children A and C, if B
     * compares above A and below C, B goes in at index 1. Other objects match only the same
     * reference and are otherwise appended at the end.
     */
    private TCTreeNode insertNode(TCTreeNode nextNode, TCTreeNode currentNode, DefaultTreeModel treeModel)
    {
        int index = 0;
        int count = 0;
        boolean found = false;
        for (index = 0,count = currentNode.getChildCount(); index < count; index++)
        {
            TCTreeNode node = (TCTreeNode)currentNode.getChildAt(index);
            if (nextNode.getComponent() instanceof TCComponentGroup)
            {
                int diff = ((TCComponentGroup)nextNode.getComponent()).compareTo(node.getComponent());
                if (diff == 0)
                {
                    found = true;
                    nextNode = node;
                    break;
                }
                else if (diff < 0)
                {
                    break;
                }
            }
            else if (node.getComponent() == nextNode.getComponent())
            {
                found = true;
                nextNode = node;
                break;
            }

        }

        if (!found)
            treeModel.insertNodeInto(nextNode, currentNode, index);
        
        return nextNode;
    }
    
    
    // Reads the preference that controls the display of inactive group members
    public String getDeactvatedGMEntry()
    {
       // Returns the suppression preference value, or an empty string when reading it fails.
       String prefName = "TC_suppress_inactive_group_members"; 
       String prefValue="";

       try 
       {
           prefValue = session.getPreferenceService().getStringValue(prefName);
       } 
       catch (Exception e) 
       {
           e.printStackTrace();
       }
       
       return prefValue;
    }

    /**
     ********************************************************************************************
     * The method sets the preference which tells whether inactive group members are
     * suppressed ("1") or displayed ("0") in the org tree
     ********************************************************************************************
     */
    public void setDeactvatedGMEntry(boolean value)
    {
    	// Called by initialize when hiding is forced, and by the toggle listener before the tree
    	// is reloaded; failures are only printed.
    	String prefValue = null;
    	
    	if (value == true)
    	{
    		prefValue="1";
    	}
    	else
    	{
    		prefValue="0";
    	}
    	
    	String prefName = "TC_suppress_inactive_group_members";
    	try 
    	{
            session.getPreferenceService().setString(1, prefName, prefValue);
        } 
        catch (Exception e) 
        {
           e.printStackTrace();
        }
    }
    
    /**
     ********************************************************************************************
     * showPanel controls the visibility of the resource pool panel,
     * showTypes the visibility of the any member/all members options
     ********************************************************************************************
     */
    public  void showRadioButtonSection(boolean showPanel, boolean showTypes)
    {
    		resourcePoolOptionsPanel.setVisible(showPanel);
    		resPoolTypePanel.setVisible(showTypes);
            
    }
    
    /**
     * False until the any group option is picked, since specific group is preselected.
     */
    public boolean isAnyGroupResourcePool()
    {
        return anyGroupButton.isSelected();
    }
    
    public boolean isAllMembersResourcePool()
    {
        // False until the all members option is picked, since any member is preselected.
        return allMembersButton.isSelected();
    }
    
    public void enableSearchPanel(boolean enable)
    {
    	// Affects only the user text field; the role and group fields and the buttons keep their
    	// state.
    	userTextField.setEditable(enable);
    }
    
    public void enableUserRoleGroupPanel(boolean enable)
    {
    	// Enables or disables the search and refresh buttons only; the text fields keep their
    	// editability.
    	searchButton.setEnabled(enable);
    	refreshButton.setEnabled(enable);
    }
    
    /**
     ********************************************************************************************
     * The methode will traverse all its subgroups to collect all its subgroup names into the passed
     * internalNamesSet
     * 
     * @param theGroup
     * @param internalNamesSet
     * @throws TCException
     ********************************************************************************************
     */
    private void traverseAllSubGroupForName(final TCComponentGroup theGroup,final Set internalNamesSet) throws TCException
    {
       // Walks the groups in post-order: each group's full name is added after those of its
       // descendants, and null entries in a subgroup array are skipped. Example: A with child B
       // holding C adds C, B, then A.
       TCComponentGroup[] subGrps;
       subGrps = theGroup.getGroups();
       for (int count = 0; count < subGrps.length; count++) 
       {
           if(subGrps[count] != null)
           {
               traverseAllSubGroupForName(subGrps[count],internalNamesSet);
           }
       }
       internalNamesSet.add(theGroup.getFullName());  
    }
    
    public JRadioButton getAnyGrpResourcePoolButton()
    {
        return anyGroupButton;
    }
    
    public JRadioButton getSpecificGrpResourcePoolButton()
    {
        return specificGroupButton;
    }
    
    public JRadioButton getAllMemberResPoolRadio()
    {
        return allMembersButton;
    }
    
    public JRadioButton getAnyMemberResPoolRadio()
    {
        return anyMemberButton;
    }

    private void performSearch()
    {
    	// The search bar's own button and the Enter key search with no selected group or role and
    	// include subgroups.
    	performSearchInContext(null, null, true);
    }
    
    /**
     * Reads the three fields, treating placeholder text as empty. If all are empty, a warning is
     * posted. If each is "*" or empty, a confirmation is asked, and a return of 1 cancels. User
     * text wins and runs searchUsers with the typed group and role; otherwise role text searches
     * roles by role_name; otherwise the group name is searched. Example: user empty, role "*",
     * group empty asks first, then searches roles with "*".
     */
    public void performSearchInContext(TCComponentGroup selectedGroup,
    									TCComponentRole selectedRole,
    									boolean useSubgroups )
    {
        String usr = (userTextField.getText().trim().equals(appReg.getString("userFieldText"))) ? "" : userTextField.getText().trim();
        String grp = (groupField.getText().trim().equals(appReg.getString("groupFieldText"))) ? "" : groupField.getText().trim();
        String role = (roleField.getText().trim().equals(appReg.getString("roleFieldText"))) ? "" : roleField.getText().trim();

        if (usr.length() == 0 && grp.trim().length() == 0 && role.length() == 0) // When no text is entered in search panel
        {
            emptySearchInputWarning();
        }
        else
        {
            if ((usr.equals("*") || usr.length() == 0) && (grp.equals("*") || grp.length() == 0) && (role.equals("*") || role.length() == 0) ) 
            { 
                int i  = ConfirmationDialog.post(Utilities.getParentFrame(this), appReg.getString("search.TITLE"), appReg.getString("confirmSearchWithStar"));

               	if (i == 1)
               	{
                    return;		                    		
               	}
            }
            if (usr.length() > 0)
            {
                searchUsers(usr, grp, role,selectedGroup, selectedRole, useSubgroups);
            }
            else if (role.length() > 0)
            {
                search(ROLE, "role_name", role, selectedGroup, selectedRole, useSubgroups);
            }
            else
            {
                search(GROUP, "name", grp, selectedGroup, selectedRole, useSubgroups);
            }
        }
    }

    // Does both exact case in-sensitive match and wildcard match of the search strings.
    private boolean isNameMatched(String pattern , String str )
    {
    	// An empty pattern matches everything. Otherwise an exact match ignoring case wins, and a
    	// pattern containing wildcards is turned into a regular expression. Only the first
    	// character of each wildcard string is translated: the multi-character one to ".*" and the
    	// single one to ".". Other characters are copied unchanged, so String.matches reads them
    	// with their regular-expression meaning and compares case-sensitively. Example: "Des*"
    	// becomes "Des.*" and matches "Designer"; "des*" does not.
    	if(pattern == null || pattern.isEmpty())
    	{
    		return true;
    	}
    	
    	if(str.equalsIgnoreCase(pattern)){
    		return true;
    	}
    	
    	TCPreferenceService prefService = session.getPreferenceService();
   	    String wildCardStr = null;
   	    String wildCardSingleChar = null;
   	    
		try {
			wildCardStr = prefService.getWildCardCharacter();
			wildCardSingleChar =getWildCardSingleCharacter();
		} catch (Exception e) {
			// If either preference read throws, "*" and "?" are used as the wildcards.
			wildCardStr = "*";
			wildCardSingleChar = "?";
		}
		
    	if ( pattern.contains(wildCardStr)|| pattern.contains(wildCardSingleChar) )
   		{
   			StringBuffer regExpBuffer = new StringBuffer();
   			int index = 0;
   			for (; index < pattern.length(); index++)
   			{
   				if (pattern.charAt(index) == wildCardStr.charAt(0))
   				{
   					regExpBuffer.append(".*");
   				}
   				else if (pattern.charAt(index) == wildCardSingleChar.charAt(0))
   				{
   					regExpBuffer.append(".");
   				}
   				else
   				{
   					regExpBuffer.append(pattern.charAt(index));
   				}
   			}
   			
   			if (str.matches(regExpBuffer.toString()))
   			{
   				return true;
   			}
   		}
    	return false;
    }
    
    // Method to get the single wildcard character for the match style preference
    private String getWildCardSingleCharacter() throws Exception
    {
		// Maps the pattern match style preference: "1" gives "_", "2" gives ".", and "3" or any
		// other value gives "?". A null preference value makes equals throw, and isNameMatched
		// then falls back to its defaults.
		TCPreferenceService prefService = session.getPreferenceService();
		String matchStr =  prefService.getString(0, "TC_pattern_match_style");
		String wildCardSChar = null;
				
		if(matchStr.equals("1"))
		{
			wildCardSChar = "_";
		}
		else if(matchStr.equals("2"))
		{
			wildCardSChar = ".";
		}
		else if(matchStr.equals("3"))
		{
			wildCardSChar = "?";
		}
		else
		{
			wildCardSChar = "?";
		}
		return wildCardSChar;
    }
    
    /**
     ********************************************************************************************
     * The method loads the given properties of the users of all group members
     * in the group element map
     * @param filteredResult
     * @param properties
     ********************************************************************************************
     */
    private void getGroupMemberUserProperty(Map<TCComponentGroup, OrganizationManagement.GroupElement> filteredResult ,String[] properties)
    {
    	// Collects the members of every role in every group, loads their the_user references in
    	// one batch, keeps each user once, and then loads the requested properties for those users
    	// in one batch. Rows of retProp follow the order of groupMemberList. Errors are logged and
    	// the method returns normally.
    	List<TCComponent> groupMemberList = new ArrayList<TCComponent>();
    	
        for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : filteredResult.entrySet() )
        {
        	OrganizationManagement.GroupElement groupElement = entry.getValue();
            
            com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roleUsers = groupElement.members;
            for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers ru : roleUsers) 
            {
        		Utilities.addElements(groupMemberList, ru.members);
      		}
        }
    	try {
    		TCProperty[][] retProp = TCComponentType.getTCPropertiesSet(groupMemberList, new String[] {"the_user"});
    		List<TCComponent> users = new ArrayList<TCComponent>();
    		for (int index = 0; index < retProp.length; index++) {
    			TCComponentUser usr = (TCComponentUser) retProp[index][0].getReferenceValue();
    			if (!users.contains(usr))
    				users.add(usr);
    		}
    		TCComponentType.getTCPropertiesSet(users, properties);
    	} catch (TCException e) {
    		logger.error(e.getLocalizedMessage(),e);
    	}
    }
    /**
     ********************************************************************************************
     * The method returns a copy of the group element map without roles that have no
     * group members and without groups that have no such roles left
     * @param filteredResult
     * @return
     ********************************************************************************************
     */
    private Map<TCComponentGroup, OrganizationManagement.GroupElement> cleanEmptyGroupsRoles (Map<TCComponentGroup, OrganizationManagement.GroupElement> filteredResult)
    {
    	
    	// Builds a new map. Each kept group gets a new element with the same group and parent and
    	// only those role entries that have members; the role entries themselves are shared with
    	// the input map. Example: a group with role R1 holding 2 members and R2 holding none keeps
    	// only R1, and a group whose roles are all empty is left out.
    	Map<TCComponentGroup, OrganizationManagement.GroupElement> result = new HashMap<TCComponentGroup, OrganizationManagement.GroupElement> () ;
        for (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entry : filteredResult.entrySet() )
        {
        	TCComponentGroup group = entry.getKey();
        	OrganizationManagement.GroupElement groupElement = entry.getValue();
            
            com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roleUsers = groupElement.members;
            List<com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers> validUsers = new ArrayList<com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers>();
            for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers ru : roleUsers) 
            {
            	// ignore if the group member array is empty
            	if (ru.members != null && ru.members.length>0) {
                	validUsers.add(ru);
            	}
            }
            //if we found valid users for this group, we'll add it
            if (validUsers.size() > 0) {
            	OrganizationManagement.GroupElement newGroupElement = new OrganizationManagement.GroupElement();
            	newGroupElement.group = group;
            	newGroupElement.parent = groupElement.parent;
            	newGroupElement.members = new com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[validUsers.size()];
            	validUsers.toArray(newGroupElement.members);
            	result.put(group, newGroupElement);
            }
      	}
    	return result;
    }
    
    /**
     * Result of one tree-building pass. nonLeafCount is checked against the expansion threshold in
     * getProfileOrgTreeExpansionLevel, and leafParentNodes are the nodes opened when the count
     * stays below it. Callers merge several passes by adding the counts and appending the lists.
     */
    class GroupTreeSegementInfo{
    	int nonLeafCount = 0;
    	List<TCTreeNode> leafParentNodes = new ArrayList<TCTreeNode>();
    
    }
}
