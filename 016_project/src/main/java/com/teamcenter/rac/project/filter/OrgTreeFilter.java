/*
 * Hides inactive users in the organization tree unless the logged-in user is a system
 * administrator or a privileged member of the current group and
 * ProjectManager.getActiveInactiveStatus() is "0". The constructor fixes the mode once from the
 * session; select keeps group and role nodes, keeps user nodes by their active flags in that mode,
 * and answers other elements with the mode flag itself.
 */
package com.teamcenter.rac.project.filter;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.nodes.OrgTreeContentNode;
import com.teamcenter.rac.project.nodes.OrgTreeContentNodeData;
import com.teamcenter.rac.ui.views.providers.GroupRole;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class OrgTreeFilter extends ViewerFilter {
	/**
	 * True means a user node is shown only if both the user and its group member are active; it is
	 * also the answer for elements select doesn't recognize.
	 */
	private boolean filter;
	private boolean isLoggedInUserSAorGA;
	
	public OrgTreeFilter(TCSession session)
	{
		super();
		
		this.filter = false;
		this.isLoggedInUserSAorGA = isUserSAorGA(session);
		
		if(isLoggedInUserSAorGA == false)
			this.filter = true;
		else {
			// Example: an administrator with status "0" gets filter false, so every user node is
			// shown; any other status hides inactive users.
			if(ProjectManager.getActiveInactiveStatus().equalsIgnoreCase("0")) //$NON-NLS-1$
				this.filter = false;
			else
				this.filter = true;
		}
	}
	
	@Override
	public boolean select(Viewer aViewer, Object aParentElement, Object aElement) {
		
		if(aElement instanceof OrgTreeContentNode)
		{
			OrgTreeContentNode node = (OrgTreeContentNode) aElement;
			if(filter == true && node != null)
			{
				if(node.getObject() instanceof IC_UserProxy)
				{
					IC_UserProxy user = (IC_UserProxy) node.getObject();
					boolean userActiveStatus = user.isUserActive();
					boolean groupActiveStatus = user.isGroupMemberActive();
					if(userActiveStatus && groupActiveStatus)
						return true;
					else
						return false;
				}
			}
			else if(filter == false && node != null)
			{
				if(node.getObject() instanceof IC_UserProxy)
				{
					return true;
				}
			}
			
			// Runs for either value of filter, so group, role and GroupRole nodes are shown in
			// both modes.
			if(filter || !filter)
			{
				if(node!=null && node.getObject() != null && node.getObject() instanceof TCComponentGroup)
					return true;
			
				if(node!=null && node.getObject() != null && (node.getObject() instanceof TCComponentRole || node.getObject() instanceof GroupRole) )
				{
					OrgTreeContentNodeData data = node.getNodeData();
					// When a role node's children are loaded, each child is passed through select
					// too; the role node itself is kept either way.
					if(data.m_loaded)
					{
						if ( data.m_children != null )
						{							
							for (OrgTreeContentNode subNode : data.m_children)
							{
								select(aViewer, aParentElement, subNode);
							}
							return true;
						}
					}
					return true;
				}
			}
		}

		return filter;
	}
	
	/**
	 * True for a system administrator; otherwise takes getPriv of the first GroupMember found for
	 * the session's user, group and current role. No match or any exception gives false.
	 */
	private boolean isUserSAorGA(TCSession session) 
	{
		try
		{
			if(session.isUserSystemAdmin()) 
				return true;
			TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");//$NON-NLS-1$
			TCComponentGroupMember[] gm = groupMemberType.getGroupMembers(session.getUser(), session.getGroup(), session.getCurrentRole());
			if(gm != null && gm.length > 0) 
				return gm[0].getPriv();
			
		}
		catch (Exception ex) 
		{
			Logger.getLogger(ProjectTeamFilter.class).error(ex.getLocalizedMessage(), ex);
		}
		return false;
	}
}
