/*
 * Provides the editor panel for one node of a workflow signoff tree. For an address-list node it
 * shows a searchable combo of alias lists and the sorted members of the chosen list. For other
 * nodes it shows a generic user selection panel with organisation and project-team trees.
 * setComponent(node, component, task) chooses the visible sub-panel, collects the task's target
 * attachments, pushes validation limits into the selection panel, clears both trees, then queues
 * session operations that preselect a matching tree node and install the listener that enables or
 * disables buttons. getNewMembers converts the current choice into components: the chosen alias
 * list, or one group member or resource pool per selected organisation object.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.addresslist.AddressMember;
import com.teamcenter.rac.commands.addresslist.MemberListRenderer;
import com.teamcenter.rac.common.GenericUserSelectionPanel;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgTreePanel;
import com.teamcenter.rac.common.organization.OrgUserSelectionPanel;
import com.teamcenter.rac.common.organization.ProjectTeamSelectionPanel;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentAliasListType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentResourcePoolType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSignoffOriginType;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Builds its own sub-panels in the constructor and holds the tree listener and last seen tree path
 * between calls, so one instance is meant to be reused as the selected signoff node changes.
 */
public class NewSignoffEditPanel extends JPanel {
	/**
	 * Last object passed to setComponent: a signoff, profile, resource pool, alias list or signoff
	 * origin constant.
	 */
	protected Object component;
	protected TCSession session;
	protected TCComponentUserType userType;
	protected TCComponentGroupType groupType;
	protected TCComponentGroupMemberType groupMemberType;
	protected TCComponentResourcePoolType resourcePoolType;
	protected TCComponentAliasListType aliasType;
	protected GenericUserSelectionPanel genericUserSelectionPanel;
	protected JList memberList;
	protected SearchableComboBox addressListCombo;
	protected JLabel addressListField;
	protected JPanel addressListPanel;
    protected JLabel iconLabel;
    protected Registry r;
    protected JList userActionList = null;
    protected JList addressActionList = null;  
    JScrollPane userListScroller = null; 
    JScrollPane addressListScroller = null;  
    DefaultListModel userActionListModel = null;
    DefaultListModel addressActionListModel = null; 
    /**
     * Members of the alias list most recently loaded by setComponent(TCComponentAliasList), or
     * null when that list was null or could not be read.
     */
    protected AddressMember newMembers[];
	static final int ACTION_REVIEW = 1;
	static final int ACTION_ACKNOWLEDGE = 2;
	static final int ACTION_NOTIFY = 3;	
	protected TCComponentUser currentUser;
	protected String LAST_SEL_ACTION = "LAST_SEL_ACTION";
	private OrgUserSelectionPanel orgUserSelectionPanel;
	private OrgTreePanel orgTreePanel;
	/**
	 * Tree path last handled by the selection listener; a repeated event carrying the same path
	 * object is ignored.
	 */
	private TreePath savedSourcePath;
	private ProjectTeamSelectionPanel projTeamSelPanel;
	/**
	 * The single listener currently attached to both the organisation tree and the project-team
	 * tree; replaced as a whole on each preselection.
	 */
	private TreeSelectionListener treeSelectionListener;
	
	private static final Logger logger = Logger.getLogger(NewSignoffEditPanel.class);

	protected static Cookie cookie = Cookie.getCookie("RoutePanel", true);
	/**
	 * Shared by every instance and set only through the static setter; it is copied into the
	 * selection panel whenever validation properties are set or a tree selection changes.
	 */
	private static Set assignedUserSignoffs = null;

	/**
	 * Type lookups run before getPanel because getPanel reads aliasType to fill the combo and
	 * places genericUserSelectionPanel inside the returned panel.
	 */
	public NewSignoffEditPanel(TCSession session)
	{
        r = Registry.getRegistry(this);
		this.session = session;
		try
		{
			// If any lookup throws, the error is only logged and the fields after the failing one
			// stay null; a null aliasType leaves the address-list combo empty.
			userType = (TCComponentUserType)this.session.getTypeComponent("User");
			groupType = (TCComponentGroupType)this.session.getTypeComponent("Group");
			aliasType = (TCComponentAliasListType)this.session.getTypeComponent("ImanAliasList");
			groupMemberType = (TCComponentGroupMemberType)this.session.getTypeComponent("GroupMember");
			resourcePoolType = (TCComponentResourcePoolType)this.session.getTypeComponent("ResourcePool");
			currentUser = session.getUser();
		}
		catch(TCException e)
		{
			logger.error("Exception", e);
		}
		// The org tree and project-team panels are taken from the generic panel here so later
		// methods can reach both trees directly.
		genericUserSelectionPanel = new GenericUserSelectionPanel(session);
		orgUserSelectionPanel = genericUserSelectionPanel.getOrgUserSelectionPanel();
		orgTreePanel = orgUserSelectionPanel.getOrgTreePanel();
		projTeamSelPanel = genericUserSelectionPanel.getProjectTeamSelectionPanel();
		setLayout(new VerticalLayout());
        iconLabel = new JLabel("", SwingConstants.CENTER);
        add("top.nobind.left", iconLabel);
        add("top.bind", new Separator());
		JPanel panel = getPanel();
		if(null != panel)
			add("unbound.bind", panel);
	}

