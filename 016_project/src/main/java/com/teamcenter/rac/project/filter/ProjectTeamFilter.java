/*
 * Filters the project team tree like the organization tree filter: unless the logged-in user is a
 * team admin of the project or isPAPrivileged, and getActiveInactiveStatus() is "0", only active
 * users are shown. Group, role and GroupRole nodes are always kept, and other elements follow the
 * mode flag.
 */
package com.teamcenter.rac.project.filter;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.common.ProjectTeamStatus;
import com.teamcenter.rac.project.nodes.ProjectTeamContentNode;
import com.teamcenter.rac.ui.views.providers.GroupRole;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ProjectTeamFilter extends ViewerFilter 
{

	/**
	 * Stays false, showing every user node, until setProject gets a non-null project; a null
	 * project leaves the current mode.
	 */
	private boolean filter;
	
	
	public ProjectTeamFilter () 
	{
		super();
		
		this.filter = false;
	}
	
	
	
	public void setProject (TCComponentProject project)
	{
		if (project != null){
			
			boolean isLoggedInUserAdminRole = false;
			boolean isLoggedInUserPADek = false;
			
			ProjectTeamStatus proxyFact = ProjectTeamStatus.getInstance(project);
			TCComponentUser currentUser = project.getSession().getUser();
			// Admin status comes from the project's team status, checked against the session's
			// current user.
			isLoggedInUserAdminRole = proxyFact.getProjectTeamAdmins().contains(currentUser);
			
			isLoggedInUserPADek = ProjectManager.getApp().isPAPrivileged();
			
			if (!(isLoggedInUserAdminRole) && !(isLoggedInUserPADek))
			{
				this.filter = true;
			} else {
				
				if(ProjectManager.getActiveInactiveStatus().equalsIgnoreCase("0"))
					this.filter = false;
				else
					this.filter = true;
				
			}
		}
	}
	
	@Override
	public boolean select(Viewer aViewer, Object aParentElement, Object aElement) {
		
		 if (aElement instanceof ProjectTeamContentNode) {
			ProjectTeamContentNode node = (ProjectTeamContentNode) aElement;
			if(this.filter == true && node != null) {
				if(node.getObject() instanceof IC_UserProxy) {
					IC_UserProxy user = (IC_UserProxy) node.getObject();
					boolean userActiveStatus = user.isUserActive();
					boolean groupActiveStatus = user.isGroupMemberActive();
					if(userActiveStatus && groupActiveStatus)
						return true;
					else
						return false;
				}
			} else if(this.filter == false && node != null) {
				if(node.getObject() instanceof IC_UserProxy) { 
					return true;
				}
			}
			if(this.filter || !this.filter) {
				if(node != null && node.getObject() instanceof TCComponentGroup) 
					return true;
			}
			
			if(this.filter || !this.filter) {
				if(node != null && (node.getObject() instanceof TCComponentRole || node.getObject() instanceof GroupRole) ) 
					return true;
			}
		}
		
		// Elements that aren't ProjectTeamContentNode, or nodes holding other objects, are shown
		// only while filtering is on.
		return this.filter;		
	}
	
}
