/*
 * Shows a three-row panel of group, role and user combo boxes that narrow one another: a new group
 * rebuilds the role list (when roles are unfiltered) and the user list, and a new role rebuilds
 * the user list. updateCombos fills all three from a requested selection plus an optional fixed
 * group and role, and users are fetched from the session's User type by group full name and role
 * name, with "*" meaning any. Each rebuild detaches that combo's listener, refills it and records
 * the selection in a previous* field before reattaching, so filling a list never starts a cascade
 * and listeners skip reselection of the same value. changeFlag is raised by every selection change
 * and every updateCombos call, and only setChangeFlag clears it.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;

public class OrgComboPanel extends JPanel
{
	/**
	 * Width given to all three combos at build time; setComboSize replaces it later.
	 */
	private int PREFERED_COMBO_WIDTH = 160;
	private static final String GROUP_LABEL_REG_KEY = "orgGroupLabel";
	private static final String ROLE_LABEL_REG_KEY = "orgRoleLabel";
	private static final String USER_LABEL_REG_KEY = "orgUserLabel";

	protected TCSession session;
	protected Registry appReg;
	TCComponentGroupType groupType;
	TCComponentRoleType roleType;
	TCComponentUserType userType = null;
	TCComponent[] allGroups = null;
	TCComponent[] allRoles = null;
	UserList userList;
	private JLabel groupLabel;
	private JLabel roleLabel;
	private JLabel userLabel;
	protected iComboBox groupCombo;
	protected iComboBox roleCombo;
	protected iComboBox userCombo;
	private ActionListener groupComboListener;
	private ActionListener roleComboListener;
	private ActionListener userComboListener;
	/**
	 * A true flag makes the combo end with a "*" entry meaning no restriction; updateCombos sets
	 * the group and role flags, while the user flag is set once in initializePanel and stays true.
	 */
	private boolean groupHasStar = false;
	private boolean roleHasStar = false;
	private boolean userHasStar = false;
	private boolean changeFlag = false;
	/**
	 * The current* fields hold the session's login group, role and user and serve as default
	 * selections; the previous* fields hold the last selection seen and are compared by reference
	 * to skip repeated events.
	 */
	private TCComponentGroup currentGroup;
	private TCComponentGroup previousGroup;
	private TCComponentRole currentRole;
	private TCComponentRole previousRole;
	private TCComponentUser currentUser;
	private TCComponentUser previousUser;

	/**
	 * goodGroup and goodRole become the fixed filters; previousUser is set after updateCombos so
	 * the initial user counts as already seen by the user listener.
	 */
	public OrgComboPanel(TCSession session, TCComponentGroup group, TCComponentRole role, TCComponentUser user, TCComponentGroup goodGroup, TCComponentRole goodRole){
		super(true);
		this.session = session;
		initializePanel();
		updateCombos(group, role, user, goodGroup, goodRole, false);
		previousUser = user;
	}

	public OrgComboPanel(TCSession session, TCComponentGroup group, TCComponentRole role, TCComponentUser user){
		super(true);
		this.session = session;
		initializePanel();
		updateCombos(group, role, user, null, null, false);
		previousUser = user;
	}

	/**
	 * Leaves all three combos empty until a caller runs updateCombos.
	 */
	public OrgComboPanel(TCSession session){
		super(true);
		this.session = session;
		initializePanel();
	}

	private void initializePanel()
	{
		// The session's group, role and user are read once here and used as defaults for every
		// later rebuild.
		appReg = Registry.getRegistry(this);
		currentGroup = session.getGroup();
		currentRole = session.getRole();
		currentUser = session.getUser();
		setLayout(new PropertyLayout(10, 10, 5, 5, 5, 5));
		groupLabel = new JLabel(appReg.getString("orgGroupLabel"));
		roleLabel = new JLabel(appReg.getString("orgRoleLabel"));
		userLabel = new JLabel(appReg.getString("orgUserLabel"));
		groupCombo = new iComboBox();
		roleCombo = new iComboBox();
		userCombo = new iComboBox();
		// The height of the group combo's default size is kept and only the width replaced; one
		// Dimension is shared by all three combos.
		Dimension d = new Dimension(groupCombo.getPreferredSize());
		d.width = PREFERED_COMBO_WIDTH;
		groupCombo.setPreferredSize(d);
		roleCombo.setPreferredSize(d);
		userCombo.setPreferredSize(d);
		// With this flag the user combo always gets a trailing "*" after a rebuild, and
		// getSelectedUser turns that entry into null.
		userHasStar = true;
		add("1.1.right.center.preferred.preferred", groupLabel);
		add("1.2.left.center.preferred.preferred", groupCombo);
		add("2.1.right.center.preferred.preferred", roleLabel);
		add("2.2.left.center.preferred.preferred", roleCombo);
		add("3.1.right.center.preferred.preferred", userLabel);
		add("3.2.left.center.preferred.preferred", userCombo);
		groupComboListener = new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				final TCComponentGroup selGroup = getSelectedGroup();
				// Reselecting the same group returns before any server query.
				if(previousGroup == selGroup)
					return;
				previousGroup = selGroup;
				// The refresh is queued as a session operation, but the combo work runs on the
				// Swing thread through invokeAndWait, so endOperation sees the combos already
				// rebuilt and only has to revalidate.
				AbstractAIFOperation oper = new AbstractAIFOperation()
				{

					public void executeOperation() throws Exception
					{
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								// With a fixed role the role list is left as is and only the user
								// list follows the group.
								if(roleHasStar)
									updateRoleCombo(selGroup);
								TCComponentRole selRole = getSelectedRole();
								// Recorded here because updateRoleCombo sets previousRole only
								// when roles are unfiltered.
								previousRole = selRole;
								// Called directly because this runs on the Swing thread already;
								// updateUserCombo would queue another operation.
								processUpdateUserComboRequest(selGroup, selRole, null);
								changeFlag = true;
							}
						});
					}

				};
				oper.addOperationListener(new InterfaceAIFOperationListener()
				{
					public void startOperation(String s)
					{
					}

					public void endOperation()
					{
						SwingUtilities.invokeLater(new Runnable()
						{

							public void run()
							{
								revalidate();
								repaint();
							}

						});
					}
				});
				session.queueOperation(oper);
			}

		};
		roleComboListener = new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				TCComponentRole selRole = getSelectedRole();
				if(previousRole == selRole)
					return;
				previousRole = selRole;
				TCComponentGroup selGroup = getSelectedGroup();
				// Running on the event thread, this takes the queued path inside updateUserCombo,
				// so the user list is refreshed after this method returns.
				updateUserCombo(selGroup, selRole, null);
				changeFlag = true;
				revalidate();
				repaint();
			}

		};
		userComboListener = new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				TCComponentUser selUser = getSelectedUser();
				if(previousUser == selUser)
				{
					return;
				} else
				{
					previousUser = selUser;
					changeFlag = true;
					processUserChanges();
				}
			}

		};
		groupCombo.addActionListener(groupComboListener);
		roleCombo.addActionListener(roleComboListener);
		userCombo.addActionListener(userComboListener);
	}

	/**
	 * A true argument means that list is unfiltered and gets the "*" entry.
	 */
	private void setFilters(boolean g, boolean r)
	{
		groupHasStar = g;
		roleHasStar = r;
	}

	public void updateCombos(TCComponentGroup comboGroup, TCComponentRole comboRole, TCComponentUser comboUser, TCComponentGroup filterGroup, TCComponentRole filterRole, boolean includeAllSubgroups)
	{
		// A null filter means unfiltered: for example, a null filterGroup with a given filterRole
		// yields a group list ending in "*" and a role list holding only that role, without "*".
		boolean adjustedGroupHasStar = false;
		boolean adjustedRoleHasStar = false;
		if(filterGroup == null)
			adjustedGroupHasStar = true;
		if(filterRole == null)
			adjustedRoleHasStar = true;
		setFilters(adjustedGroupHasStar, adjustedRoleHasStar);
		// Selection before the combos are rebuilt
		TCComponentGroup oldGroup = previousGroup;
		TCComponentRole oldRole = previousRole;
		initGroupCombo(comboGroup, comboRole, filterGroup, filterRole, includeAllSubgroups);
		TCComponentGroup selGroup = getSelectedGroup();
		initRoleCombo(comboRole, selGroup, filterRole, filterGroup);
		TCComponentRole selRole = getSelectedRole();
		if(oldGroup == selGroup && oldRole == selRole)
			setUserSelection(comboUser);
		else
			processUpdateUserComboRequest(selGroup, selRole, comboUser);
		changeFlag = true;
	}

	private void initGroupCombo(TCComponentGroup comboGroup, TCComponentRole comboRole, TCComponentGroup filterGroup, TCComponentRole filterRole, boolean includeAllSubgroups)
	{
		try
		{
			// Detached so that removeAllItems, addItem and the selection calls do not fire the
			// group cascade; it is reattached on both the success and the TCException path.
			groupCombo.removeActionListener(groupComboListener);
			groupCombo.removeAllItems();
			// With a fixed group the list is that group plus, on request, each subgroup having at
			// least one role, or having filterRole when one is given; for filterRole R, a subgroup
			// with roles [R, S] is added once and one with [S] is skipped.
			if(filterGroup != null)
			{
				TCComponentGroup allSubgroups[] = null;
				if(includeAllSubgroups)
					try
					{
						allSubgroups = filterGroup.getGroups();
					}
					catch(TCException e)
					{
						(new MessageBox(e)).setVisible(true);
					}
				groupCombo.addItem(filterGroup);
				if(allSubgroups != null)
				{
					TCComponentGroup subgroups[] = allSubgroups;
					int groupCount = allSubgroups.length;
					for(int groupIndex = 0; groupIndex < groupCount; groupIndex++)
					{
						TCComponentGroup nextGroup = subgroups[groupIndex];
						TCComponentRole tmpRoles[] = nextGroup.getRoles();
						if(tmpRoles == null)
							continue;
						TCComponentRole roles[] = tmpRoles;
						int roleCount = tmpRoles.length;
						for(int roleIndex = 0; roleIndex < roleCount; roleIndex++)
						{
							TCComponentRole tmpRole = roles[roleIndex];
							if(filterRole != null && tmpRole != filterRole)
								continue;
							groupCombo.addItem(nextGroup);
							break;
						}
					}
				}
				groupCombo.setSelectedItem(filterGroup);
			} else
			{
				TCComponentGroup groupArray[] = null;
				// Groups come from the fixed role when given, else from every Group instance; that
				// extent is cached in allGroups, so later rebuilds reuse it without querying
				// again.
				if(filterRole != null)
					groupArray = filterRole.getAllGroups();
				else
				{
					if(groupType == null)
						groupType = (TCComponentGroupType)session.getTypeComponent("Group");
					if(allGroups == null)
						allGroups = groupType.extent();
					if(allGroups != null && allGroups.length > 0)
					{
						groupArray = new TCComponentGroup[allGroups.length];
						for(int i = 0; i < groupArray.length; i++)
							groupArray[i] = (TCComponentGroup)allGroups[i];

					}
				}
				if(groupArray != null && groupArray.length > 0)
				{
					TCComponentGroup groups[] = groupArray;
					int groupCount = groupArray.length;
					for(int i = 0; i < groupCount; i++)
					{
						TCComponentGroup tmpGroup = groups[i];
						groupCombo.addItem(tmpGroup);
					}

					// Selection falls back from the requested group to the session's group and
					// then to the first entry.
					if(comboGroup != null)
						groupCombo.setSelectedObject(comboGroup);
					else
						groupCombo.setSelectedObject(currentGroup);
					if(groupCombo.getSelectedObject() == null)
						groupCombo.setSelectedIndex(0);
				}
				// "*" goes after the groups and is selected only when it is the sole entry, that
				// is when no group was found.
				if(groupHasStar)
				{
					groupCombo.addItem("*");
					if(groupCombo.getItemCount() == 1)
						groupCombo.setSelectedItem("*");
				}
			}
			// getSelectedGroup returns null while "*" is selected, so previousGroup can be null
			// here.
			previousGroup = getSelectedGroup();
			groupCombo.addActionListener(groupComboListener);
		}
		catch(TCException e)
		{
			groupCombo.addActionListener(groupComboListener);
			(new MessageBox(e)).setVisible(true);
		}
	}

	/**
	 * Roles come from the fixed role alone, else from the fixed group, else from the selected
	 * group, else from every Role instance cached in allRoles; a fixed role never gets "*".
	 */
	private void initRoleCombo(TCComponentRole comboRole, TCComponentGroup selGroup, TCComponentRole filterRole, TCComponentGroup filterGroup)
	{
		try
		{
			roleCombo.removeActionListener(roleComboListener);
			roleCombo.removeAllItems();
			if(filterRole != null)
			{
				roleCombo.addItem(filterRole);
				roleCombo.setSelectedItem(filterRole);
			} else
			{
				TCComponentRole roleArray[] = null;
				if(filterGroup != null)
					roleArray = filterGroup.getRoles();
				else
				if(selGroup != null)
					roleArray = selGroup.getRoles();
				else
				{
					if(roleType == null)
						roleType = (TCComponentRoleType)session.getTypeComponent("Role");
					if(allRoles == null)
						allRoles = roleType.extent();
					if(allRoles != null && allRoles.length > 0)
					{
						roleArray = new TCComponentRole[allRoles.length];
						for(int i = 0; i < roleArray.length; i++)
							roleArray[i] = (TCComponentRole)allRoles[i];

					}
				}
				if(roleArray != null && roleArray.length > 0)
				{
					TCComponentRole roles[] = roleArray;
					int roleCount = roleArray.length;
					for(int i = 0; i < roleCount; i++)
					{
						TCComponentRole tmpRole = roles[i];
						roleCombo.addItem(tmpRole);
					}

					if(comboRole != null)
						roleCombo.setSelectedObject(comboRole);
					else
						roleCombo.setSelectedObject(currentRole);
					if(roleCombo.getSelectedObject() == null)
						roleCombo.setSelectedIndex(0);
				}
				if(roleHasStar)
				{
					roleCombo.addItem("*");
					if(roleCombo.getItemCount() == 1)
						roleCombo.setSelectedItem("*");
				}
			}
			previousRole = getSelectedRole();
			roleCombo.addActionListener(roleComboListener);
		}
		catch(TCException e)
		{
			roleCombo.addActionListener(roleComboListener);
			(new MessageBox(e)).setVisible(true);
		}
	}

	/**
	 * Does nothing when roles are filtered; otherwise it rebuilds like the unfiltered path of
	 * initRoleCombo, but always prefers the session's role over any requested one and always
	 * appends "*".
	 */
	private void updateRoleCombo(TCComponentGroup group)
	{
		if(roleHasStar)
			try
			{
				roleCombo.removeActionListener(roleComboListener);
				roleCombo.removeAllItems();
				TCComponentRole roleArray[] = null;
				if(group != null)
					roleArray = group.getRoles();
				else
				{
					if(roleType == null)
						roleType = (TCComponentRoleType)session.getTypeComponent("Role");
					if(allRoles == null)
						allRoles = roleType.extent();
					if(allRoles != null && allRoles.length > 0)
					{
						roleArray = new TCComponentRole[allRoles.length];
						for(int i = 0; i < roleArray.length; i++)
							roleArray[i] = (TCComponentRole)allRoles[i];

					}
				}
				if(roleArray != null && roleArray.length > 0)
				{
					TCComponentRole roles[] = roleArray;
					int roleCount = roleArray.length;
					for(int i = 0; i < roleCount; i++)
					{
						TCComponentRole tmpRole = roles[i];
						roleCombo.addItem(tmpRole);
					}

					roleCombo.setSelectedObject(currentRole);
					if(roleCombo.getSelectedObject() == null)
						roleCombo.setSelectedIndex(0);
				}
				roleCombo.addItem("*");
				if(roleCombo.getItemCount() == 1)
					roleCombo.setSelectedItem("*");
				previousRole = getSelectedRole();
				roleCombo.addActionListener(roleComboListener);
			}
			catch(TCException e)
			{
				roleCombo.addActionListener(roleComboListener);
				(new MessageBox(e)).setVisible(true);
			}
	}

	private void updateUserCombo(final TCComponentGroup group, final TCComponentRole role, final TCComponentUser user)
	{
		// On a UI thread the refresh is queued as an operation that hands it to the Swing thread
		if(SwingUtilities.isEventDispatchThread() ||
				Display.getCurrent() != null)
			session.queueOperation(new AbstractAIFOperation(appReg.getString("settingMemberData.MSG")){
				@Override
				public void executeOperation() throws Exception{
						SwingUtilities.invokeAndWait(new Runnable(){
							public void run(){
								processUpdateUserComboRequest(group, role, user);
							}
						});
				}
				});
		else
			processUpdateUserComboRequest(group, role, user);
	}

	private void processUpdateUserComboRequest(TCComponentGroup group, TCComponentRole role, TCComponentUser user)
	{
		// Recorded from the old list before its items are removed.
		previousUser = getSelectedUser();
		userCombo.removeActionListener(userComboListener);
		userCombo.removeAllItems();
		// The combo is taken off the panel and may be replaced by a new one built from the fetched
		// names; the old reference supplies the size, visibility and enabled state for the
		// replacement.
		iComboBox oldUserCombo = userCombo;
		remove(userCombo);
		try
		{
			// Any null criterion stays "*": a group G with a null role queries user "*", G's full
			// name and role "*".
			String userName = "*";
			String groupName = "*";
			String roleName = "*";
			if(userType == null)
			{
				userType = (TCComponentUserType)session.getTypeComponent("User");
				if(userType == null)
					return;
			}
			if(role != null)
				roleName = role.getTCProperty("role_name").getStringValue();
			if(group != null)
				groupName = group.getFullName();
			userList = userType.getUserList(userName, groupName, roleName);
			if(userList != null)
			{
				String formattedNames[] = userList.getFormattedList();
				// When the list has no names the emptied old combo is kept, so it ends up holding
				// only "*".
				if(formattedNames.length > 0)
					userCombo = new iComboBox(formattedNames);
			}
			else
				userCombo = new iComboBox();
			// "*" goes last and is the fallback choice of setUserSelection.
			if(userHasStar)
				userCombo.addItem("*");
			setUserSelection(user);
		}
		catch(TCException e)
		{
			Debug.println("exception", "OrgComboPanel.updateUserCombo: caught exception.");
			(new MessageBox(e)).setVisible(true);
		}
		if(userCombo != oldUserCombo)
		{
			userCombo.setPreferredSize(oldUserCombo.getPreferredSize());
			userCombo.setVisible(oldUserCombo.isVisible());
			userCombo.setEnabled(oldUserCombo.isEnabled());
		}
		userCombo.addActionListener(userComboListener);
		// The combo, old or new, is put back in the user cell; layout is refreshed later on the
		// Swing thread.
		add("3.2.left.center.preferred.preferred", userCombo);
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				validate();
				repaint();
			}

		});
	}

	/**
	 * The user combo holds name strings, so a user is selected by its toString text; a null user
	 * means the session's user, and with no match "*" is chosen since userHasStar stays true. An
	 * empty combo is left untouched.
	 */
	private void setUserSelection(TCComponentUser user)
	{
		if(userCombo.getItemCount() > 0)
		{
			if(user != null)
			{
				userCombo.setSelectedObject(user.toString());
			} else
			{
				String loginName = currentUser.toString();
				userCombo.setSelectedObject(loginName);
			}
			if(userCombo.getSelectedObject() == null)
				if(userHasStar)
					userCombo.setSelectedItem("*");
				else
					userCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Applies to whichever user combo is current; a replacement built later copies its visibility
	 * from the one it replaces.
	 */
	public void setPanelVisibility(boolean showPanel)
	{
		groupLabel.setVisible(showPanel);
		roleLabel.setVisible(showPanel);
		userLabel.setVisible(showPanel);
		groupCombo.setVisible(showPanel);
		roleCombo.setVisible(showPanel);
		userCombo.setVisible(showPanel);
	}

	public void setPanelEnability(boolean enableOrNot)
	{
		groupLabel.setEnabled(enableOrNot);
		roleLabel.setEnabled(enableOrNot);
		userLabel.setEnabled(enableOrNot);
		groupCombo.setEnabled(enableOrNot);
		roleCombo.setEnabled(enableOrNot);
		userCombo.setEnabled(enableOrNot);
	}

	public void setGroupLabel(String newLabel)
	{
		groupLabel.setText(newLabel);
	}

	public void setRoleLabel(String newLabel)
	{
		roleLabel.setText(newLabel);
	}

	public void setUserLabel(String newLabel)
	{
		userLabel.setText(newLabel);
	}

	/**
	 * The height comes from the group combo; replacement user combos keep this size because
	 * processUpdateUserComboRequest copies it.
	 */
	public void setComboSize(int width)
	{
		Dimension d = new Dimension(groupCombo.getPreferredSize());
		d.width = width;
		groupCombo.setPreferredSize(d);
		roleCombo.setPreferredSize(d);
		userCombo.setPreferredSize(d);
	}

	public void setChangeFlag(boolean status)
	{
		changeFlag = status;
	}

	/**
	 * Returns null when the list is empty or when "*" is selected, since only TCComponentGroup
	 * items pass the instanceof check.
	 */
	public TCComponentGroup getSelectedGroup()
	{
		TCComponentGroup selectedGroup = null;
		if(groupCombo.getComponentCount() > 0)
		{
			Object selectedObject = groupCombo.getSelectedItem();
			if(selectedObject instanceof TCComponentGroup)
				selectedGroup = (TCComponentGroup)selectedObject;
		}
		return selectedGroup;
	}

	public TCComponentRole getSelectedRole()
	{
		TCComponentRole selectedRole = null;
		if(roleCombo.getComponentCount() > 0)
		{
			Object selectedObject = roleCombo.getSelectedItem();
			if(selectedObject instanceof TCComponentRole)
				selectedRole = (TCComponentRole)selectedObject;
		}
		return selectedRole;
	}

	/**
	 * Items are name strings resolved through UserList.getUser; "*" and a failed lookup both give
	 * null, the failure after a message box.
	 */
	public TCComponentUser getSelectedUser()
	{
		TCComponentUser selectedUser = null;
		String selectedUserName = (String)userCombo.getSelectedItem();
		if(selectedUserName != null)
		{
			if(userHasStar && selectedUserName.equals("*"))
				return null;
			try
			{
				selectedUser = UserList.getUser(selectedUserName);
			}
			catch(TCException e)
			{
				Debug.println("exception", "OrgComboPanel.getSelectedUser: caught exception");
				e.printStackTrace();
				(new MessageBox(e)).setVisible(true);
			}
		}
		return selectedUser;
	}

	public boolean isChanged()
	{
		return changeFlag;
	}

	/**
	 * The user combo listener calls this after recording a new user and raising changeFlag; the
	 * body here is empty, so overriding it is how a subclass reacts to a user change.
	 */
	public void processUserChanges()
	{
	}

	/**
	 * Only the combo's text field is enabled or disabled, not the whole combo.
	 */
	public void setGroupEnabled(boolean newState)
	{
		groupCombo.getTextField().setEnabled(newState);
	}

	public void setRoleEnabled(boolean newState)
	{
		roleCombo.getTextField().setEnabled(newState);
	}

}
