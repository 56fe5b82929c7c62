package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.teamroleusertree.TeamRoleUserTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Presents the project team tree in a JPanel. the project team tree presents
 * user-role associations organized by their role. <BR>
 * This tree also has a find capability to allow the users to find text in the
 * diaplay tree. The text can be specified in the text field next to the find
 * button.
 */
public class ProjectTeamSelectionPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{

	/**
	 * The project tree
	 */
	private TeamRoleUserTree teamRoleUserTree;

	/**
	 * The session object through which the connection gets initialized.
	 * <BR>
	 * It is required while creating the project tree since project component
	 * operations are through this object.
	 *
	 */
	private TCSession session;

	/**
	 * Text field for entering text to be searched.
	 */
	private JTextField findTextField;

	/**
	 * Combo box which will have the list of all the projects.
	 */
	private JComboBox projectsListCombo;

	/**
	 * Button to initiate the find operation with the specified text present in
	 * the textfield next to it.
	 */
	private JButton findButton;

	private Registry appReg;

	private JRadioButton specificGroupButton;
	private JRadioButton anyGroupButton;
	private JRadioButton anyMemberButton;
	private JRadioButton allMembersButton;
	private JPanel resourcePoolOptionsPanel;
	private JPanel resPoolTypePanel;
	private JPanel roleEvalPanel;
	private TitledBorder resourcePoolOptionsTitleBorder;

	private static final String RESOURCE_POOL_PANEL_LABEL_KEY = "resourcePoolPanelLabel";
	private static final String ANY_GROUP_RADIO_LABEL_KEY = "anyGroupRadioLabel";
	private static final String SPECIFIC_GROUP_RADIO_LABEL_KEY = "specificGroupRadioLabel";
	private static final String ALL_MEMBER_RADIO_LABEL_KEY = "allMemberRadioLabel";
	private static final String ANY_MEMBER_RADIO_LABEL_KEY = "anyMemberRadioLabel";
	/**
	 * The profile starts unset (null group and role, no sub-groups), and every team load passes
	 * these values on.
	 */
	private String loadedProjectName = null;
	private TCComponentGroup profileGroup = null;
	private TCComponentRole profileRole = null;
	private boolean allowSubGroups = false;

	/**
	 * Constructor which accepts the session object for initialization.
	 */
	public ProjectTeamSelectionPanel(TCSession session)
	{
		this(null, session);
	}

	/**
	 * Constructor which accepts the session object for initialization.
	 */
	public ProjectTeamSelectionPanel(Frame frame, TCSession session)
	{
		this.session = session;
		// The tree must exist before the listener is registered, because incoming group events are
		// forwarded straight to teamRoleUserTree.
		initializePanel();
		// registering for the group and group member events.
		this.session.addAIFComponentEventListener(this);
	}

	/**
	 *
	 * @return teamRoleUserTree - The project tree presented in this panel.
	 */
	public TeamRoleUserTree getTeamRoleUserTree()
	{
		return teamRoleUserTree;
	}

