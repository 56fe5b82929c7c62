/*
 * Shows an organization hierarchy in a tree that fills itself lazily. When a node expands,
 * getChildren asks the session's Group and GroupMember types for names and icon ids. It wraps each
 * name in a lightweight OrgNodeInfo placeholder typed 0 for group, 1 for discipline, 2 for role or
 * 3 for user, and registers the icons with OrgIconHelper so the renderer can find them by name.
 * Reading a selection turns placeholders into real components: the dotted full group name is
 * rebuilt from the node path, and the found component is written back into the node, so a node may
 * hold either form afterwards. Session component events for organization types rename, insert or
 * refresh nodes. refreshNode reconciles a node's children with a fresh getChildren result, doing
 * its model changes on the Swing thread.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.teamroleusertree.TeamRoleUserTreeNode;
import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.administration.DisciplineManagementService;
import com.teamcenter.services.rac.administration._2010_04.DisciplineManagement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class OrganizationTree extends TCTree {
	/**
	 * Shared class logger, also used from the anonymous node and runnable classes through the
	 * outer class name.
	 */
	private static final Logger	logger						= Logger
																	.getLogger(OrganizationTree.class);
	/**
	 * Session used for every type lookup, the preference service and registration for component
	 * events.
	 */
	protected TCSession			session;
	/**
	 * Registry resolved for this tree; it supplies the root title text and the organization and
	 * discipline icons.
	 */
	protected Registry			appReg;
	/**
	 * Group shown as the root when not null. When null, the root is a plain title node whose
	 * children are the root groups. This also decides whether getFullGroupName includes the root's
	 * text in the dotted path.
	 */
	private TCComponentGroup	orgRoot;
	/**
	 * When true, getSelectedObjects resolves the whole selection in one batch through
	 * getSelectedOrgObjects instead of node by node.
	 */
	private boolean				m_isProjectOption			= false;
	/**
	 * When true, each getChildren call sets the group-privilege preference to "true" before
	 * fetching and to "false" afterwards.
	 */
	private boolean				m_honorPrivilegeGroup		= false;
	public static final String	PREF_HONOR_GROUP_PRIVILEGE	= "TC_UI_honor_group_privilege";

	/**
	 * Tree with a text title root and no group privilege handling.
	 */
	public OrganizationTree(TCSession session) {
		this(session, null);
	}

	/**
	 * Tree rooted at the given group (or a title when null), without group privilege handling.
	 */
	public OrganizationTree(TCSession session, TCComponentGroup node) {
		this(session, node, false);
	}

	/**
	 * The renderer and orgRoot must be set before initializeTree runs, because initializeTree
	 * reads orgRoot to choose between a title root and a group root.
	 */
	public OrganizationTree(TCSession session, TCComponentGroup node,
			boolean honorPrivilegeGroup) {
		super(null, session, false, false, false);
		this.session = session;
		this.appReg = Registry.getRegistry(this);
		this.m_honorPrivilegeGroup = honorPrivilegeGroup;
		// Both icons are loaded once here and captured as final locals by the renderer below, so
		// each paint reuses them.
		final ImageIcon rootIcon = this.appReg
				.getImageIcon("organization.ICON");
		final ImageIcon disciplineIcon = this.appReg
				.getImageIcon("discipline.ICON");
		// Renderer that picks an icon for every node each time it paints, first by tree level,
		// then by component class, then by placeholder type code, and then lets the base renderer
		// draw.
		setCellRenderer(new TCTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				AIFTreeNode node = (AIFTreeNode) value;
				// The root first gets the organization icon. If the root holds a group (orgRoot
				// set), the group check below runs later and replaces it with the group icon.
				if (node.getLevel() == 0)
					node.setNodeIcon(rootIcon);

				if ((node.getUserObject() instanceof TCComponent)) {
					TCComponent orgComponent = (TCComponent) node.getUserObject();
					// The second argument of getIcon is the same type code the placeholders use:
					// users 3, groups 0, roles 2. Persons use 4, which no placeholder here
					// carries.
					if ((orgComponent instanceof TCComponentUser))
						node.setNodeIcon(OrgIconHelper.getIcon(node
								.getUserObject().toString(), 3));
					if ((orgComponent instanceof TCComponentGroup))
						node.setNodeIcon(OrgIconHelper.getIcon(node
								.getUserObject().toString(), 0));
					if ((orgComponent instanceof TCComponentRole))
						node.setNodeIcon(OrgIconHelper.getIcon(node
								.getUserObject().toString(), 2));
					if ((orgComponent instanceof TCComponentPerson))
						node.setNodeIcon(OrgIconHelper.getIcon(node
								.getUserObject().toString(), 4));
					if ((orgComponent instanceof TCComponentDiscipline))
						node.setNodeIcon(disciplineIcon);
				}

				// Placeholder icons for groups, roles and users are looked up by display text in
				// OrgIconHelper, which getChildren filled when it built these nodes. Disciplines
				// (type 1) always use the fixed discipline icon.
				if ((node.getUserObject() instanceof OrgNodeInfo)) {
					OrgNodeInfo info = (OrgNodeInfo) node.getUserObject();
					if (info.getType() == 0)
						node.setNodeIcon(OrgIconHelper.getIcon(info.toString(),
								0));
					if (info.getType() == 2)
						node.setNodeIcon(OrgIconHelper.getIcon(info.toString(),
								2));
					if (info.getType() == 1)
						node.setNodeIcon(disciplineIcon);
					if (info.getType() == 3)
						node.setNodeIcon(OrgIconHelper.getIcon(info.toString(),
								3));
				}

				// Icons are set before delegating so that the base renderer sees the icon chosen
				// for this node.
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);

				return this;
			}

			// Groups show their short "name" property rather than a full dotted path, and group
			// members show their user's text. Any exception falls through to the base text.
			protected String getNodeText(TreeNode value) {
				InterfaceAIFComponent component = ((AIFTreeNode) value)
						.getComponent();
				if ((component instanceof TCComponentGroup)) {
					try {
						return ((TCComponentGroup) component)
								.getProperty("name");
					} catch (Exception e) {
					}
				} else {
					if ((component instanceof TCComponentGroupMember)) {
						try {
							return ((TCComponentGroupMember) component)
									.getUser().toString();
						} catch (Exception e) {
						}
					}
				}
				return super.getNodeText(value);
			}
		});
		setRootVisible(true);
		this.orgRoot = node;
		initializeTree();
	}

	/**
	 * Builds a fresh model around a single root node and registers the tree for component events,
	 * which later reach processComponentEventsInSwingThread.
	 */
	protected void initializeTree() {
		TCTreeNode rootNode;
		// With no orgRoot, the root is a text node titled from the registry, and getChildren
		// treats level 0 as the request for root groups.
		if (this.orgRoot == null)
			rootNode = new TCTreeNode(this.appReg.getString("organization.TITLE"));
		else {
			rootNode = new TCTreeNode(this.orgRoot);
		}
		setModel(new DefaultTreeModel(rootNode));
		setRoot(rootNode);
		this.session.addAIFComponentEventListener(this);
	}

	/**
	 * Dispatches on what the node holds. Level 0 without orgRoot gives root groups, and group or
	 * role nodes (placeholder or component) go to the helpers. Any other content, such as
	 * disciplines, users or group members, returns null. A thrown exception is shown in a message
	 * box and the result stays null.
	 */
	public Object[] getChildren(AIFTreeNode node) {
		if (node == null)
			return null;
		Object[] children = null;
		String[] grpRole = null;
		// The privilege preference is switched on only around this fetch; the finally block below
		// switches it to "false" whether or not the fetch threw.
		if (this.m_honorPrivilegeGroup) {
			try {
				TCPreferenceService prefService = this.session
						.getPreferenceService();
				prefService.setString(1,
						PREF_HONOR_GROUP_PRIVILEGE, "true");
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}

		}

		try
		{
			// Only the title root takes this branch. A root holding orgRoot holds a group
			// component and goes through the group branch further down.
			if ((node.getLevel() == 0) && (this.orgRoot == null)) {
				if (Debug.isOn("org")) {
					Debug
							.println("contxtTree::getChildren(): getting root groups.");
				}

				TCComponentGroupType groupType = (TCComponentGroupType) this.session
						.getTypeComponent("Group");
				NameIconIdStruct[] nameAndIcons = groupType
						.getRootGroupAndIconIdList();
				// Names are copied out, and the icon structures are registered under type 0 so
				// that the renderer can later find each root group's icon by its name.
				if ((nameAndIcons != null) && (nameAndIcons.length > 0)) {
					grpRole = new String[nameAndIcons.length];
					for (int i = 0; i < nameAndIcons.length; i++)
						grpRole[i] = nameAndIcons[i].getObjectName();
					OrgIconHelper.addNameIconIdStruct(0, nameAndIcons);
				}
				if (grpRole != null) {
					children = new OrgNodeInfo[grpRole.length];
					for (int i = 0; i < grpRole.length; i++)
						children[i] = new OrgNodeInfo(grpRole[i], 0);
				}
				// Returns early, so the trace output at the end is skipped. The result is null
				// when the server reports no root groups.
				return children;
			}
			else if ((node.getUserObject() instanceof OrgNodeInfo)) {
				// Discipline (1) and user (3) placeholders match neither branch and leave children
				// null, so they never expand.
				OrgNodeInfo info = (OrgNodeInfo) node.getUserObject();
				if (info.getType() == 0)
				{
					if (Debug.isOn("org")) {
						Debug
								.println("contxtTree::getChildren(): getting children for group OrgNodeInfo.");
					}

					children = getChildrenForGroup(node);
				} else if (info.getType() == 2) {
					if (Debug.isOn("org")) {
						Debug
								.println("contxtTree::getChildren(): getting children for role OrgNodeInfo.");
					}

					children = getChildrenForRole(node);
				}
			} else if ((node.getUserObject() instanceof TCComponent)) {
				TCComponent orgComponent = (TCComponent) node.getUserObject();
				if ((orgComponent instanceof TCComponentGroup)) {
					if (Debug.isOn("org")) {
						Debug
								.println("contxtTree::getChildren(): getting children for group component.");
					}

					children = getChildrenForGroup(node);
				} else if ((orgComponent instanceof TCComponentRole))
				{
					if (Debug.isOn("org")) {
						Debug
								.println("contxtTree::getChildren(): getting children for role component.");
					}

					children = getChildrenForRole(node);
				}
			}
		} catch (Exception e) {
			// Errors are shown to the user; the stack trace reaches the log only when "org"
			// debugging is on.
			MessageBox.post(e);
			if (Debug.isOn("org"))
			{
				logger.error(e.getLocalizedMessage(), e);
			}
		} finally {
			if (this.m_honorPrivilegeGroup) {
				try {
					TCPreferenceService prefService = this.session
							.getPreferenceService();

					prefService.setString(1,
							PREF_HONOR_GROUP_PRIVILEGE, "false");
				} catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}

		}
		if (Debug.isOn("org"))
		{
			if ((children == null) || (children.length == 0))
			{
				Debug.println("contxtTree::getChildren(): no children found.");
			}
			else {
				Debug.println("contxtTree::getChildren(): children count = "
						+ children.length);
			}
		}
		// Either an array of OrgNodeInfo placeholders or null.
		return children;
	}
	/**
	 * Builds a group's children in a fixed order: subgroups (type 0), then disciplines (type 1),
	 * then roles (type 2). Everything is keyed by the node's full dotted group name, so expanding
	 * "Design" under "Engineering" queries with "Design.Engineering". Server errors propagate to
	 * getChildren. The result is an empty array, not null, when the group has none of the three.
	 */
	protected OrgNodeInfo[] getChildrenForGroup(AIFTreeNode node) throws TCException {
		String group = getFullGroupName(node);
		String[] grpRole = null;
		String[] subGroup = null;
		String[] discipline = null;
		if (Debug.isOn("org"))
		{
			Debug.println("contxtTree::getChildrenForGroup(): group(FullName)=" + group);
		}

		TCComponentGroupType groupType = (TCComponentGroupType) this.session
				.getTypeComponent("Group");
		// Role names and icons for this group are registered under type 2 before the placeholders
		// exist, so the first paint already finds them.
		NameIconIdStruct[] nameAndIcons = groupType
				.getRoleAndIconIdListForGroup(group);
		if ((nameAndIcons != null) && (nameAndIcons.length > 0)) {
			grpRole = new String[nameAndIcons.length];
			for (int i = 0; i < nameAndIcons.length; i++)
				grpRole[i] = nameAndIcons[i].getObjectName();
			OrgIconHelper.addNameIconIdStruct(2, nameAndIcons);
		}

		// Subgroups are registered under type 0, the same code the renderer uses for group
		// placeholders.
		NameIconIdStruct[] subGroups = groupType
				.getChildGroupAndIconIdList(group);
		if ((subGroups != null) && (subGroups.length > 0)) {
			subGroup = new String[subGroups.length];
			for (int i = 0; i < subGroups.length; i++)
				subGroup[i] = subGroups[i].getObjectName();
			OrgIconHelper.addNameIconIdStruct(0, subGroups);
		}

		ArrayList list = new ArrayList();
		if (subGroup != null) {
			for (String grpName : subGroup)
			{
				list.add(new OrgNodeInfo(grpName, 0));
			}
		}

		// Disciplines are not in the name list, so the group component itself is looked up by its
		// full name and its "list_of_discipline" references are read.
		TCComponent grpComp = groupType.find(group);
		TCComponent[] disciplines = grpComp.getTCProperty("list_of_discipline")
				.getReferenceValueArray();
			
		discipline = new String[disciplines.length];
		// Each discipline component's display text becomes a type 1 placeholder. No icon is
		// registered, because the renderer gives disciplines a fixed icon.
		for (int j = 0; j < discipline.length; j++) {
			list.add(new OrgNodeInfo(disciplines[j].toString(), 1));
		}

		if (grpRole != null) {
			for (String rl : grpRole) {
				list.add(new OrgNodeInfo(rl, 2));
			}
		}
		OrgNodeInfo[] groupMembers = new OrgNodeInfo[list.size()];

		groupMembers = (OrgNodeInfo[]) list
				.toArray(groupMembers);

		return groupMembers;
	}

	/**
	 * Expects a role node whose parent is the group node. The group's full name comes from the
	 * parent and the role from this node's text, and the server returns the members of that group
	 * and role pair.
	 */
	protected OrgNodeInfo[] getChildrenForRole(AIFTreeNode node) throws TCException {
		AIFTreeNode pNode = (AIFTreeNode) node.getParent();
		String group = getFullGroupName(pNode);
		String role = node.toString();
		String[] users = null;
		if (Debug.isOn("org"))
		{
			Debug
					.println("contxtTree::getChildrenForGroup(): group(FullName)=" + group
							+ "  Role=" + role);
		}

		TCComponentGroupMemberType groupType = (TCComponentGroupMemberType) this.session
				.getTypeComponent("GroupMember");

		NameIconIdStruct[] nameAndIcons = groupType
				.getGroupMemberAndIconIdList(group, role);
			if ((nameAndIcons != null) && (nameAndIcons.length > 0)) {
				users = new String[nameAndIcons.length];
				for (int i = 0; i < nameAndIcons.length; i++)
					users[i] = nameAndIcons[i].getObjectName();
				// Member icons are registered under type 3, the code the renderer uses for user
				// placeholders.
				OrgIconHelper.addNameIconIdStruct(3, nameAndIcons);
			}
		// Names are sorted before wrapping, so user children keep the order ArraySorter gives.
		ArraySorter.sort(users);
		OrgNodeInfo[] groupMembers = null;
		// Members become OrgUserNodeInfo placeholders. getOrgObject later casts type 3
		// placeholders back to this class to read the user id.
		if (users != null) {
			groupMembers = new OrgNodeInfo[users.length];
			for (int i = 0; i < users.length; i++)
				groupMembers[i] = new OrgUserNodeInfo(users[i]);
		}

		return groupMembers;
	}

	/**
	 * Handles a batch of session events in two passes. The first pass collects components and
	 * bulk-loads a property for signoffs. The second pass sends each organization event to one of
	 * three handlers: creation of a root group, property changes that rename nodes, and generic
	 * changes that refresh parents. The base class gets the whole batch at the end.
	 */
	protected void processComponentEventsInSwingThread(AIFComponentEvent[] events) {
		DefaultTreeModel tModel = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tModel
				.getRoot();
		// Holds the old name from the latest property change that carried one. A later generic
		// change event in the same batch uses it to find nodes that still show that old text.
		String oldName = null;
		TCComponent[] comps = new TCComponent[events.length];
		Vector signoffList = new Vector();
		// Every event component is cast to TCComponent here, so the batch is expected to carry
		// only such components.
		for (int i = 0; i < events.length; i++) {
			comps[i] = ((TCComponent) events[i].getComponent());
			if ((comps[i] instanceof TCComponentSignoff)) {
				signoffList.add(comps[i]);
			}
		}

		// All signoff components in the batch get their "signoff_member" property loaded in one
		// call rather than one by one.
		if (!signoffList.isEmpty())
			TCComponentType.cacheTCPropertiesSet(signoffList.toArray(),
					new String[] { "signoff_member" }, false);
		AIFComponentEvent[] aifComponentEventArray;
		int i = (aifComponentEventArray = events).length;

		for (int j = 0; j < i; j++) {
			AIFComponentEvent event = aifComponentEventArray[j];
			TCComponent aifComp = (TCComponent) event.getComponent();
			// Only group, role, person, user, group member and discipline components are handled
			// here; other kinds go only to the base class call below.
			if (isValidComponentForProcessingEvents(aifComp))
			{
				// Only groups without a "parent" are added, each as a new last child of the root.
				// Subgroups are not inserted here. Errors in this step are ignored.
				if (((event instanceof AIFComponentCreateEvent)) && ((aifComp instanceof TCComponentGroup))) {
					try {
						TCComponentGroup group = (TCComponentGroup) aifComp;

						TCComponent parentGrp = group
								.getReferenceProperty("parent");
						if (parentGrp == null) {
							NameIconIdStruct nameAndIcons = new NameIconIdStruct(
									group.toString(), "", 301);

							// The node is built from the group component itself rather than a
							// placeholder. The icon registered below uses the group's display
							// text.
							DefaultMutableTreeNode node = createNode(group);
							tModel.insertNodeInto(node, rootNode, rootNode
									.getChildCount());

							OrgIconHelper.addNameIconIdStruct(0,
									new NameIconIdStruct[] { nameAndIcons });
						}
					}
					catch (Exception e) {
					}
				}else if ((event instanceof AIFComponentPropertyChangeEvent)) {
					// nodes collects what the branches below renamed. replaceWithNewObj decides
					// whether those nodes then get the event component in place of their
					// placeholder.
					Object oldCompName = null;
					AIFTreeNode[] nodes = null;
					boolean replaceWithNewObj = true;
					String newCompName = aifComp.toString();
					AIFComponentPropertyChangeEvent chgEvt = (AIFComponentPropertyChangeEvent) event;
					// When no old value is available, none of the rename branches run and nodes
					// stays null.
					oldCompName = needOldValueForPropChange(chgEvt);
					if (oldCompName != null) {
						oldCompName = oldCompName.toString();
						oldName = (String) oldCompName;
						// Role placeholders showing the old name are renamed in place. The flag is
						// cleared so they stay placeholders.
						if (((aifComp instanceof TCComponentRole))
								&& (chgEvt.isChangedProperty("role_name"))) {
							String newRoleName = (String) chgEvt
									.getToValue("role_name");
							if (Debug.isOn("org"))
							{
								Debug.println("contxtTree::role name is changed.");
							}
							nodes = updateNodes(newRoleName,
									(String) oldCompName, event.getComponent());

							replaceWithNewObj = false;
						} else if (((aifComp instanceof TCComponentPerson))
								&& (chgEvt.isChangedProperty("user_name"))) {
							String newPersonName = (String) chgEvt
									.getToValue("user_name");
							if (Debug.isOn("org"))
							{
								Debug.println("contxtTree::person name is changed.");
							}
							nodes = updateUserNodesByPersonName(newPersonName,
									(String) oldCompName);

							replaceWithNewObj = false;
						} else if (((aifComp instanceof TCComponentUser))
								&& ((chgEvt.isChangedProperty("user_id")) || (chgEvt
										.isChangedProperty("person")))) {
							String newUsrName = "";
							String oldUsrName = "";

							String newUsrID = "";
							String oldUsrID = "";

							newCompName = aifComp.toString();
							try {
								newUsrName = ((TCComponentUser) aifComp).getUserName();
								newUsrID = ((TCComponentUser) aifComp).getUserId();
							} catch (Exception e) {
								logger.error(e.getLocalizedMessage(), e);
							}
							oldUsrName = newUsrName;
							oldUsrID = newUsrID;
							if (chgEvt.isChangedProperty("user_id"))
								oldUsrID = (String) chgEvt.getFromValue("user_id");
							if ((chgEvt.isChangedProperty("person"))
									&& (chgEvt.getFromValue("person") != null))
								oldUsrName = chgEvt.getFromValue("person")
										.toString();
							if (Debug.isOn("org"))
							{
								Debug.println("contxtTree::user name/id is changed.");
							}
							// Nodes are touched only when the name or the id really differs.
							// Otherwise nodes stays null and nothing is repainted.
							if ((!oldUsrID.equals(newUsrID))
									|| (!oldUsrName.equals(newUsrName))) {
								nodes = updateUserNodes(newUsrName, newUsrID,
										oldUsrName, oldUsrID);

								replaceWithNewObj = false;
							}
						} else if (((aifComp instanceof TCComponentGroup))
								&& ((chgEvt.isChangedProperty("name")) || (chgEvt
										.isChangedProperty("parent")))) {
							TCComponentGroup grpComp = (TCComponentGroup) aifComp;
							String newGrpName = null;
							try {
								newGrpName = grpComp.getFullName();
							} catch (TCException e1) {
								if (Debug.isOn("org"))
								{
									logger.error(e1.getLocalizedMessage(), e1);
								}
								continue;
							}
							String oldGrpName = null;
							String oldParentName = null;
							// The parent branch runs after this one, so oldParentName is still
							// null here and updateGroupNodes takes the parent suffix from the new
							// full name. replaceWithNewObj stays true, so renamed group
							// placeholders are swapped for the group component below.
							if (chgEvt.isChangedProperty("name")) {
								oldGrpName = chgEvt.getFromValue("name")
										.toString();
								if (Debug.isOn("org"))
								{
									Debug.println("contxtTree::group name/parent is changed.");
								}
								nodes = updateGroupNodes(newGrpName, oldGrpName,
										oldParentName);
							}

							// An empty old parent means the group used to be a root group, so the
							// root's children are refreshed and it drops out of the root list.
							if (chgEvt.isChangedProperty("parent")) {
								Object objParent = chgEvt.getFromValue("parent");
								oldParentName = objParent == null ? "" : objParent
										.toString();
								if (oldParentName.length() == 0) {
									if (Debug.isOn("org"))
									{
										Debug.println("contxtTree::group is changed to a subgroup, refresh root list.");
									}
									refreshNode(getRootNode(), false);
								} else {
									if (Debug.isOn("org"))
									{
										Debug.println("contxtTree::group is changed to a root, refresh root list.");
									}
									// A non-empty old parent is cut at its first dot:
									// "Design.Engineering" gives "Design". Every node showing that
									// text is refreshed so the moved group leaves it.
									int idx = oldParentName.indexOf('.');
									String rn = oldParentName;
									if (idx > 0)
										rn = oldParentName.substring(0, idx);
									TreeNode[] rNodes = findNodes(getRootNode(), rn);
									if ((rNodes != null) && (rNodes.length > 0))
										for (TreeNode rNode : rNodes)
											refreshNode((AIFTreeNode) rNode, false);
								}
							}
						} else if (((aifComp instanceof TCComponentDiscipline))
								&& (chgEvt.isChangedProperty("discipline_name"))) {
							// Discipline placeholders are renamed in place the same way as roles.
							String newDisciplineName = (String) chgEvt
									.getToValue("discipline_name");
							if (Debug.isOn("org"))
							{
								Debug.println("contxtTree::discipline name is changed.");
							}
							nodes = updateNodes(newDisciplineName,
									(String) oldCompName, event.getComponent());

							replaceWithNewObj = false;
						}
					}

					// Each node found is repainted. A node that still holds a placeholder, while
					// replaceWithNewObj is set, gets the event component instead, and its icon is
					// registered again under the component's text with the old type code.
					if (nodes != null) {
						if (Debug.isOn("org"))
						{
							Debug.println("contxtTree::property change event: found nodes "
									+ nodes.length);
						}
						for (AIFTreeNode node : nodes) {
							if ((replaceWithNewObj) && (!(node.getUserObject() instanceof TCComponent))) {
								OrgNodeInfo oldInfo = (OrgNodeInfo) node
										.getUserObject();

								node.setUserObject(aifComp);

								NameIconIdStruct nameAndIcons = new NameIconIdStruct(
										aifComp.toString(), "",
										oldInfo.getType());
								OrgIconHelper
										.addNameIconIdStruct(oldInfo.getType(),
												new NameIconIdStruct[] { nameAndIcons });
							}
							((DefaultTreeModel) getModel()).nodeChanged(node);
						}
					}
				} else if ((event instanceof AIFComponentChangeEvent))
				{
					// Groups are matched by their short "name" property, other components by their
					// display text. If no earlier property change in the batch supplied an old
					// name, the current text is used for both old and new.
					String comp = aifComp.toString();

					if ((aifComp instanceof TCComponentGroup))
					{
						comp = toGroupName((TCComponentGroup) aifComp, comp);
					}
					String prevName = oldName;
					if (prevName == null) {
						prevName = comp;
					}
					AIFTreeNode[] nodes = updateNodes(comp, prevName,
							event.getComponent());
					if (nodes != null) {
						if (Debug.isOn("org"))
						{
							Debug.println("contxtTree::change event: found nodes "
									+ nodes.length);
						}
						AIFTreeNode pNode;
						for (AIFTreeNode node : nodes)
						{
							// The parent is refreshed so vanished children go and new ones appear.
							// If checkChildExistence then reports this node's text among the
							// parent's children, the node is refreshed as well.
							pNode = (AIFTreeNode) node.getParent();
							String nodeText = node.toString();

							boolean pNeedsRefresh = false;
							if (pNode != null) {
								refreshNode(pNode, false);
								pNeedsRefresh = checkChildExistence(
										pNode.getChildNodes(), nodeText);
							}
							if (pNeedsRefresh)
								refreshNode(node, false);
						}
					}
				}
			}
		}
		// Runs after the organization handling, so the base class sees nodes that have already
		// been renamed.
		super.processComponentEventsInSwingThread(events);
	}

	/**
	 * Finds every node showing oldName and keeps the placeholders whose type code matches the
	 * component's class. Users and group members both map to 3, and any other class returns null
	 * before anything changes. Icons are fetched under the old value before setValue, because
	 * OrgIconHelper holds them keyed by that name. For example, when role "Designer" becomes
	 * "Reviewer", type 2 placeholders reading "Designer" change while a group of that name does
	 * not.
	 */
	protected AIFTreeNode[] updateNodes(String newName, String oldName,
			InterfaceAIFComponent comp) {
		if (Debug.isOn("org"))
		{
			Debug.println("contxtTree::updateNodes(): newName=" + newName
					+ "  oldName=" + oldName + " type="
					+ comp.getClass().toString());
		}
		AIFTreeNode[] nodes = (AIFTreeNode[]) findNodes(oldName);
		if ((nodes != null) && (nodes.length != 0)) {
			int type = -1;
			if ((comp instanceof TCComponentGroup))
				type = 0;
			else if ((comp instanceof TCComponentDiscipline))
				type = 1;
			else if ((comp instanceof TCComponentRole))
				type = 2;
			else if (((comp instanceof TCComponentGroupMember))
					|| ((comp instanceof TCComponentUser)))
				type = 3;
			else
				return null;
			ArrayList nodeList = new ArrayList();
			for (AIFTreeNode aIFTreeNode : nodes) {
				if (!(aIFTreeNode.getUserObject() instanceof OrgNodeInfo)) {
					continue;
				}
				OrgNodeInfo info = (OrgNodeInfo) aIFTreeNode.getUserObject();
				if (info.getType() == type) {
					// When the name is unchanged, the matching nodes are still returned so the
					// caller can refresh them.
					if (!newName.equals(oldName)) {
						aIFTreeNode.setNodeIcon(OrgIconHelper.getIcon(info
								.getValue().toString(), info.getType()));
						info.setValue(newName);
					}
					nodeList.add(aIFTreeNode);
				}
			}
			if (nodeList.size() > 0) {
				AIFTreeNode[] realNodes = new AIFTreeNode[nodeList.size()];
				realNodes = (AIFTreeNode[]) nodeList.toArray(realNodes);
				return realNodes;
			}
			return null;
		}
		return null;
	}

	/**
	 * Delegates to the three-argument overload with its flag set to true.
	 */
	public TreeNode[] findNodes(TreeNode parent, String objName) {
		return findNodes(parent, objName, true);
	}

	/**
	 * A person rename affects each user of that person. Users are listed under the new person
	 * name, and the old tree text is rebuilt from the old name and each user id. For example, a
	 * person renamed from "A" to "B" with users u1 and u2 searches for the display texts of
	 * ("A","u1") and ("A","u2").
	 */
	protected AIFTreeNode[] updateUserNodesByPersonName(String newName,
			String oldName) {
		if (Debug.isOn("org"))
		{
			Debug.println("contxtTree::updateUserNodesByPersonName(): newName="
					+ newName + "  oldName=" + oldName);
		}
		UserList uList = null;
		try
		{
			TCComponentUserType userType = (TCComponentUserType) this.session
					.getTypeComponent("User");
			uList = userType.getUserListByUser(newName);
		} catch (TCException e) {
			if (Debug.isOn("org"))
			{
				logger.error(e.getLocalizedMessage(), e);
			}
			// Returns null on a lookup failure; the caller then has no nodes to repaint.
			return null;
		}
		String[] ids = uList.getUserIds();
		if ((ids == null) || (ids.length == 0)) {
			return null;
		}
		String[] userDisplays = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// buildUserDisplay rebuilds the text the nodes show, for matching.
			// getFormattedToString below builds the new value stored in the placeholder.
			userDisplays[i] = TCComponentUserType.buildUserDisplay(oldName,
					ids[i]);
		}
		ArrayList list = new ArrayList();

		for (int i = 0; i < userDisplays.length; i++) {
			AIFTreeNode[] nodes = (AIFTreeNode[]) findNodes(userDisplays[i]);
			if ((nodes != null) && (nodes.length > 0)) {
				for (AIFTreeNode aIFTreeNode : nodes)
				{
					if ((aIFTreeNode.getUserObject() instanceof OrgNodeInfo)) {
						OrgNodeInfo info = (OrgNodeInfo) aIFTreeNode
								.getUserObject();
						// Only type 3 placeholders are renamed.
						if (info.getType() == 3) {
							aIFTreeNode.setNodeIcon(OrgIconHelper.getIcon(
									info.toString(), info.getType()));
							info
									.setValue(TCComponentUser
											.getFormattedToString(newName,
													ids[i]));
						}
					} else if ((aIFTreeNode.getUserObject() instanceof TCComponent));

					// Every found node is returned for repainting, including ones that already
					// hold a component.
					list.add(aIFTreeNode);
				}
			}
		}

		if (list.size() > 0) {
			AIFTreeNode[] realNodes = new AIFTreeNode[list.size()];
			realNodes = (AIFTreeNode[]) list.toArray(realNodes);
			return realNodes;
		}
		return null;
	}

	/**
	 * Renames type 3 placeholders that show the old (name, id) display text and returns only
	 * those. Component nodes are not touched or returned.
	 */
	protected AIFTreeNode[] updateUserNodes(String newName, String newId,
			String oldName, String oldId) {
		if (Debug.isOn("org"))
		{
			Debug.println("contxtTree::updateUserNodes(): newName=" + newName
					+ "  newId=" + newId + "  oldName=" + oldName + "  oldId="
					+ oldId);
		}
		String oldDisplayName = TCComponentUserType.buildUserDisplay(oldName,
				oldId);

		String newFormattedName = TCComponentUser.getFormattedToString(newName,
				newId);

		AIFTreeNode[] nodes = (AIFTreeNode[]) findNodes(oldDisplayName);
		ArrayList list = new ArrayList();
		if ((nodes != null) && (nodes.length > 0)) {
			for (AIFTreeNode aIFTreeNode : nodes) {
				if ((aIFTreeNode.getUserObject() instanceof OrgNodeInfo)) {
					OrgNodeInfo info = (OrgNodeInfo) aIFTreeNode
							.getUserObject();
					if (info.getType() == 3) {
						info.setValue(newFormattedName);
						list.add(aIFTreeNode);
					}
				}
			}
		}

		if (list.size() > 0) {
			AIFTreeNode[] realNodes = new AIFTreeNode[list.size()];
			realNodes = (AIFTreeNode[]) list.toArray(realNodes);
			return realNodes;
		}
		return null;
	}

	/**
	 * newName is the group's new full dotted name. Its first segment is the new short name, and
	 * the rest, from the first dot on, is the parent suffix that a node's own full path must
	 * match. This keeps a same-named group under another parent unchanged.
	 */
	protected AIFTreeNode[] updateGroupNodes(String newName, String oldName,
			String oldParentName) {
		if (Debug.isOn("org"))
		{
			Debug.println("contxtTree::updateGroupNodes(): newGroupFullName="
					+ newName + "  oldGroupName=" + oldName
					+ "  oldParentName="
					+ (oldParentName == null ? "null" : oldParentName));
		}
		AIFTreeNode[] nodes = (AIFTreeNode[]) findNodes(oldName);
		if ((nodes == null) || (nodes.length == 0))
			return null;
		int idx = newName.indexOf('.');
		String newGroupName = newName;
		String oldPrentName = oldParentName == null ? "" : oldParentName;
		// For example, newName "Design2.Engineering" with a null oldParentName gives newGroupName
		// "Design2" and the suffix ".Engineering". A root group such as "Design2" leaves the
		// suffix "".
		if (idx > 0) {
			newGroupName = newName.substring(0, idx);
			if (oldParentName == null) {
				oldPrentName = newName.substring(idx);
			}
		}
		ArrayList list = new ArrayList();

		for (AIFTreeNode aIFTreeNode : nodes) {
			if (!(aIFTreeNode.getUserObject() instanceof OrgNodeInfo)) {
				continue;
			}
			OrgNodeInfo info = (OrgNodeInfo) aIFTreeNode.getUserObject();
			if (info.getType() == 0) {
				// The node's path is built from the tree, so a "Design" node under "Engineering"
				// gives "Design.Engineering" and the suffix ".Engineering", which matches the
				// example above.
				String gn = getFullGroupName(aIFTreeNode);

				String pName = "";
				idx = gn.indexOf('.');
				if (idx > 0) {
					pName = gn.substring(idx);
				}
				if (pName.equals(oldPrentName)) {
					aIFTreeNode.setNodeIcon(OrgIconHelper.getIcon(info
							.getValue().toString(), info.getType()));
					info.setValue(newGroupName);
					list.add(aIFTreeNode);
				}
			}
		}

		if (list.size() > 0) {
			AIFTreeNode[] realNodes = new AIFTreeNode[list.size()];
			realNodes = (AIFTreeNode[]) list.toArray(realNodes);
			return realNodes;
		}
		return null;
	}

	/**
	 * Resolves only the lead selection. Nothing selected or the root selected gives null.
	 * Resolving can replace the node's and its ancestors' user objects with components.
	 */
	public OrgObject getSelectedObject() {
		TCTreeNode tNode = (TCTreeNode) getLastSelectedPathComponent();
		if (tNode == null)
			return null;
		if (tNode.isRoot()) {
			return null;
		}
		return getOrgObject(tNode);
	}

	/**
	 * Resolves each selected path on its own and drops paths that give null. The result is null
	 * when nothing is selected and may be empty when nothing resolves.
	 */
	public OrgObject[] getSelectedObjects() {
		if (isProjectOption())
		{
			return getSelectedOrgObjects();
		}
		OrgObject[] pChildren = null;
		int cnt = getSelectionCount();
		if (cnt == 0)
			return null;
		ArrayList list = new ArrayList();
		TreePath[] paths = getSelectionPaths();
		for (int i = 0; i < cnt; i++) {
			TreePath path = paths[i];
			OrgObject orgObject = getOrgObject((TCTreeNode) path
					.getLastPathComponent());
			if (orgObject != null) {
				list.add(orgObject);
			}
		}

		pChildren = new OrgObject[list.size()];
		pChildren = (OrgObject[]) list.toArray(pChildren);

		return pChildren;
	}

	/**
	 * Collects every selected node and resolves them together, so user placeholders can be fetched
	 * through grouped queries. The result is null when nothing is selected.
	 */
	public OrgObject[] getSelectedOrgObjects() {
		OrgObject[] children = null;
		int cnt = getSelectionCount();
		if (cnt == 0)
			return children;
		TreePath[] paths = getSelectionPaths();
		ArrayList list = new ArrayList();
		for (int i = 0; i < cnt; i++) {
			TreePath path = paths[i];
			TCTreeNode selectedNode = (TCTreeNode) path.getLastPathComponent();
			if (selectedNode != null) {
				list.add(selectedNode);
			}
		}
		ArrayList orgObjects = getOrgObjects(list);
		if (orgObjects != null) {
			children = new OrgObject[orgObjects.size()];
			children = (OrgObject[]) orgObjects.toArray(children);
		}
		return children;
	}

	/**
	 * Splits the selection. The root adds a null entry, component nodes are resolved at once, and
	 * placeholders are set aside and resolved in one pass afterward. The result therefore lists
	 * root and component entries first, in selection order, followed by the placeholder results.
	 */
	private ArrayList<OrgObject> getOrgObjects(ArrayList<TCTreeNode> pchildren) {
		ArrayList oRetList = null;
		if (pchildren.isEmpty()) {
			return null;
		}
		oRetList = new ArrayList();

		ArrayList orgNodeChildList = new ArrayList();
		for (TCTreeNode tNode : pchildren) {
			if (tNode.isRoot()) {
				oRetList.add(null);
			} else {
				Object userObj = tNode.getUserObject();
				if (userObj != null) {
					if ((userObj instanceof OrgNodeInfo)) {
						orgNodeChildList.add(tNode);
					}
					else if ((userObj instanceof TCComponent))
						processTCComponentSelection(oRetList, tNode, userObj);
				}
			}
		}
		if (!orgNodeChildList.isEmpty()) {
			processOrgNodeInfoSelection(oRetList, orgNodeChildList);
		}
		return oRetList;
	}

	/**
	 * Runs a saved query found by name, with role, group and a separator-joined list of user ids.
	 * Returns null when the query does not exist or execution throws, and the error is only
	 * logged.
	 */
	private TCComponent[] getGroupMembers(String roleName, String grpName,
			String userIds) {
		TCComponent[] comps = null;
		try {
			TCComponentQueryType queryType = (TCComponentQueryType) getSession()
					.getTypeComponent("ImanQuery");
			TCComponentQuery queryMultipleGrpMember = (TCComponentQuery) queryType
					.find("__EINT_group_members");
			if (queryMultipleGrpMember == null) {
				return null;
			}
			String limitArray = null;
			String entryArray = null;
			String valueArray = null;
			TCQueryClause[] qcArray = queryMultipleGrpMember.describe();
			// With exactly three clauses, the second clause's entry name gets the role, the first
			// the group and the third the ids. With any other count, the entry names stay null.
			if ((qcArray != null) && (qcArray.length == 3)) {
				entryArray = qcArray[0].getUserEntryNameDisplay();
				limitArray = qcArray[1].getUserEntryNameDisplay();
				valueArray = qcArray[2].getUserEntryNameDisplay();
			}

			String[] entryAttrs = { limitArray, entryArray, valueArray };
			String[] vals = { roleName, grpName, userIds };
			comps = queryMultipleGrpMember.execute(entryAttrs, vals);
		} catch (Exception ex) {
			Logger.getLogger(OrganizationTree.class).error(
					ex.getLocalizedMessage());
		}
		return comps;
	}

	/**
	 * Group, discipline and role placeholders are resolved one at a time and written back into the
	 * nodes. User placeholders are grouped by their group and role and fetched afterward with one
	 * query per chunk of ids. An exception stops the walk, but the user groups collected so far
	 * are still queried.
	 */
	private void processOrgNodeInfoSelection(ArrayList<OrgObject> oRetList,
			ArrayList<TCTreeNode> pChildren) {
		HashMap memeberMap = new HashMap();
		String grpName = null;
		TCComponentGroup grpComp = null;
		TCComponentDiscipline discComp = null;
		TCPreferenceService prefService = null;
		try {
			TCComponentGroupType groupType = (TCComponentGroupType) this.session
					.getTypeComponent("Group");
			DisciplineManagementService disciplineMgtService = DisciplineManagementService
					.getService(this.session);
			prefService = this.session.getPreferenceService();
			for (TCTreeNode tNode : pChildren) {
				OrgNodeInfo info = (OrgNodeInfo) tNode.getUserObject();
				if (info.getType() == 0) {
					String gn = getFullGroupName(tNode);
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a group OrgNodeInfo is selected:"
										+ gn);
					}

					// Every group lookup in this file that resolves a selection appends "." to the
					// dotted full name before calling find.
					grpComp = groupType.find(gn + ".");
					tNode.setUserObject(grpComp);
					oRetList.add(new OrgObject(grpComp, null, null, 0));
				} else if (info.getType() == 1) {

					AIFTreeNode parent = (AIFTreeNode) tNode.getParent();
					String gn = getFullGroupName(parent);
					String dn = info.toString();
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a discipline OrgNodeInfo is selected:"
										+ dn);
					}

					DisciplineManagement.GetDisciplineResponse disciplineResponse = disciplineMgtService
							.getDiscipline(dn);
					// Discipline lookup errors are joined into one modal message. A null entry is
					// added, and the node keeps its placeholder.
					int size = disciplineResponse.serviceData.sizeOfPartialErrors();
					if (size > 0) {
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < size; i++) {
							String[] messages = disciplineResponse.serviceData
									.getPartialError(i).getMessages();
							for (String message : messages) {
								builder.append("\n");
								builder.append(message);
							}
						}
						new MessageBox(builder.toString(), "", "",
								1, true).setVisible(true);
						oRetList.add(null);
						continue;
					}

					discComp = disciplineResponse.discipline;
					tNode.setUserObject(discComp);

					// The parent group node is swapped to its component only when the group is
					// found. The OrgObject is built either way.
					grpComp = groupType.find(gn + ".");
					if (grpComp != null)
					{
						parent.setUserObject(grpComp);
					}
					oRetList.add(new OrgObject(grpComp, discComp));
				} else if (info.getType() == 2) {
					AIFTreeNode aNode = (AIFTreeNode) tNode.getParent();
					String gn = getFullGroupName(aNode);
					String rn = info.toString();
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a role OrgNodeInfo is selected: grp="
										+ gn + "  role=" + rn);
					}

					TCComponentRoleType roleType = (TCComponentRoleType) this.session
							.getTypeComponent("Role");
					TCComponentRole role = roleType.find(rn);
					tNode.setUserObject(role);

					grpComp = groupType.find(gn + ".");
					aNode.setUserObject(grpComp);

					oRetList.add(new OrgObject(grpComp, role, null, 2));
				} else if (info.getType() == 3) {
					// A user placeholder sits under a role node, which sits under a group node.
					// All three are read by position in the tree.
					String userformattedString = info.toString();
					AIFTreeNode rNode = (AIFTreeNode) tNode.getParent();
					String rn = rNode.toString();
					AIFTreeNode gNode = (AIFTreeNode) rNode.getParent();

					grpName = getFullGroupName(gNode);
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a user OrgNodeInfo is selected: grp="
										+ grpName
										+ "  role="
										+ rn
										+ "  user=" + userformattedString);
					}

					String uid = TCComponentUser
							.getUserIdFromFormattedString(userformattedString);

					// For example, group "Design.Engineering" and role "Designer" give the key
					// "Design.Engineering.Designer". All users selected under that role share one
					// entry.
					String memberId = grpName + "." + rn;
					if (memeberMap.containsKey(memberId)) {
						((ArrayList) memeberMap.get(memberId)).add(uid);
					} else {
						memeberMap.put(memberId, new ArrayList());
						((ArrayList) memeberMap.get(memberId)).add(uid);
					}

				}

			}

		}
		catch (Exception ex)
		{
			Logger.getLogger(OrganizationTree.class).error(
					ex.getLocalizedMessage(), ex);
			MessageBox.post(ex);
		}
		Iterator mapIt = memeberMap.entrySet().iterator();
		// The separator comes from the preference service obtained in the try block and is
		// appended after every id.
		String separator = prefService == null ? null : prefService
				.getStringValue("WSOM_find_list_separator");
		while (mapIt.hasNext()) {
			Map.Entry pairs = (Map.Entry) mapIt.next();
			String mapKey = (String) pairs.getKey();
			ArrayList uidArray = (ArrayList) pairs.getValue();

			if (uidArray != null) {
				// The role is the text after the last dot and the group is everything before it,
				// so the example key gives "Designer" and "Design.Engineering".
				String[] dnTokens = mapKey.split("\\.");
				if ((dnTokens != null) && (dnTokens.length >= 2)) {
					String rn = dnTokens[(dnTokens.length - 1)];
					// the key is "<full group name>.<role>"
					String keyGrpName = mapKey.substring(0, mapKey.lastIndexOf('.'));

					// split the user ids into query values of at most 250 characters
					StringBuffer uidList = new StringBuffer();
					ArrayList<String> queryUserListLimitExForm = new ArrayList<String>();
					// Each id needs its length plus one for the separator. With ids of 100, 100
					// and 60 characters: 101, then 202, then 263 exceeds 250. The first two ids
					// then form one query value and the third starts the next.
					for (int i = 0; i < uidArray.size(); i++) {
						if (uidList.length()
								+ ((String) uidArray.get(i)).length() + 1 <= 250) {
							uidList.append((String) uidArray.get(i));
							uidList.append(separator);
						} else {
							queryUserListLimitExForm.add(uidList.toString());
							uidList = new StringBuffer();
							uidList.append((String) uidArray.get(i));
							uidList.append(separator);
						}
					}
					// The last chunk is always added, so every key runs at least one query.
					queryUserListLimitExForm.add(uidList.toString());
					for (String uidValueList : queryUserListLimitExForm) {
						TCComponent[] bResult = getGroupMembers(rn, keyGrpName,
								uidValueList);
						if (bResult != null) {
							for (TCComponent aTCcomponent : bResult) {
								String aFullGrpname = null;
								try {
									aFullGrpname = ((TCComponentGroupMember) aTCcomponent)
											.getGroup().getFullName();
								} catch (TCException ex) {
									Logger.getLogger(OrganizationTree.class)
											.error(ex.getLocalizedMessage(), ex);
								}
								// Only members whose group's full name equals the key's group,
								// ignoring case, are kept. A member whose group cannot be read is
								// skipped.
								if ((aFullGrpname != null)
										&& (aFullGrpname
												.equalsIgnoreCase(keyGrpName)))
									oRetList.add(new OrgObject(
											(TCComponentGroupMember) aTCcomponent));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Component half of the batch selection path. It resolves the node the way the component
	 * branch of getOrgObject does, but appends to the list instead of returning.
	 */
	private void processTCComponentSelection(ArrayList<OrgObject> oRetList,
			TCTreeNode tcTreeNode, Object userObj) {
		TCComponent aifComp = (TCComponent) userObj;
		if (aifComp != null) {
			if ((aifComp instanceof TCComponentGroupMember)) {
				if (Debug.isOn("org"))
				{
					Debug
							.println("contxtTree::getOrgObject(): a group member comp is selected:"
									+ aifComp.toString());
				}

				oRetList.add(new OrgObject((TCComponentGroupMember) aifComp));
			} else if ((aifComp instanceof TCComponentGroup)) {
				if (Debug.isOn("org"))
				{
					Debug.println("contxtTree::getOrgObject(): a group comp is selected:"
							+ aifComp.toString());
				}

				oRetList.add(new OrgObject((TCComponentGroup) aifComp, null,
						null, 0));
			} else if ((aifComp instanceof TCComponentDiscipline)) {
				// A discipline needs its group. A parent that holds a component is cast to a
				// group; a parent that still holds a placeholder is looked up by its full name and
				// swapped to the component when found.
				TCTreeNode pNode = (TCTreeNode) tcTreeNode.getParent();
				if ((pNode.getUserObject() instanceof TCComponent)) {
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a discipline comp is selected:"
										+ aifComp.toString()
										+ " grpComp="
										+ pNode.getUserObject().toString());
					}

					oRetList.add(new OrgObject((TCComponentGroup) pNode
							.getUserObject(), (TCComponentDiscipline) aifComp));
				} else if ((pNode.getUserObject() instanceof OrgNodeInfo)) {
					AIFTreeNode pNode2 = pNode;
					String gn = getFullGroupName(pNode2);
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a discipline comp is selected:"
										+ aifComp.toString() + " grpName=" + gn);
					}

					TCComponentGroup grpComp = null;
					try {
						TCComponentGroupType groupType = (TCComponentGroupType) this.session
								.getTypeComponent("Group");
						grpComp = groupType.find(gn + ".");
					} catch (TCException e) {
						if (Debug.isOn("org"))
						{
							logger.error(e.getLocalizedMessage(), e);
						}
					}
					if (grpComp != null)
					{
						pNode.setUserObject(grpComp);
					}
					oRetList.add(new OrgObject(grpComp,
							(TCComponentDiscipline) aifComp));
				}
			} else if ((aifComp instanceof TCComponentRole)) {
				TCTreeNode pNode = (TCTreeNode) tcTreeNode.getParent();

				// Under a TeamRoleUserTreeNode parent, the group is taken from the first child's
				// group member, and the method returns as soon as that succeeds. A failure falls
				// through to the parent-based rules.
				if (((pNode instanceof TeamRoleUserTreeNode))
						&& (tcTreeNode.getChildCount() > 0)) {
					TCTreeNode firstly = (TCTreeNode) tcTreeNode.getChildAt(0);
					if ((firstly.getUserObject() instanceof TCComponentGroupMember)) {
						TCComponentGroupMember groupMember = (TCComponentGroupMember) firstly
								.getUserObject();
						try {
							oRetList.add(new OrgObject(groupMember.getGroup(),
									(TCComponentRole) aifComp, null, 2));
							return;
						} catch (TCException e) {
							if (Debug.isOn("org"))
							{
								logger.error(e.getLocalizedMessage(), e);
							}
						}
					}
				}
				// The parent's component is cast to a group, so role nodes are expected to sit
				// under group nodes here.
				if ((pNode.getUserObject() instanceof TCComponent)) {
					if (Debug.isOn("org"))
					{
						Debug.println("contxtTree::getOrgObject(): a role comp is selected:"
								+ aifComp.toString() + " grpComp="
								+ pNode.getUserObject().toString());
					}

					oRetList.add(new OrgObject((TCComponentGroup) pNode
							.getUserObject(), (TCComponentRole) aifComp, null,
							2));
				} else if ((pNode.getUserObject() instanceof OrgNodeInfo)) {
					AIFTreeNode pNode2 = pNode;
					String gn = getFullGroupName(pNode2);
					if (Debug.isOn("org"))
					{
						Debug.println("contxtTree::getOrgObject(): a role comp is selected:"
								+ aifComp.toString() + " grpName=" + gn);
					}

					TCComponentGroup grpComp = null;
					try {
						TCComponentGroupType groupType = (TCComponentGroupType) this.session
								.getTypeComponent("Group");
						grpComp = groupType.find(gn + ".");
					} catch (TCException e) {
						if (Debug.isOn("org"))
						{
							logger.error(e.getLocalizedMessage());
						}
					}

					if (grpComp != null)
						pNode.setUserObject(grpComp);
					oRetList.add(new OrgObject(grpComp,
							(TCComponentRole) aifComp, null, 2));
				}
			}
		}
	}

	/**
	 * Turns one node into an OrgObject. A placeholder is resolved through the session and replaced
	 * in the node, and also in its parent and grandparent where those are resolved, so a later
	 * call takes the component branch. Components are wrapped directly. The root, persons, users,
	 * failures and unknown types give null.
	 */
	public OrgObject getOrgObject(TCTreeNode tNode) {
		if (tNode.isRoot()) {
			return null;
		}
		if ((tNode.getUserObject() instanceof OrgNodeInfo)) {
			OrgNodeInfo info = (OrgNodeInfo) tNode.getUserObject();
			try {
				TCComponentGroup grpComp = null;
				TCComponentRole roleComp = null;
				TCComponentUser userComp = null;
				TCComponentGroupMember group_member = null;
				TCComponentGroupMember[] memberArray;
				if (info.getType() == 0) {
					String gn = getFullGroupName(tNode);
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a group OrgNodeInfo is selected:"
										+ gn);
					}

					TCComponentGroupType groupType = (TCComponentGroupType) this.session
							.getTypeComponent("Group");
					// A group placeholder becomes the group found under its full name plus ".".
					grpComp = groupType.find(gn + ".");
					tNode.setUserObject(grpComp);
					return new OrgObject(grpComp, null, null, 0);
				}
				if (info.getType() == 1) {
					AIFTreeNode pNode2 = (AIFTreeNode) tNode.getParent();
					String gn = getFullGroupName(pNode2);
					String dn = info.toString();
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a discipline OrgNodeInfo is selected:"
										+ dn);
					}

					DisciplineManagementService disciplineMgtService = DisciplineManagementService
							.getService(this.session);
					DisciplineManagement.GetDisciplineResponse disciplineResponse = disciplineMgtService
							.getDiscipline(dn);
					// Discipline lookup errors are shown to the user and give null. The node keeps
					// its placeholder.
					int size = disciplineResponse.serviceData.sizeOfPartialErrors();
					if (size > 0) {
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < size; i++) {
							String[] messages = disciplineResponse.serviceData
									.getPartialError(i).getMessages();
							for (String message : messages) {
								builder.append("\n");
								builder.append(message);
							}
						}
						new MessageBox(builder.toString(), "", "",
								1, true).setVisible(true);
						return null;
					}
					TCComponentDiscipline discComp = disciplineResponse.discipline;
					tNode.setUserObject(discComp);

					TCComponentGroupType groupType = (TCComponentGroupType) this.session
							.getTypeComponent("Group");
					grpComp = groupType.find(gn + ".");
					if (grpComp != null)
						pNode2.setUserObject(grpComp);
					return new OrgObject(grpComp, discComp);
				}

				if (info.getType() == 2) {
					AIFTreeNode pNode = (AIFTreeNode) tNode.getParent();
					String gn = getFullGroupName(pNode);
					String rn = info.toString();
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a role OrgNodeInfo is selected: grp="
										+ gn + "  role=" + rn);
					}

					TCComponentRoleType roleType = (TCComponentRoleType) this.session
							.getTypeComponent("Role");
					roleComp = roleType.find(rn);
					tNode.setUserObject(roleComp);

					TCComponentGroupType groupType = (TCComponentGroupType) this.session
							.getTypeComponent("Group");
					grpComp = groupType.find(gn + ".");
					pNode.setUserObject(grpComp);

					return new OrgObject(grpComp, roleComp, null, 2);
				}
				// Only type 3 remains; any other code gives null.
				if (info.getType() != 3) {
					return null;
				}
				String un = info.toString();
				AIFTreeNode rNode = (AIFTreeNode) tNode.getParent();
				String rn = rNode.toString();
				AIFTreeNode gNode = (AIFTreeNode) rNode.getParent();
				String gn = getFullGroupName(gNode);
				if (Debug.isOn("org"))
				{
					Debug
							.println("contxtTree::getOrgObject(): a user OrgNodeInfo is selected: grp="
									+ gn
									+ "  role="
									+ rn
									+ "  user="
									+ un);
				}

				TCComponentUserType userType = (TCComponentUserType) this.session
						.getTypeComponent("User");
				// Type 3 placeholders must be OrgUserNodeInfo, as getChildrenForRole and
				// refreshNode build them, because the user is found by its stored id.
				userComp = userType.find(((OrgUserNodeInfo) info).getUserId());

				TCComponentRoleType roleType = (TCComponentRoleType) this.session
						.getTypeComponent("Role");
				roleComp = roleType.find(rn);
				// The role and group ancestors are replaced with their components before the
				// member lookup.
				rNode.setUserObject(roleComp);

				TCComponentGroupType groupType = (TCComponentGroupType) this.session
						.getTypeComponent("Group");
				grpComp = groupType.find(gn + ".");
				gNode.setUserObject(grpComp);

				TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) this.session
						.getTypeComponent("GroupMember");

				memberArray = groupMemberType.getGroupMembers(userComp,
						grpComp, roleComp);
				// When several members match the user, group and role, the first one is used and
				// stored in the node.
				if ((memberArray != null) && (memberArray.length > 0)) {
					group_member = memberArray[0];
					tNode.setUserObject(group_member);
				}

				if (group_member != null)
				{
					return new OrgObject(group_member);
				}

				// With no matching member, the separate user, group and role are returned with
				// type 3.
				return new OrgObject(grpComp, roleComp, userComp, 3);
			}
			catch (TCException e) {
				if (Debug.isOn("org"))
				{
					logger.error(e.getLocalizedMessage(), e);
				}
				return null;
			}
		}
		// Already resolved nodes. A group member or a group is wrapped on its own; a discipline or
		// a role also needs its parent's group.
		if ((tNode.getUserObject() instanceof TCComponent)) {
			TCComponent aifComp = (TCComponent) tNode.getUserObject();
			if (aifComp != null) {
				if ((aifComp instanceof TCComponentGroupMember)) {
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a group member comp is selected:"
										+ aifComp.toString());
					}

					return new OrgObject((TCComponentGroupMember) aifComp);
				}
				if ((aifComp instanceof TCComponentGroup)) {
					if (Debug.isOn("org"))
					{
						Debug
								.println("contxtTree::getOrgObject(): a group comp is selected:"
										+ aifComp.toString());
					}

					return new OrgObject((TCComponentGroup) aifComp, null,
							null, 0);
				}
				// The same parent rules as the batch path: a parent component is cast to a group,
				// and a placeholder parent is resolved by full name and swapped in when found.
				if ((aifComp instanceof TCComponentDiscipline)) {
					TCTreeNode pNode = (TCTreeNode) tNode.getParent();
					if ((pNode.getUserObject() instanceof TCComponent)) {
						if (Debug.isOn("org"))
						{
							Debug
									.println("contxtTree::getOrgObject(): a discipline comp is selected:"
											+ aifComp.toString()
											+ " grpComp="
											+ pNode.getUserObject().toString());
						}

						return new OrgObject((TCComponentGroup) pNode
								.getUserObject(), (TCComponentDiscipline) aifComp);
					}
					if ((pNode.getUserObject() instanceof OrgNodeInfo)) {
						AIFTreeNode pNode2 = pNode;
						String gn = getFullGroupName(pNode2);
						if (Debug.isOn("org"))
						{
							Debug
									.println("contxtTree::getOrgObject(): a discipline comp is selected:"
											+ aifComp.toString()
											+ " grpName=" + gn);
						}

						TCComponentGroup grpComp = null;
						try {
							TCComponentGroupType groupType = (TCComponentGroupType) this.session
									.getTypeComponent("Group");
							grpComp = groupType.find(gn + ".");
						} catch (TCException e) {
							if (Debug.isOn("org"))
							{
								logger.error(e.getLocalizedMessage(), e);
							}
						}
						if (grpComp != null)
						{
							pNode.setUserObject(grpComp);
						}
						return new OrgObject(grpComp,
								(TCComponentDiscipline) aifComp);
					}
				} else if ((aifComp instanceof TCComponentRole)) {
					TCTreeNode pNode = (TCTreeNode) tNode.getParent();

					// A role under a TeamRoleUserTreeNode takes its group from the first child
					// group member. If that fails, the parent-based rules below apply.
					if (((pNode instanceof TeamRoleUserTreeNode))
							&& (tNode.getChildCount() > 0)) {
						TCTreeNode firstly = (TCTreeNode) tNode.getChildAt(0);
						if ((firstly.getUserObject() instanceof TCComponentGroupMember)) {
							TCComponentGroupMember groupMember = (TCComponentGroupMember) firstly
									.getUserObject();
							try {
								return new OrgObject(groupMember.getGroup(),
										(TCComponentRole) aifComp, null, 2);
							} catch (TCException e) {
								if (Debug.isOn("org"))
								{
									logger.error(e.getLocalizedMessage(), e);
								}
							}
						}
					}
					if ((pNode.getUserObject() instanceof TCComponent)) {
						if (Debug.isOn("org"))
						{
							Debug
									.println("contxtTree::getOrgObject(): a role comp is selected:"
											+ aifComp.toString()
											+ " grpComp="
											+ pNode.getUserObject().toString());
						}

						return new OrgObject((TCComponentGroup) pNode
								.getUserObject(), (TCComponentRole) aifComp,
								null, 2);
					}
					if ((pNode.getUserObject() instanceof OrgNodeInfo)) {
						AIFTreeNode pNode2 = pNode;
						String gn = getFullGroupName(pNode2);
						if (Debug.isOn("org"))
						{
							Debug
									.println("contxtTree::getOrgObject(): a role comp is selected:"
											+ aifComp.toString()
											+ " grpName=" + gn);
						}

						TCComponentGroup grpComp = null;
						try {
							TCComponentGroupType groupType = (TCComponentGroupType) this.session
									.getTypeComponent("Group");
							grpComp = groupType.find(gn + ".");
						} catch (TCException e) {
							if (Debug.isOn("org"))
							{
								logger.error(e.getLocalizedMessage(), e);
							}
						}
						if (grpComp != null)
						{
							pNode.setUserObject(grpComp);
						}
						return new OrgObject(grpComp,
								(TCComponentRole) aifComp, null, 2);
					}
				}
			}
		}

		// Reached for persons, users and any other content, and for a discipline or role whose
		// parent holds neither a component nor a placeholder.
		return null;
	}

	/**
	 * Decides which event components processComponentEventsInSwingThread handles itself. Signoffs
	 * and everything else are left to the base class.
	 */
	protected boolean isValidComponentForProcessingEvents(TCComponent aifComp) {
		boolean isValid = false;
		if (((aifComp instanceof TCComponentGroup))
				|| ((aifComp instanceof TCComponentRole))
				|| ((aifComp instanceof TCComponentPerson))
				|| ((aifComp instanceof TCComponentUser))
				|| ((aifComp instanceof TCComponentGroupMember)))
			isValid = true;
		else {
			if ((aifComp instanceof TCComponentDiscipline))
				isValid = true;
		}
		return isValid;
	}

	/**
	 * Builds the dotted group path from this node upward, innermost first, and stops below the
	 * tree root unless the root holds orgRoot. Group components contribute their "name" property
	 * and other nodes their text. A
	 * node "Design" under "Engineering" under the root gives "Design.Engineering".
	 */
	private String getFullGroupName(AIFTreeNode node) {
		String ret = node.toString();
		if ((node.getUserObject() instanceof TCComponentGroup)) {
			ret = toGroupName((TCComponentGroup)node.getUserObject(), node.toString());
		}
		AIFTreeNode pNode = (AIFTreeNode) node.getParent();
		StringBuilder sb = new StringBuilder(ret);
		// With orgRoot set, the root holds that group and its name is appended too. For example,
		// "Design" directly under an "Engineering" root gives "Design.Engineering".
		while ((pNode != null) && ((!pNode.isRoot()) || (this.orgRoot != null))) {
			if ((pNode.getUserObject() instanceof TCComponentGroup)) {
				TCComponentGroup pGroup = (TCComponentGroup)pNode.getUserObject();
				sb.append(".");
				sb.append(toGroupName(pGroup, pNode.toString()));
			} else {
				sb.append(".");
				sb.append(pNode.toString());
			}
			pNode = (AIFTreeNode) pNode.getParent();
		}
		return sb.toString();
	}

	/**
	 * Returns the group's short "name" property and falls back to the given text on any exception.
	 */
	private String toGroupName(TCComponentGroup node, String defName){
		String ret = defName;
		try {
			ret = node.getProperty("name");
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Creates nodes whose equality works across both forms a node can hold. A placeholder equals a
	 * group when its text matches the group's localized name, and equals a group member when it
	 * matches the member's user text. Everything else compares by toString, so lookups match a
	 * node before and after its placeholder is resolved.
	 */
	public AIFTreeNode createNode(Object component, Object info) {
		return new OrgTreeNode(component, info, this.session) {
			public boolean equals(Object obj) {
				if (obj == null)
					return false;
				try {
					// Comparing two nodes: only mixed pairs of placeholder and component get the
					// name rule. Same-form pairs fall to the final text comparison.
					if ((obj instanceof OrgTreeNode)) {
						Object thisObj = getUserObject();
						Object objObj = ((OrgTreeNode) obj).getUserObject();
						if (((thisObj instanceof OrgNodeInfo))
								&& ((objObj instanceof TCComponent))) {
							if ((objObj instanceof TCComponentGroup)) {
								return thisObj.toString().equals(
										((TCComponentGroup) objObj)
												.getLocalizedName());
							}
							if ((objObj instanceof TCComponentGroupMember)) {
								return thisObj.toString().equals(
										((TCComponentGroupMember) objObj)
												.getUser().toString());
							}
						} else if (((thisObj instanceof TCComponent))
								&& ((objObj instanceof OrgNodeInfo))) {
							if ((thisObj instanceof TCComponentGroup)) {
								return ((TCComponentGroup) thisObj)
										.getLocalizedName().equals(
												objObj.toString());
							}
							if ((thisObj instanceof TCComponentGroupMember)) {
								return ((TCComponentGroupMember) thisObj)
										.getUser().toString().equals(
												objObj.toString());
							}
						}
					} else if ((obj instanceof TCComponent)) {
						// Comparing with a bare component: the node's user object text is matched
						// against the group's localized name or the member's user text.
						Object thisObj = getUserObject();
						if ((obj instanceof TCComponentGroup)) {
							return thisObj.toString().equals(
									((TCComponentGroup) obj)
											.getLocalizedName());
						}
						if ((obj instanceof TCComponentGroupMember)) {
							return thisObj.toString().equals(
									((TCComponentGroupMember) obj).getUser()
											.toString());
						}
					} else if ((obj instanceof OrgNodeInfo)) {
						// Comparing with a bare placeholder, for a node that holds a group or a
						// group member.
						Object thisObj = getUserObject();
						if ((thisObj instanceof TCComponentGroup)) {
							return obj.toString().equals(
									((TCComponentGroup) thisObj)
											.getLocalizedName());
						}
						if ((thisObj instanceof TCComponentGroupMember)) {
							return obj.toString().equals(
									((TCComponentGroupMember) thisObj).getUser()
											.toString());
						}
					}
				} catch (TCException e) {
					OrganizationTree.logger.error(e.getLocalizedMessage(), e);
				}
				// Fallback for every other case, and after a server error while reading names.
				return toString().equals(obj.toString());
			}

			// Only group members and type 3 placeholders are leaves. Groups, roles, disciplines,
			// components and a null user object all report as expandable.
			public boolean isLeaf() {
				Object ob = getUserObject();
				if (ob == null)
					return false;
				if ((ob instanceof TCComponentGroupMember))
					return true;
				if (((ob instanceof OrgNodeInfo))
						&& (((OrgNodeInfo) ob).getType() == 3)) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Repaints the node and then reconciles its loaded children with a fresh getChildren result:
	 * vanished children are removed, selected children may be moved, and new ones are inserted.
	 * Model changes run at once on the Swing thread and are queued otherwise, so queued work can
	 * run after this method returns and releases the lock.
	 */
	public synchronized void refreshNode(final AIFTreeNode node,
			final boolean preserveSelection) {
		final DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		Runnable refreshRunnable = new Runnable() {
			public void run() {
				try {
					if (node != null)
						treeModel.nodeChanged(node);
				} catch (Exception e) {
					OrganizationTree.logger.error(e.getLocalizedMessage(), e);
				} catch (Error err) {
					OrganizationTree.logger.error(err.getLocalizedMessage(),
							err);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			refreshRunnable.run();
		else {
			SwingUtilities.invokeLater(refreshRunnable);
		}

		// Nothing more is done for a node no longer attached to the root, for a leaf without
		// children, or for a node not yet loaded. A later expansion fetches the children anyway.
		if ((isNodeRemovedFromTree(node))
				|| ((node.isLeaf()) && (node.getChildCount() == 0)))
			return;
		if (!node.isLoaded()) {
			return;
		}

		Object[] nodeArray = getChildren(node);
		// Stops when the fetch gave null and the node has no context component.
		if ((node.getContextComponent() == null) && (nodeArray == null)) {
			return;
		}
		// Fresh children are sorted in the tree's display order only when the tree, the node and
		// the order all allow it.
		if ((isSortable()) && (getDisplayingOrder() != null)
				&& (node.isSortable())) {
			ArraySorter.sort(nodeArray, getDisplayingOrder().booleanValue());
		}

		final ArrayList removingList = new ArrayList();
		// Walks the current children from last to first. Each one is converted to the placeholder
		// form getChildren returns, so components and placeholders can be compared with the fresh
		// list. A child whose conversion fails (temp null) is kept. A child missing from the fresh
		// list is marked for removal.
		for (int ii = node.getChildCount() - 1; ii >= 0; ii--) {
			AIFTreeNode child = (AIFTreeNode) node.getChildAt(ii);
			Object temp = null;

				if ((child.getUserObject() instanceof TCComponentGroup))
				{
					TCComponentGroup grpComp = (TCComponentGroup)child.getUserObject();
					try {
						temp = new OrgNodeInfo(grpComp.getLocalizedName(), 0);
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				} else if ((child.getUserObject() instanceof TCComponentDiscipline)) {
					temp = new OrgNodeInfo(child.toString(), 1);
				}
				else if ((child.getUserObject() instanceof TCComponentRole))
					temp = new OrgNodeInfo(child.toString(), 2);
				else if ((child.getUserObject() instanceof TCComponentGroupMember)) {
					// Group members are compared as user placeholders built from their user's name
					// and id.
					TCComponentGroupMember mGrpMember = (TCComponentGroupMember)child.getUserObject();
					try {
						temp = new OrgUserNodeInfo(mGrpMember.getUser().getUserName(), mGrpMember.getUser().getUserId());
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
					}

				} else {
					temp = child.getUserObject();
				}
				if ((temp == null) || (Utilities.contains(temp, nodeArray)))
					continue;
				removingList.add(child);
		}

		if (!removingList.isEmpty()) {
			try {
				Runnable removeNodeRunnable = new Runnable() {
					public void run() {
						// Selection is cleared from the doomed paths first. Then only nodes still
						// attached are removed, and the node is expanded again if it was expanded.
						int cnt = removingList.size();
						TreePath[] paths = new TreePath[cnt];
						for (int i = 0; i < cnt; i++) {
							paths[i] = ((AIFTreeNode) removingList.get(i))
									.getTreePath();
						}
						removeSelectionPaths(paths);
						for (int i = 0; i < cnt; i++) {
							AIFTreeNode rNode = (AIFTreeNode) removingList
									.get(i);

							if ((rNode != null)
									&& (rNode.getParent() != null))
								treeModel.removeNodeFromParent(rNode);
						}
						TreePath path = node.getTreePath();
						if ((path != null) && (isExpanded(path)))
							expandPath(node.getTreePath());
					}
				};
				if (SwingUtilities.isEventDispatchThread())
					removeNodeRunnable.run();
				else
					SwingUtilities.invokeLater(removeNodeRunnable);
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}

		int childCount = nodeArray == null ? 0 : nodeArray.length;
		AIFTreeNode[] selectedNodes = getSelectedNodes();
		final List movingPathList = new ArrayList();
		if (selectedNodes != null) {
			boolean allowToMove = false;

			// -10000 marks the offset as not set yet. The first selected child under this node
			// fixes the offset as fresh index minus current index.
			int movePathIndexOffset = -10000;
			for (AIFTreeNode aNode : selectedNodes) {
				if (aNode.getParent() != node)
					continue;
				movingPathList.add(aNode.getTreePath());

				int pathIndex = node.getIndex(aNode);

				int cmpAIndex = Utilities.getIndex(nodeArray, aNode
						.getUserObject());
				if (movePathIndexOffset == -10000) {
					movePathIndexOffset = cmpAIndex - pathIndex;
				}
				// The move is refused when any selected child's offset is below 2 or differs from
				// the first one. It is allowed once a selected child lands on the last fresh
				// position. For example, with 5 fresh children, a selected child at index 1 whose
				// fresh index is 4 has offset 3 and lands last.
				if ((cmpAIndex - pathIndex < 2)
						|| (cmpAIndex - pathIndex != movePathIndexOffset)) {
					allowToMove = false;
					break;
				}
				if ((cmpAIndex > 0) && (cmpAIndex == childCount - 1)) {
					allowToMove = true;
				}
			}

			if ((allowToMove == true) && (!movingPathList.isEmpty())) {
				final TreePath[] moving = (TreePath[]) movingPathList
						.toArray(new TreePath[movingPathList.size()]);
				try {
					// Runs the move synchronously through Utilities.invokeNow and logs any
					// failure.
					Utilities.invokeNow(new Runnable() {
						public void run() {
							Utilities.move(OrganizationTree.this, moving, 1,
									false);
						}
					});
				}
				catch (Exception ex)
				{
					logger.error(ex.getLocalizedMessage(), ex);
				}
			}
		}
		final AIFTreeNode parentNode = node;
		// New children are keyed by their fresh index. LinkedHashMap keeps ascending insertion
		// order, so inserting in that order puts each node at its final position. For example,
		// with fresh [A,B,C] and current [A,C], B is inserted at index 1.
		final Map additionMap = new LinkedHashMap();
		for (int ii = 0; ii < childCount; ii++) {
			if (parentNode.getUserObjectIndex(nodeArray[ii]) < 0) {
				additionMap.put(new Integer(ii), nodeArray[ii]);
			}
		}

		if (!additionMap.isEmpty())
			try {
				Runnable insertNodeRunnable = new Runnable() {
					@SuppressWarnings("unchecked")
					public void run() {
						Set keyset = additionMap.keySet();
						Iterator keyit = keyset.iterator();
						while (keyit.hasNext()) {
							Object tag = keyit.next();
							Object tmpo = additionMap.get(tag);
							AIFTreeNode n = OrganizationTree.this
									.createNode(tmpo);

							// The node is inserted directly, and the model is told afterward so
							// the view updates.
							parentNode
									.insert(n, ((Integer) tag).intValue());
							treeModel
									.nodesWereInserted(
											parentNode,
											new int[] { ((Integer) tag)
													.intValue() });

							// With preserveSelection, each inserted node is added to the current
							// selection.
							if (preserveSelection) {
								addSelectionPath(n.getTreePath());
							}
						}
					}
				};
				if (SwingUtilities.isEventDispatchThread())
					insertNodeRunnable.run();
				else
					SwingUtilities.invokeLater(insertNodeRunnable);
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
	}

	/**
	 * A node counts as attached when following its parents reaches the root node. A node whose
	 * chain ends anywhere else, such as one already removed from the model, gives true.
	 */
	private boolean isNodeRemovedFromTree(TreeNode node) {
		boolean ret = true;
		TreeNode pNode = node.getParent();
		if (pNode != null)
		{
			if (pNode.equals(getRootNode())) {
				ret = false;
			} else
				ret = isNodeRemovedFromTree(pNode);
		}
		else {
			if (node.equals(getRootNode())) {
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * Switches getSelectedObjects between per-node resolution and the batch path.
	 */
	public void setProjectOption(boolean b) {
		this.m_isProjectOption = b;
	}

	public boolean isProjectOption() {
		return this.m_isProjectOption;
	}
}
