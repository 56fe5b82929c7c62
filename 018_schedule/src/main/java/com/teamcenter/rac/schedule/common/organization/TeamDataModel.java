/*
 * Models the root node of a project-team tree. After setProjectBean supplies the project, the
 * first getChildrens call runs loadTeam. loadTeam reads the project team, keeps the administrator
 * and the privileged users, and builds group nodes plus role nodes that group the project's group
 * members. The label provider reads the administrator, the administrator's node and the privileged
 * user names back from here, so those getters depend on loadTeam having run.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.ProjectDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class TeamDataModel extends TaskActorDataModel
{

	private static final Logger logger = Logger.getLogger(TeamDataModel.class);
	private TCComponentUser teamAdmin=null;
	private TCComponentUser[] privilegedUsers=null;
	private TaskActorInterface teamAdminNode=null;
	private TCComponent[] teamMembers=null;
	private ProjectDataBean delegate = null;
	private final String TEAM_ICON_PACKAGE ="com.teamcenter.rac.common.teamroleusertree.teamroleusertree";
	
	public TeamDataModel(TCSession session, String displayName)
	{
		super(session, displayName);
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#find()
	 */
	public TCComponent find()
	{
		return null;
	}

	/**
	 * Builds the team tree from the project team: groups directly, group members under their role nodes.
	 */
	public Set<TaskActorInterface> loadTeam()
	{
		Set<TaskActorInterface> ret = new TreeSet<TaskActorInterface>();
		try
		{
			// The team list holds the members at index 0, an array whose first entry is the
			// administrator at index 1, and the privileged users at index 2.
			List team = delegate.getProject().getTeam();
			teamMembers=(TCComponent[])team.get(0);
			teamAdmin= ((TCComponentUser[])team.get(1))[0];
			privilegedUsers=(TCComponentUser[])team.get(2);
			for (TCComponent component : teamMembers)
			{
				// this is a group             
				if (component instanceof TCComponentGroup)
				{
					String groupName = ((TCComponentGroup) component).getGroupName();
					TaskActorInterface tempDataModel = new GroupDataModel(this.getTcSession(), groupName);
					tempDataModel.setParent(this);
					ret.add(tempDataModel);
				}

				// this is group member
				else if ((Object) component  instanceof TCComponentGroupMember)
				{
					TCComponentGroupMember member = (TCComponentGroupMember) (Object) component;
					TaskActorInterface parent=null;
					String parentName=member.getRole().toDisplayString();
					// Role nodes created earlier in this loop are already in childrens, because
					// setParent(this) added them, so members sharing a role reuse the same role
					// node.
					if(childrens!=null)
					{
						for (TaskActorInterface dataModel : childrens)
						{
							if(dataModel.getDisplayName().equals(parentName))
							{
								parent=dataModel;
								break;
							}
						}
					}

					String displayName=member.toDisplayString();
					GroupMemberDataModel dataModel=new GroupMemberDataModel(this.getTcSession(), displayName);
					String actualUser=member.getUser().toDisplayString();
					dataModel.setActualUserName(actualUser);
					// The administrator is matched by display string, so the last member whose
					// user displays like the administrator becomes the admin node.
					if(teamAdmin.toDisplayString().equals(actualUser))
					{
					    teamAdminNode=dataModel;
					}
					if(parent==null)
					{
						TaskActorInterface roleModel=new RoleDataModel(this.getTcSession(), parentName);
						if(roleModel!=null)
						{
							roleModel.setParent(this);
							dataModel.setParent(roleModel);
							// The role is marked as fetched so that getChildrens on it keeps the
							// members added here instead of loading the users in the role.
							roleModel.setChildrenFetched(true);
							ret.add(roleModel);
						}
					}
					else
					{
                        dataModel.setParent(parent);
					}
				}
			}

			// Reached only if the whole team was read; after a TCException the partial result is
			// returned and the next getChildrens call loads again.
			this.setChildrenFetched(true);

		} catch (TCException e1)
		{
			logger.error("Exception in loadTeam", e1);
		}
		return ret;
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getChildrens()
	 */
	public Set<TaskActorInterface> getChildrens()
	{
		if (!isChildrenFetched())
		{
			childrens = loadTeam();
		}
		return childrens;
	}

	public Image getImage()
	{
		org.eclipse.swt.graphics.Image ret = null;
		ret = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "projectteam.ICON");
		return ret;
	}

	public void setProjectBean(ProjectDataBean aDelegate)
	{
		delegate = aDelegate;
	}
	
	public String getTeamAdminUserID()
	{
		String result="";
		
		// Assumes loadTeam has set teamAdmin.
		result =teamAdmin.toDisplayString();
		
		return result;
	}
	
	public List<String> getPrivilegedUsersID()
	{
		List<String> result=new ArrayList<String>();
		
		// Returns the display strings of the privileged users in their team order; requires
		// loadTeam first.
		for(TCComponentUser user:privilegedUsers)
			result.add(user.toDisplayString());
		
		return result;
	}
	
    public TaskActorInterface getTeamAdminNode()
    {
    	return teamAdminNode; 
    }
    
	public boolean isRoot()
	{
		return true;
	}
}