	/**
	 * Order matters: visibility first, then target objects, validation properties and cleared
	 * trees, so the queued preselection and the listener it installs see the new node's limits
	 * rather than the previous node's.
	 */
	public void setComponent(SignoffTreeNode node, Object component, TCComponentTask task)
	{
		this.component = component;
		// An address list may arrive either as an alias list object or as the ALIASLIST or
		// ADDRESSLIST origin constant; the user panel is shown only for other non-null components
		// that are not the PROFILE constant, so the PROFILE constant hides both panels.
		boolean isAddressList = (component instanceof TCComponentAliasList) || (component == TCSignoffOriginType.ALIASLIST ) || (component == TCSignoffOriginType.ADDRESSLIST);
		genericUserSelectionPanel.setVisible(!isAddressList && component != null && component != TCSignoffOriginType.PROFILE);
		addressListPanel.setVisible(isAddressList);
		ArrayList targetObjects = new ArrayList();
        try
        {
			// attachments of type 1 from the task, or from the nearest parent task that has any
         	TCComponent attachments[] = task.getAttachments(TCAttachmentScope.GLOBAL, 1);
			// Climbing stops at the root when getParent returns null; the reassigned task, which
			// may now be an ancestor or null, is what the later preselection calls receive. With
			// no attachments anywhere the target list stays empty.
			while ((attachments == null || attachments.length == 0) )
			{
				task = task.getParent();
				if (task == null)
				{
					break;
				}
				attachments = task.getAttachments(TCAttachmentScope.GLOBAL, 1);
			}

			for (int i = 0; attachments != null && i < attachments.length; i++)
			{
				targetObjects.add(attachments[i]);
			}			
        }
		catch(TCException e)
		{
			logger.error(e.getClass().getName(), e);
		}

		genericUserSelectionPanel.setTargetObjects(targetObjects);			
		setButtonValidationProps(component, node); 
		// Clearing both trees keeps a selection made for the previously edited node from being
		// validated against the new one.
		clearOrgTreeSelection();
		/* Select appropriate defaults in combo/group panel/etc. */
		if(component instanceof TCComponentAliasList)
		{
			setComponent((TCComponentAliasList)component);
		}
		else if(component != null)
		{
			// Defaults used when no member can be read: no group or role, and the current user as
			// the user to select.
			TCComponentGroup group_tag = null;
			TCComponentRole role_tag = null;
			TCComponentUser user_tag = currentUser;
			boolean isSubGroupAllowed = false;		
			try
			{
				// For a signoff, the profile filter comes from the parent tree node when it holds
				// a profile; otherwise the filter group and role stay null and subgroups stay
				// allowed.
				if(component instanceof TCComponentSignoff)
				{
					SignoffTreeNode profileNode = (SignoffTreeNode)node.getParent();
					TCComponentProfile profileComp = null;
					TCComponentGroup profile_group = null;
					TCComponentRole profile_role = null;
					boolean isProfileSubGroupAllowed = true;			
					if(profileNode.getUserObject() instanceof TCComponentProfile)
					{
						profileComp = (TCComponentProfile)profileNode.getTCComponent();
						profile_group = profileComp.getGroup();
						profile_role = profileComp.getRole();
						isProfileSubGroupAllowed = profileComp.isSubgroupAllowed();
					}
					TCComponentSignoff signoff = (TCComponentSignoff)component;
					TCComponent gm = signoff.getMember();
					if(gm instanceof TCComponentGroupMember)
					{
						TCComponentGroupMember gm1 = (TCComponentGroupMember)gm;
						group_tag = gm1.getGroup();
						role_tag = gm1.getRole();
						user_tag = gm1.getUser();
					}
					else if(gm instanceof TCComponentResourcePool)
					{
						TCComponentResourcePool rp = (TCComponentResourcePool)gm;
						group_tag = rp.getGroup();
						role_tag = rp.getRole();
						// A resource pool has no single user, so null is passed as the user to
						// match and the radio buttons mirror the pool's all-member and group
						// settings instead.
						user_tag =null;
						
						if(rp.isAllMemberResPool())
						{
							genericUserSelectionPanel.selectAllmemberResPoolRadio(true);
							genericUserSelectionPanel.selectAnyMemberResPoolRadio(false);							
						}
						else
						{
							genericUserSelectionPanel.selectAllmemberResPoolRadio(false);
							genericUserSelectionPanel.selectAnyMemberResPoolRadio(true);							
						}

						if(group_tag == null)
						{
							genericUserSelectionPanel.selectAnyGrpRadio(true);
							genericUserSelectionPanel.selectSpecificGrpRadio(false);							
						}
						else
						{
							genericUserSelectionPanel.selectAnyGrpRadio(false);
							genericUserSelectionPanel.selectSpecificGrpRadio(true);
						}
					}

					TCSignoffOriginType originType = signoff.getOriginType();
					// Only the PROFILE, ALIASLIST and ADDRESSLIST origins touch the enabled state:
					// PROFILE enables the selection panel, the two list origins disable it, and
					// any other origin leaves it as it was.
					if( originType == TCSignoffOriginType.PROFILE || originType == TCSignoffOriginType.ALIASLIST || originType == TCSignoffOriginType.ADDRESSLIST )
					{
						genericUserSelectionPanel.setEnabled(!((originType == TCSignoffOriginType.ALIASLIST ) || (originType == TCSignoffOriginType.ADDRESSLIST)));
					}
					// The signoff's own user is passed both as the profile user and as the user to
					// select; the project-team tree gets no profile filter.
					setOrgPanelSelection(profile_group,profile_role,user_tag,isProfileSubGroupAllowed,group_tag,role_tag,user_tag,task,true);
					setProjectTeamFilter(null,null,false);
				}

				else if(component instanceof TCComponentResourcePool)
				{
					TCComponentResourcePool rp = (TCComponentResourcePool)component;
					group_tag = rp.getGroup();
					role_tag = rp.getRole();
					isSubGroupAllowed = true;
					// A resource pool's group and role act both as the tree filter and as the node
					// to select, with subgroups always allowed and the all-members radio preset.
					setOrgPanelSelection(group_tag,role_tag,currentUser,isSubGroupAllowed,group_tag,role_tag,user_tag,task,true);
					genericUserSelectionPanel.selectAllmemberResPoolRadio(true);
					genericUserSelectionPanel.selectAnyMemberResPoolRadio(false);
					if(group_tag == null)
					{
						genericUserSelectionPanel.selectAnyGrpRadio(true);
						genericUserSelectionPanel.selectSpecificGrpRadio(false);							
					}
					else
					{
						genericUserSelectionPanel.selectAnyGrpRadio(false);
						genericUserSelectionPanel.selectSpecificGrpRadio(true);							
					}
					setProjectTeamFilter(null,null,false);
				}
				else if(component instanceof TCComponentProfile)
				{
					TCComponentProfile profile = (TCComponentProfile)component;
					group_tag = profile.getGroup();
					role_tag = profile.getRole();
					isSubGroupAllowed = profile.isSubgroupAllowed();
					setOrgPanelSelection(group_tag,role_tag,currentUser,isSubGroupAllowed,group_tag,role_tag,user_tag,task,true);
					// Only a profile also filters the project-team tree by its group, role and
					// subgroup flag.
					setProjectTeamFilter(group_tag,role_tag,isSubGroupAllowed);
				}
				else
				{				
					// Any other component is cast to an origin constant; a different type throws
					// here and is logged by the catch below, and an origin whose int value is zero
					// skips preselection.
					int action = ((TCSignoffOriginType)component).getIntValue();
					if(action != 0)
					{
						setOrgPanelSelection(group_tag,role_tag,currentUser,isSubGroupAllowed,group_tag,role_tag,user_tag,task,true);
						setProjectTeamFilter(null,null,false);
					}
				}
			}
			catch(Exception e)
			{
				logger.error("Exception", e);
			}
		}
		// Button validation runs as a session operation rather than in place.
		session.queueOperation(new AbstractAIFOperation()
		{
			public void executeOperation() throws Exception
			{
				validateButtons();
			}
		});
	}

