/*
 * Supplies the icon and text for each node of a project-team tree built from TaskActorInterface
 * models. The text is the node's display name, and the icon depends on the kind of node. For users
 * and group members the icon also depends on the team data of the root node. getImage records that
 * root when it is asked for the root's image, so the root must be labelled before its descendants
 * can get their access icons.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskAssignmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class ProjectTeamTreeLabelProvider extends AssignResourceLabelProvider 
{
    private static final String TEAM_ICON_PACKAGE ="com.teamcenter.rac.common.teamroleusertree.teamroleusertree";
    private List listeners;
    /**
     * Set from the root element in getImage; until then, non-root elements get no image.
     */
    private TeamDataModel rootTeam=null;
 

    public ProjectTeamTreeLabelProvider(TCSession session, TaskAssignmentDialog dlg)
    {
        super(session,dlg);
        this.listeners = new ArrayList();
    }


    @Override
	public Image getImage(Object element)
    {
		Image image = null;
        if (element instanceof TaskActorInterface)
        {
        	TaskActorInterface userElement= (TaskActorInterface)element;
            if (userElement.isRoot())
            {
            	image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "projectteam.ICON");
				if (userElement instanceof TeamDataModel)
				{
					rootTeam=(TeamDataModel)userElement;
				}                
            }
            else if(rootTeam!=null)
            {
            	if(userElement.isUser())
            	{
					// A user counts as privileged when its display name matches the display string
					// of one of the team's privileged users; the team administrator's icon then
					// replaces the yes or no icon.
					if (rootTeam.getPrivilegedUsersID().contains(userElement.getDisplayName()))
					{
						image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "yes.ICON");
					}
					else
					{
						image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "no.ICON");
					}
					//借用icon
					if(rootTeam.getTeamAdminUserID().equals(userElement.getDisplayName()))
						image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "groupMember.ICON");
				}
				else if(userElement.isGroupMember() && userElement instanceof GroupMemberDataModel)
				{
					// Group members are matched by the name of the user behind them, and the
					// administrator is recognised by node identity against the node that loadTeam
					// recorded.
					String userName=((GroupMemberDataModel) userElement).getActualUserName();
					if (rootTeam.getPrivilegedUsersID().contains(userName))
					{
						image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "yes.ICON");
					}
					else
					{
						image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "no.ICON");
					}
					//借用icon
					if(rootTeam.getTeamAdminNode() == userElement)
						image = TypeImageCache.getSWTImageByName(TEAM_ICON_PACKAGE, "groupMember.ICON");
				}
				else
				{
					// Any other node gets the icon cached for its type.
					image = TypeImageCache.getSWTIcon(userElement.getType());
				}
            }
		}
		return image;
	}

	public String getText(Object element)
	{
		// Elements that are not task actors are labelled with an empty string.
		String ret = "";

		if (element instanceof TaskActorInterface)
		{			
			ret = ((TaskActorInterface) element).getDisplayName();
		}
		
		return ret;
	}

    public void addListener(ILabelProviderListener listener)
    {
        listeners.add(listener);
    }

    public void dispose()
    {
    }

    /**
     * No property change of an element requires its label to be refreshed.
     */
    @Override
	public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
        listeners.remove(listener);
    }

}