	/*
	 * Initializes the panel and presents the project team tree in this panel.
	 */
	public void initializePanel()
	{
		// appReg supplies labels, icons and resource pool texts. r is the project bundle and is
		// used only for tooltips, each with an inline default text.
		appReg = Registry.getRegistry(this);
		// L10N: Internationalized resource bundle
		Registry r = Registry.getRegistry("com.teamcenter.rac.project.project");


		// project tree in a scroll pane, and the find text field to specify the text to be searched.
		teamRoleUserTree = new TeamRoleUserTree(session, appReg);
		JScrollPane teamTreeScrollPane = new JScrollPane(teamRoleUserTree);
		findTextField = new JTextField(10);
		// tool tip for the text field.
		findTextField.setToolTipText(r.getString("findText.TIP","Enter a name to do Find in Display"));
		findTextField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// The search text is lower-cased, and empty or whitespace-only input starts no
				// search. The find button follows the same rule.
				String searchString = findTextField.getText().toLowerCase();
				if (searchString != null && searchString.trim().length() > 0)
				{
					// starts the find operation for the specified text over the
					// project tree.
					teamRoleUserTree.startSearchOperation(searchString);
				}
			}
		});
		// find button which initiates find when pressed.
		findButton = new JButton(appReg.getImageIcon("findButton.ICON"));
		// tooltip which gives description about the find button.
		findButton.setToolTipText(r.getString("findButton.TIP","Perform Find in Display"));
		Insets findButtonInsets = new Insets(0, 0, 0, 0);
		findButton.setMargin(findButtonInsets);
		findButton.setFocusPainted(false);
		findButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				final String searchString = findTextField.getText().toLowerCase();
				if (searchString != null && searchString.trim().length() > 0)
				{
					teamRoleUserTree.startSearchOperation(searchString);
				}
			}
		});
		// creates the projects combo box which lists all the projects already
		// part of the teamcenter.
		JLabel projLabel = new JLabel(appReg.getString("projects"));
		projectsListCombo = new JComboBox();
		projectsListCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				JComboBox comboBox = (JComboBox) event.getSource();
				// Every item in the combo box must be a TCComponentProject, or this cast fails.
				// The stored profile group, role and sub-group flag are applied to each load.
				TCComponentProject selProject = (TCComponentProject) comboBox.getSelectedItem();
				String sProjectName = selProject.toString();
				// Getting the project object corresponding to the selected project
				// and loading the tree with the same.
				teamRoleUserTree.loadTeam(selProject, profileGroup, profileRole, allowSubGroups);
				// Recorded so that initiateProfileFilter can tell whether the tree still holds
				// this project.
				loadedProjectName = sProjectName;
			}
		});

		// panel to present the projects combo box.
		JPanel projectsListPanel = new JPanel(new HorizontalLayout(1));
		projectsListPanel.add("left.bind", projLabel);
		projectsListPanel.add("unbound", projectsListCombo);

		JLabel findLabel = new JLabel(appReg.getString("search"));
		// panel for displaying the find controls which contains find text label,
		// find text field and find button.
		JPanel findPanel = new JPanel(new HorizontalLayout(1));

		findPanel.add("left.bind", findLabel);
		findPanel.add("left.nobind", findTextField);
		findPanel.add("left.nobind", findButton);

		JPanel teamTreePanelContainer = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));
		// combop box in a panel so this should be at the top.
		teamTreePanelContainer.add("top.bind.left", projectsListPanel);
		// scrollpane containing the tree.
		teamTreePanelContainer.add("unbound", teamTreeScrollPane);
		// add find controls to the tree panel.
		teamTreePanelContainer.add("bottom", findPanel);
		// Creates the resource pool panel and its radio buttons by assigning the fields. It must
		// run before the next line adds that panel and before enableResourcePoolSection touches
		// the buttons.
		createResourcePoolOtpionsPanel();
		teamTreePanelContainer.add("bottom.bind.center", resourcePoolOptionsPanel);
		resourcePoolOptionsPanel.setVisible(true);
		enableResourcePoolSection(true);

		JPanel finalTreePanel = new JPanel(new BorderLayout());
		finalTreePanel.add(teamTreePanelContainer, BorderLayout.CENTER);
		// final panel to contain all the above panels, laid out with
		// gaps and margins of 3.
		JPanel mainPnl = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));

		// populating the mainPnl with the tree panel.
		mainPnl.add("unbound.bind", finalTreePanel);
		setLayout(new BorderLayout());
		this.add(mainPnl, BorderLayout.CENTER);
	}

	/**
	 * method to return projectsListCombo which lists all the projects present in the Teamcenter.
	 */

	public JComboBox getProjectsListCombo()
	{
		return projectsListCombo;
	}

	/**
	 * Removes this panel from the session's listeners; until this runs, the session keeps
	 * delivering group events to this panel and its tree.
	 */
	public void closeSignaled()
	{
		// Unregistering for the group member events as the dialog is closed.
		session.removeAIFComponentEventListener(this);
	}

	// Implementation of this method from InterfaceAIFComponentEventListener.
	public void processComponentEvents(AIFComponentEvent[] componentEvents)
	{

		// Members are tested before groups, so a component that is both kinds is handled only as a
		// member. Events whose component is neither kind are ignored.
		for (AIFComponentEvent componentEvent : componentEvents)
		{
			InterfaceAIFComponent eventComponent = componentEvent.getComponent();
			if (eventComponent instanceof TCComponentGroupMember)
			{
				if (componentEvent instanceof AIFComponentCreateEvent)
				{
					teamRoleUserTree.addNewGroupMember((TCComponentGroupMember) eventComponent);
				}
				else if (componentEvent instanceof AIFComponentDeleteEvent)
				{
					teamRoleUserTree.removeGroupMember((TCComponentGroupMember) eventComponent);
				}
			}
			else if (eventComponent instanceof TCComponentGroup)
			{
				if (componentEvent instanceof AIFComponentChangeEvent)
				{
					teamRoleUserTree.processGroupChange((TCComponentGroup) eventComponent);
				}
				else if (componentEvent instanceof AIFComponentCreateEvent)
				{
					// a new group changes its parent group
					try
					{
						// A new group is not added to the tree itself. Instead its parent is
						// refreshed so that the parent shows the new child. A group with no
						// parent, or a failed property read, leaves the tree unchanged for this
						// event.
						TCComponent parentComponent = ((TCComponentGroup) eventComponent).getReferenceProperty("parent");
						if (parentComponent != null)
							teamRoleUserTree.processGroupChange((TCComponentGroup) parentComponent);
					}
					catch (TCException tcexception)
					{
					}
				}
				else if (componentEvent instanceof AIFComponentDeleteEvent)
				{
					teamRoleUserTree.removeGroup((TCComponentGroup) eventComponent);
				}
			}
		}
	}

	/**
	 * Adds the 4 resource pool options to the panel: specific group / any group
	 * and any member / all members.
	 */
	private JPanel createResourcePoolOtpionsPanel()
	{

		resourcePoolOptionsPanel = new JPanel(new VerticalLayout());
		resourcePoolOptionsTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");
		String rbLabel = appReg.getString(RESOURCE_POOL_PANEL_LABEL_KEY);
		resourcePoolOptionsPanel.setBorder(resourcePoolOptionsTitleBorder);
		resourcePoolOptionsTitleBorder.setTitle(rbLabel);
		//specific group
		String specificGroup = appReg.getString(SPECIFIC_GROUP_RADIO_LABEL_KEY);
		specificGroupButton = new JRadioButton(specificGroup);
		// Specific group is the default. The ButtonGroup below keeps exactly one of the two group
		// options selected.
		specificGroupButton.setSelected(true);
		// any group
		String anyGroup = appReg.getString(ANY_GROUP_RADIO_LABEL_KEY);
		anyGroupButton = new JRadioButton(anyGroup);
		ButtonGroup group = new ButtonGroup();
		group.add(specificGroupButton);
		group.add(anyGroupButton);

		//set of radio buttons of role evalution panel
		roleEvalPanel = new JPanel(new HorizontalLayout(2));
		roleEvalPanel.add("Left.NoBind.Left.Center", specificGroupButton);
		roleEvalPanel.add("Left.NoBind.Left.Center", anyGroupButton);
		// add to main panel
		resourcePoolOptionsPanel.add("bottom.bind.center.center", roleEvalPanel);

		// any Member
		String anyMember = appReg.getString(ANY_MEMBER_RADIO_LABEL_KEY);
		anyMemberButton = new JRadioButton(anyMember);
		// Any member is the default, so isAllMembersResourcePool returns false until the user
		// picks all members.
		anyMemberButton.setSelected(true);
		// all member
		String allMember = appReg.getString(ALL_MEMBER_RADIO_LABEL_KEY);
		allMembersButton = new JRadioButton(allMember);

		ButtonGroup group1 = new ButtonGroup();
		group1.add(anyMemberButton);
		group1.add(allMembersButton);

		//set of radio buttons of resource pool type panel
		resPoolTypePanel = new JPanel(new HorizontalLayout(2));
		resPoolTypePanel.add("Left.NoBind.Left.Center", anyMemberButton);
		resPoolTypePanel.add("Left.NoBind.Left.Center", allMembersButton);
		//  add to main panel
		resourcePoolOptionsPanel.add("bottom.bind.center.center", resPoolTypePanel);

		return resourcePoolOptionsPanel;
	}

	/**
	 * Changes only whether the four radio buttons are enabled. Their visibility and selection stay
	 * as they were.
	 */
	public void enableResourcePoolSection(boolean isEnable)
	{

		specificGroupButton.setEnabled(isEnable);
		anyGroupButton.setEnabled(isEnable);
		anyMemberButton.setEnabled(isEnable);
		allMembersButton.setEnabled(isEnable);
	}

	/**
	 * @return any group radio button object
	 */
	public JRadioButton getAnyGrpResourcePoolButton()
	{
		return anyGroupButton;
	}
	/**
	 * @return specific group radio button object
	 */
	public JRadioButton getSpecificGrpResourcePoolButton()
	{
		return specificGroupButton;
	}

	/*
	* Method to return the All Member Resource Pool Radio Button
	*/
	public JRadioButton getAllMemberResPoolRadio()
	{
		return allMembersButton;
	}

	/*
	* Method to return the Any Member Resource Pool Radio Button
	*/
	public JRadioButton getAnyMemberResPoolRadio()
	{
		return anyMemberButton;
	}

	/*
	* This method checks whether the all members button is selected or not.
	* If All member is selected then return true
	*/
	public boolean isAllMembersResourcePool()
	{
		// Returns true only for all members. Any member, including the default state, gives false.
		if(allMembersButton.isSelected())
			return true;
		else return false;
	}

	/*
	 * Shows or hides the any member / all members options.
	*/
	public void setAllowAllOrAnyTypeResoucePoolSelection(boolean isEnable)
	{
		// Affects only the two member options. The specific group and any group buttons stay
		// visible.
		allMembersButton.setVisible(isEnable);
		anyMemberButton.setVisible(isEnable);
	}

	public void initiateProfileFilter()
	{

		// The filter is applied again only when the tree still shows the project last chosen in
		// the combo box, matched by display name. With no project loaded, or a different one
		// shown, nothing happens.
		if(teamRoleUserTree.getProject()!=null && teamRoleUserTree.getProject().toString().equals(loadedProjectName))
		{
			filterProjectTreeForProfile(profileGroup, profileRole, allowSubGroups);
		}

	}
	/**
	 * Only stores the profile and does not reload anything. The values take effect on the next
	 * combo selection, or when initiateProfileFilter or filterProjectTreeForProfile runs.
	 */
	public void setProfile(TCComponentGroup group, TCComponentRole role, boolean allowSubGroups)
	{
		profileGroup = group;
		profileRole  = role;
		this.allowSubGroups = allowSubGroups;
	}

	public void filterProjectTreeForProfile(TCComponentGroup group, TCComponentRole role, boolean allowSubGroups)
	{

		// Clears the tree before reloading so that nodes from the unfiltered load do not remain.
		// The profile is stored as well, so later project selections in the combo box keep the
		// same filter.
		teamRoleUserTree.removeAllChildren();
		setProfile(group, role, allowSubGroups);
		TCComponentProject selectedProject = teamRoleUserTree.getProject();
		// After setProfile, this.allowSubGroups equals the parameter. The project is whatever the
		// tree last loaded.
		teamRoleUserTree.loadTeam(selectedProject, group, role, this.allowSubGroups);
	}
}