	/**
	 * The member list is rebuilt on the event thread; when the alias list is null or its members
	 * cannot be read, the function returns early and the displayed members are left as they were.
	 */
	public void setComponent(TCComponentAliasList c)
	{
		// Cleared first, so a null list or a failed lookup leaves no stale members behind.
		newMembers = null;
		if(c == null) return;
		addressListField.setText(c.toString());
		try
		{
			// Members are fetched on the calling thread; only the list model update is handed to
			// the event thread.
			AddressMember list[] = AddressMember.getAddressMembersForList(session, c);
			if(null == list) return;
			newMembers = list;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					((DefaultListModel)(memberList).getModel()).removeAllElements();
					// An empty member array leaves the list cleared and empty.
					int memberCount = list.length;
					if(memberCount <= 0)
						return;
					// Iterating backwards does not change the result, because addMemberToList
					// places each member at its sorted position.
					for(int i = memberCount - 1; i >= 0; i--)
						addMemberToList(list[i]);
					memberList.validate();
				}
			});
		}
		catch(Exception e)
		{
			logger.error("Exception", e);
		}
	}

	public void setReadOnly(boolean flag)
	{
	}

	public void setIcon(Icon icon1) {
		iconLabel.setIcon(icon1);
	}	

	/**
	 * Called once from the constructor; it also holds the user selection panel, which starts
	 * hidden until setComponent decides which panel to show.
	 */
	protected JPanel getPanel() 
	{
		addressListPanel = new JPanel(new VerticalLayout());
		JPanel p = new JPanel(new HorizontalLayout());
		TCComponent addrLists[] = null;
		try
		{
			// extent() loads every alias list known to the session; a failure is logged and
			// treated as no lists.
			if(aliasType != null)
				addrLists = aliasType.extent();
		}
		catch(Exception e)
		{
			logger.error("Exception", e);
		}
		
		// With no lists the combo is created empty and no selection listener is attached, so
		// nothing can load members from it.
		if(addrLists == null || addrLists.length < 1)
		{
			addressListCombo = new SearchableComboBox();
		}
		else 
		{
			// Lists are sorted before display so the combo order and index 0 below refer to the
			// same sorted order.
			ArraySorter.sort(addrLists);
			addressListCombo = new SearchableComboBox(addrLists);
			addressListCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Object item = addressListCombo.getSelectedItem();
					// Only alias list items load members; any other selected value is ignored.
					if(item instanceof TCComponentAliasList)
					{
						setComponent((TCComponentAliasList)item);
					}
				}
			});
		}

		addressListField = new JLabel();
		p.add("left.nobind", new JLabel(r.getString("addressList")+":"));
		p.add("unbound.bind", addressListCombo);
		DefaultListModel model = new DefaultListModel();
		memberList = new JList(model);
		memberList.setCellRenderer(new MemberListRenderer());
		JScrollPane memberSP = new JScrollPane(memberList);
		// Fifteen rows sets the preferred height of the member list scroller.
		memberList.setVisibleRowCount(15);
		addressListPanel.add("top.bind", p);
		addressListPanel.add("center.bind", memberSP);
		JPanel finalPanel = new JPanel(new VerticalLayout());
		finalPanel.add("unbound.bind", addressListPanel);
		finalPanel.add("unbound.bind", genericUserSelectionPanel);
		genericUserSelectionPanel.setVisible(false);
		// Preselecting the first list gives the combo a default choice when lists exist.
		if(addressListCombo.getItemCount() > 0)
			addressListCombo.setSelectedIndex(0);
		return finalPanel;
	}

	/**
	 * Insertion sort keyed by type, then by name. Example: with [type 1 "B", type 2 "A"],
	 * inserting type 1 "C": at index 0 the types match but "C" sorts after "B"; at index 1 type 1
	 * is below 2, so it lands at index 1, giving [1 B, 1 C, 2 A]. A member whose name equals an
	 * existing one goes before it.
	 */
	private void addMemberToList(AddressMember member)
	{
		DefaultListModel ListModel = (DefaultListModel)memberList.getModel();
		int size = ListModel.getSize();
		int type = member.getType();
		String member_name = member.toString();
		int i;
		for (i = 0; i < size; i++)
		{
			AddressMember otherMember = (AddressMember)ListModel.getElementAt(i);
			int otherType = otherMember.getType();
			String otherName = otherMember.toString();
			if (type < otherType)
			{
				break;
			}
			if ((type == otherType) && (member_name.compareTo(otherName) <= 0))
			{
				break;
			}
		}

		ListModel.insertElementAt(member, i);

	}

	/**
	 * Returns null rather than an empty array when nothing is chosen or nothing resolves, so
	 * callers test for null only.
	 */
	public TCComponent[] getNewMembers()
	{
		TCComponent rObj = null;
		TCComponent rObjs[] = null;
		// The address-list panel's visibility, set by setComponent, decides which kind of result
		// is returned.
		if(addressListPanel.isVisible())
		{
			Object item = addressListCombo.getSelectedItem();
			if(item instanceof TCComponentAliasList)
			{
				rObj = (TCComponent)item;				
				// An address-list choice always yields exactly one element: the alias list itself,
				// not its members.
				TCComponent rtnObjs[] = {rObj};
				return rtnObjs;
			}
			else
				return null;
		}
		else
		{		
			ArrayList results = new ArrayList();
			Object rp = null;
			OrgUserSelectionPanel orgPanel = genericUserSelectionPanel.getOrgUserSelectionPanel();
			OrgObject[] objs = genericUserSelectionPanel.getSelectedObjects();
			if(objs == null || objs.length == 0)
				return null;
			for(int i = 0; i < objs.length; i++)
			{
				OrgObject orgObject = objs[i];
				rp = null;
				TCComponentGroup grpTag = orgObject.getGroup();
				TCComponentRole roleTag = orgObject.getRole();
				TCComponentUser userTag = orgObject.getUser();
				try
				{
					// A selected user resolves to the first group member matching user, group and
					// role.
					if(userTag != null)
					{
						TCComponentGroupMember tmp[] = groupMemberType.getGroupMembers(userTag, grpTag, roleTag);
						if(tmp != null && tmp[0] != null)
							rp = tmp[0];
					}
					else
					{
						// Tab 0 is the organisation tree and tab 1 the project-team tree; each
						// keeps its own any-group and all-members buttons, so the flags are read
						// from whichever tab is active.
						int selTabIndx = genericUserSelectionPanel.getActiveTabIndex();
						boolean isAnyGroupResPool = false;
						if(selTabIndx == 0)
						{
							isAnyGroupResPool = genericUserSelectionPanel.getOrgUserSelectionPanel().getOrgTreePanel().isAnyGroupResourcePool();
						}
						else if(selTabIndx == 1)
						{
							isAnyGroupResPool = genericUserSelectionPanel.getProjectTeamSelectionPanel().getAnyGrpResourcePoolButton().isSelected();
						}
						
						// Choosing any group for a role nulls the group, so the pool requested is
						// keyed by role alone.
						if(roleTag != null && isAnyGroupResPool)
						{
							grpTag = null;
						}
						
						Workflow.GroupRoleRef[] grpRoleRefs = new Workflow.GroupRoleRef[1];
						grpRoleRefs[0] = new Workflow.GroupRoleRef();
						grpRoleRefs[0].groupTag = grpTag;
						grpRoleRefs[0].roleTag = roleTag;
						// Subgroups are always allowed in the pool request.
						grpRoleRefs[0].allowSubGroup = 1;

						if(selTabIndx == 0)
						{
							// On the organisation tab, all-members needs both the panel to allow
							// all-type pools and the tree's all-members choice; otherwise one
							// member of the pool is enough.
							if(orgPanel.isAllowAllTypeResoucePoolSelection() && orgPanel.getOrgTreePanel().isAllMembersResourcePool())
							{
								grpRoleRefs[0].isAllMembers = 1;
							}
							else
								grpRoleRefs[0].isAllMembers = 0;							
						}
						else if(selTabIndx == 1)
						{
							if(genericUserSelectionPanel.getProjectTeamSelectionPanel().isAllMembersResourcePool())
							{
								grpRoleRefs[0].isAllMembers = 1;							
							}
							else
							{
								grpRoleRefs[0].isAllMembers = 0;							
							}
						}
						
						
						TCComponentResourcePool tmp[] =new TCComponentResourcePool[1];
						// Only the first pool returned by the workflow service for the single
						// request is used.
						tmp[0] = WorkflowService.getService(session).getResourcePool(grpRoleRefs).resourcePoolInfo[0].resourcePoolTag;
						
						if(null != tmp[0])
							rp = tmp[0];
					}
				}
				catch(Exception e)
				{
					// A failure for one selected object is logged and that object is skipped; the
					// remaining ones are still resolved.
					logger.error("Exception", e);
				}
				if(rp != null)
					results.add(rp);
			}

			if(results.size() > 0)
				rObjs = (TCComponent[])results.toArray(new TCComponent[results.size()]);
			else
				return null;
		}
		return rObjs;
	}

	/**
	 * Hides both sub-panels; the next setComponent call shows the right one again.
	 */
	public void resetComponentPanel()
	{
		addressListPanel.setVisible(false);
		genericUserSelectionPanel.setVisible(false);
	}


	/**
	 * Both parameter groups serve different purposes: the profile group, role, user and subgroup
	 * flag decide how the tree is filtered, while the second group, role and user name the node to
	 * select.
	 */
	protected void setOrgPanelSelection(TCComponentGroup profileGroup, TCComponentRole profileRole, TCComponentUser profileUser, boolean isSubGroupsAllowed, TCComponentGroup tcCompGroup, TCComponentRole tcCompRole, TCComponentUser tcCompUser, final TCComponentTask task, final boolean update)
	{
		if(genericUserSelectionPanel == null)
		{
			return;
		}
		// Tree filtering and selection run as a queued session operation carrying a progress
		// message.
		session.queueOperation(new AbstractAIFOperation(r.getString("settingMemberData.MSG"))
		{

			public void executeOperation() throws Exception
			{
				// The tree is refiltered only when checkIfReloadTree reports that the profile
				// group and role require it; otherwise the matching node is looked up in the tree
				// as it stands.
				boolean reloadTree = orgTreePanel.checkIfReloadTree(profileGroup, profileRole);
				if(reloadTree)
				{
					orgTreePanel.filterOrgTreeForProfile(profileGroup,profileRole,profileUser,isSubGroupsAllowed, tcCompGroup,tcCompRole,tcCompUser,update);
				}
				else
				{
					orgTreePanel.findAndSelectMatchingNode(tcCompGroup, tcCompRole, tcCompUser);
				}
				// The validation listener is installed after the selection step in the same
				// operation.
				validateOrgTreeSelection(task);
			}
		});
	}

	/**
	 * Callers pass nulls and false for every node that is not a profile.
	 */
	private void setProjectTeamFilter(TCComponentGroup profileGroup, TCComponentRole profileRole, boolean isSubGroupsAllowed)
	{
		if(projTeamSelPanel != null)
		{		
			projTeamSelPanel.filterProjectTreeForProfile(profileGroup, profileRole, isSubGroupsAllowed);
		}
	}

	/**
	 * The listener validates each new selection by pushing the shared assigned signoffs into the
	 * selection panel and asking it for a message.
	 */
	private void validateOrgTreeSelection(TCComponentTask task)
	{
		TreeSelectionListener listener = new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent tse)
			{
				TreePath treePath = tse.getPath();

				if(treePath == savedSourcePath)
				{
					return;
				}

				savedSourcePath = treePath;
				genericUserSelectionPanel.setAssignedUserSignOffs(assignedUserSignoffs);
				String msg = genericUserSelectionPanel.checkSignOffsSelectedAreValid();
				// A null or empty message means the selection is valid and buttons are enabled;
				// any other text disables them and is passed on for display.
				if(msg != null && !msg.equals(""))
				{
					disableButtons(msg);
				}
				else
				{
					enableButtons();
				}
			}
		};

		// The previous listener is removed from both trees before the new one is added, so
		// repeated preselections never stack listeners and validate twice per event.
		if(treeSelectionListener != null)
		{
			orgTreePanel.getOrgTree().removeTreeSelectionListener(treeSelectionListener);
			projTeamSelPanel.getTeamRoleUserTree().removeTreeSelectionListener(treeSelectionListener);
		}
		treeSelectionListener = listener;
		orgTreePanel.getOrgTree().addTreeSelectionListener(listener);
		projTeamSelPanel.getTeamRoleUserTree().addTreeSelectionListener(listener);
	}

	/**
	 * Depends on this panel sitting exactly four containers below its owner. When that owner is
	 * the ad hoc signoffs panel, buttons are enabled only if its task exists and reports a valid
	 * performer; under any other owner they are enabled without that check.
	 */
	public void enableButtons()
	{
		JPanel parentPanel = (JPanel)this.getParent().getParent().getParent().getParent();
		if(parentPanel instanceof NewAdhocSignoffsPanel)
		{
			NewAdhocSignoffsPanel newAdhocSignoffPanel = (NewAdhocSignoffsPanel)parentPanel;

			TCComponentTask task = newAdhocSignoffPanel.task;
			try
			{
				if(task != null && task.isValidPerformer())
				{
					genericUserSelectionPanel.enableButtons();
				}
			}
			catch(Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}
		else
		{
			genericUserSelectionPanel.enableButtons();
		}
	}

	public void disableButtons(String msg)
	{
		genericUserSelectionPanel.disableButtons(msg);
	}
	 
	/**
	 * Sets the properties the user selection panel uses to validate its
	 * buttons for the selected signoff, profile or address list node.
	 * **/
	public void setButtonValidationProps(Object component,SignoffTreeNode node)
	{
		try
		{
			// Reset first so nodes that are not signoffs do not keep the previous signoff's group
			// member.
			genericUserSelectionPanel.setSelectedSignoffGroupMember(null);
			if(component instanceof TCComponentSignoff)
			{
				genericUserSelectionPanel.setSignOffType("TCComponentSignoff");
				TCComponentSignoff cmpSignoffsObj = (TCComponentSignoff)component;
				TCSignoffOriginType originTypeEnum = cmpSignoffsObj.getOriginType();
				if(originTypeEnum == TCSignoffOriginType.PROFILE)
				{
					SignoffTreeNode profileNode = (SignoffTreeNode)node.getParent();
					TCComponentProfile profileCmp = (TCComponentProfile)profileNode.getUserObject();
					// Pending count is the required number minus the signoffs already under the
					// profile node; for example 3 required with 2 children leaves 1 pending.
					int numberToSignoff = profileCmp.getNumberToSignoff();
					genericUserSelectionPanel.setSignoffRequired(numberToSignoff);
					int numPending = numberToSignoff-(profileNode.getChildCount());
					genericUserSelectionPanel.setNumSignOffsPending(numPending);
					genericUserSelectionPanel.setAssignedUserSignOffs(assignedUserSignoffs);
					genericUserSelectionPanel.setSelectedProfileChildCount(profileNode.getChildCount());
					genericUserSelectionPanel.setProfileRoleComp(profileCmp.getRole());
					genericUserSelectionPanel.setProfileGroupComp(profileCmp.getGroup());
					genericUserSelectionPanel.isSubGroupsAllowed(profileCmp.isSubgroupAllowed());
					// Single selection on both trees, so a profile signoff is edited one member at
					// a time.
					orgTreePanel.getOrgTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
					projTeamSelPanel.getTeamRoleUserTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

					// A profile bound to a group forces the specific-group pool option and
					// disables any-group; without a group, any-group is enabled and selected on
					// both trees.
					if(profileCmp.getGroup() != null)
					{
						orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(false);
						orgTreePanel.getSpecificGrpResourcePoolButton().setSelected(true);

						projTeamSelPanel.getSpecificGrpResourcePoolButton().setSelected(true);
						projTeamSelPanel.getAnyGrpResourcePoolButton().setEnabled(false);
					}
					else
					{
						orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(true);
						orgTreePanel.getAnyGrpResourcePoolButton().setSelected(true);

						projTeamSelPanel.getAnyGrpResourcePoolButton().setSelected(true);
						projTeamSelPanel.getAnyGrpResourcePoolButton().setEnabled(true);
					}
				}
				else
				{
					// Component is not of type PROFILE
					setDefaultProperties((SignoffTreeNode)node.getParent(), TreeSelectionModel.SINGLE_TREE_SELECTION);
				}
				// List origins override the type string set above, so validation treats such
				// signoffs as alias list entries.
				if( originTypeEnum == TCSignoffOriginType.ALIASLIST || originTypeEnum == TCSignoffOriginType.ADDRESSLIST )
				{
					genericUserSelectionPanel.setSignOffType("AliasList");
				}

				genericUserSelectionPanel.setSelectedSignoffGroupMember(cmpSignoffsObj.getGroupMember());
			}
			else if(component instanceof TCComponentProfile)
			{
				genericUserSelectionPanel.setSignOffType("TCComponentProfile");
				TCComponentProfile profileCmp = (TCComponentProfile)component;
				int numberToSignoff = profileCmp.getNumberToSignoff();
				// Example: a profile needing 2 signoffs with no children yet leaves 2 pending.
				int numPending = (numberToSignoff) - node.getChildCount();	
				genericUserSelectionPanel.setNumSignOffsPending(numPending);
				genericUserSelectionPanel.setAssignedUserSignOffs(assignedUserSignoffs);
				genericUserSelectionPanel.setSelectedProfileChildCount(node.getChildCount());
				genericUserSelectionPanel.setSignoffRequired(numberToSignoff);
				genericUserSelectionPanel.setProfileRoleComp(profileCmp.getRole());
				genericUserSelectionPanel.setProfileGroupComp(profileCmp.getGroup());
				genericUserSelectionPanel.isSubGroupsAllowed(profileCmp.isSubgroupAllowed());
				// Adding to a profile allows several organisation tree picks at once, while the
				// project-team tree stays single selection.
				orgTreePanel.getOrgTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
				projTeamSelPanel.getTeamRoleUserTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

				if(profileCmp.getGroup() != null)
				{
					orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(false);
					orgTreePanel.getSpecificGrpResourcePoolButton().setSelected(true);
					projTeamSelPanel.getSpecificGrpResourcePoolButton().setSelected(true);
					projTeamSelPanel.getAnyGrpResourcePoolButton().setEnabled(false);
				}
				else
				{
					orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(true);
					orgTreePanel.getAnyGrpResourcePoolButton().setSelected(true);
					projTeamSelPanel.getAnyGrpResourcePoolButton().setSelected(true);
					projTeamSelPanel.getAnyGrpResourcePoolButton().setEnabled(true);

				}
			}
			// When component is of TYPE AliasList
			else if(component instanceof TCComponentAliasList)
			{
				genericUserSelectionPanel.setSignOffType("TCComponentAliasList");
				setDefaultProperties(node, TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			}
			else
			{				
				// A null signoff type and open defaults cover origin constants and null
				// components.
				genericUserSelectionPanel.setSignOffType(null);
				setDefaultProperties(node,TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			}
		}
		catch(Exception e)
		{
			logger.error("Exception", e);
		}
	}

	/**
	 * Defaults remove profile limits: no children counted, no profile group or role, subgroups
	 * allowed, resource pool section enabled.
	 */
	private void setDefaultProperties(SignoffTreeNode node,int selectionMode)
	{
		genericUserSelectionPanel.setAssignedUserSignOffs(assignedUserSignoffs);
		genericUserSelectionPanel.setSelectedProfileChildCount(0);
		// Ten million stands in for an unlimited required and pending count.
		genericUserSelectionPanel.setNumSignOffsPending(10000000);
		genericUserSelectionPanel.setSignoffRequired(10000000);
		genericUserSelectionPanel.setProfileRoleComp(null);
		genericUserSelectionPanel.setProfileGroupComp(null);
		genericUserSelectionPanel.isSubGroupsAllowed(true);
		orgTreePanel.enableResourcePoolSection(true);
		orgTreePanel.getOrgTree().getSelectionModel().setSelectionMode(selectionMode);
		projTeamSelPanel.getTeamRoleUserTree().getSelectionModel().setSelectionMode(selectionMode);
	}

	public void validateButtons()
	{
		genericUserSelectionPanel.validateButtons();
	}

	/**
	 * Pending drops by exactly one after the child count is raised, whatever the count passed; for
	 * example 2 pending becomes 1.
	 */
	public void addToSelectedProfileChildCount(int selectedProfileChildCount)
	{
		genericUserSelectionPanel.addToSelectedProfileChildCount(selectedProfileChildCount);
		int numPending = genericUserSelectionPanel.getSelectedProfilePendingSignoffcount();
		numPending--;
		genericUserSelectionPanel.setNumSignOffsPending(numPending);
	}

	public void removeFromSelectedProfileChildCount(int selectedProfileChildCount)
	{
		// Pending rises by exactly one after the child count is lowered, mirroring the add method.
		genericUserSelectionPanel.removeFromSelectedProfileChildCount(selectedProfileChildCount);
		int numPending = genericUserSelectionPanel.getSelectedProfilePendingSignoffcount();
		numPending++;
		genericUserSelectionPanel.setNumSignOffsPending(numPending);
	}

	public void clearOrgTreeSelection()
	{
		// Clears both trees so neither keeps a selection from the previous node.
		orgTreePanel.getOrgTree().clearSelection();
		projTeamSelPanel.getTeamRoleUserTree().clearSelection();
	}

	/**
	 * Static: the set is shared by all instances and reaches a selection panel only on its next
	 * validation property update or tree selection event.
	 */
	public static void setAssignedUserSignOffs(Set signOffs)
	{
		assignedUserSignoffs = signOffs;
	}
}
