/*
 * Models a role node in the task-actor tree, whose children are the users holding that role in the
 * parent group. The users are loaded from the server on the first getChildrens call and then kept
 * through the childrenFetched flag. find and getType look the role up through the session's Role
 * type component and return null when that fails.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ArraySorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class RoleDataModel extends TaskActorDataModel
{

	private static final Logger  logger = Logger.getLogger(RoleDataModel.class);

	public RoleDataModel(TCSession session, String displayName)
	{
		super(session, displayName);
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#find()
	 */
	public TCComponent find()
	{
		// Looks the role up by its display name; any exception is logged and null is returned.
		TCComponentRole ret = null;
		try
		{
			TCComponentRoleType typeComponent = getType();
			String displayName = getDisplayName();
			if (typeComponent != null)
			{
				ret = typeComponent.find(displayName);
			}
		}
		catch (Exception nff)
		{
			logger.error("TCException :" + nff);
		}
		return ret;
	}

	/**
	 * Loads the users holding this role in the parent group, sorted by name.
	 */
	private Set<TaskActorInterface> loadUsersInRole()
	{
		Set<TaskActorInterface> ret = new TreeSet<TaskActorInterface>();

		try
		{
			TCComponentGroupMemberType groupMemeberType = (TCComponentGroupMemberType) getTcSession().getTypeComponent("GroupMember");
			// The parent group's internal name and this role's display name select the group
			// members to list, so the parent must be set before children are loaded.
			String fmtString = getParent().getInternalName();
			UserList userList = groupMemeberType.getGroupMemberNames(fmtString, this.getDisplayName());
			if (userList != null)
			{
				String[] userNames = userList.getUserNames();
				String[] userIds = userList.getUserIds();
				List users = new ArrayList();

				for (int i = 0; i < userIds.length; i++)
				{
					TaskActorInterface tempDataModel = new UserDataModel(getTcSession(), userNames[i], userIds[i]);
					// setParent also adds each user to this role's current children set.
					tempDataModel.setParent(this);
					users.add(tempDataModel);
				}
				ArraySorter.sort(users);
				ret.addAll(users);

			}
			// Marked as fetched even when no user list came back, so an empty role is not queried
			// again; a TCException skips this step and the next call retries.
			this.setChildrenFetched(true);
		}
		catch (TCException ne)
		{
			logger.error("TCException :" + ne);
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getChildrens()
	 */
	public Set<TaskActorInterface> getChildrens()
	{
		if (!isChildrenFetched())
		{
			childrens = loadUsersInRole();
		}
		return childrens;
	}
	
	public TCComponentRoleType getType()
	{
		TCComponentRoleType roleComponent = null;
		try
		{
			roleComponent = (TCComponentRoleType) getTcSession().getTypeComponent("Role");
		}
		catch (TCException e)
		{
			logger.error("Exception::getRoleTypeComponent", e);
		}
		return roleComponent;
	}	
	
	public boolean isRole()
	{
		return true;
	}
}
