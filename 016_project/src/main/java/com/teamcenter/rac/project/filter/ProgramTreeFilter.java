/*
 * Shows only the parts of the organization tree that belong to a project's team. The constructor
 * reads the team once, putting its groups into m_groups and, into m_users, the members of those
 * groups plus members listed directly. select keeps a node when a descendant is kept, when it is a
 * group in m_groups, or, for filter type 3, when it is a user proxy in m_users.
 */
package com.teamcenter.rac.project.filter;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.nodes.OrgTreeContentNode;
import com.teamcenter.rac.project.providers.OrgNodeContentProvider;
import com.teamcenter.services.internal.rac.administration.OrganizationManagementService;
import com.teamcenter.services.internal.rac.administration._2012_10.OrganizationManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ProgramTreeFilter extends ViewerFilter {
	
	/**
	 * The team lists come from the project given to the constructor; a later setProject changes
	 * the null check in select but does not rebuild m_users or m_groups.
	 */
	TCComponentProject project;
	private int filterType = -1;
	/**
	 * m_groups is created inside getParentProjetUsers, so the constructor must make that call
	 * before select runs.
	 */
	List<IC_UserProxy> m_users;
	List<TCComponentGroup> m_groups;

	public ProgramTreeFilter(TCComponentProject project, int filterType) {
		super();
		
		setProject(project);
		setFilterType(filterType);
		m_users = getParentProjetUsers(getProject());
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public int getFilterType() {
		return filterType;
	}
	
	public void setProject(TCComponentProject project)
	{
		this.project = project;
	}
	
	public TCComponentProject getProject()
	{
		return this.project;
	}

	@Override
	public boolean select(Viewer aViewer, Object aParentElement, Object aElement) {
		
		// Type -1 or no project shows the whole tree.
		if (getFilterType() == -1)
			return true;
		
		if (getProject() == null)
			return true;
		
		if (aElement instanceof OrgTreeContentNode) {	
			// Assumes a TreeViewer whose content provider is an OrgNodeContentProvider; children
			// are checked depth first and the first kept child keeps this node, so ancestors of
			// any match stay visible.
			Object[] elements = ((OrgNodeContentProvider)((TreeViewer) aViewer).getContentProvider()).getChildren(aElement);
			for (Object element : elements)
			{
				if(element instanceof OrgTreeContentNode)
				{
						if (select(aViewer, aElement, (OrgTreeContentNode) (element)))
							return true;
				}
			}
			
			OrgTreeContentNode node = (OrgTreeContentNode) aElement;
			
			// group member filter
			boolean isUserNode = (getFilterType() == 3);
			
			// With type 3 a user proxy is kept when m_users contains it; with other types user
			// nodes are kept only through a kept descendant.
			if (isUserNode && node.getObject() instanceof IC_UserProxy)
			{
				if (m_users.contains(node.getObject()))
					return true;				
			}
			// Only groups listed directly in the team match here; their subgroups stay visible
			// only through a kept descendant.
			if (node.getObject() instanceof TCComponentGroup )
			{
				if (m_groups.contains(node.getObject()))
					return true;				
			}
			
		}
		
		// Elements that aren't OrgTreeContentNode are kept when one of their children from the
		// same content provider is kept.
		if(aViewer instanceof TreeViewer && ((TreeViewer)aViewer).getContentProvider() instanceof OrgNodeContentProvider)
		{
			Object[] elements = ((OrgNodeContentProvider)((TreeViewer) aViewer).getContentProvider()).getChildren(aElement);
			for (Object element : elements)
			{
				if(element instanceof OrgTreeContentNode)
				{
						if (select(aViewer, aElement, (OrgTreeContentNode) (element)))
							return true;
				}
			}
		}
		
		return false;
	}
		
	/**
	 * Entries of project_members that are group members are taken as is; every other entry is cast
	 * to a group, added to m_groups and expanded through the organization service with wildcard
	 * user and role, inactive members and subgroups included. The HashSet drops a member reached
	 * twice, such as one listed directly and through a group. A TCException returns an empty list,
	 * while m_groups keeps groups added before it.
	 */
	public List<IC_UserProxy> getParentProjetUsers(final TCComponentProject project)
	{
		List<IC_UserProxy> userList = new ArrayList<IC_UserProxy>();
		
		// Appends without clearing, so a second call adds the groups again.
		if (m_groups == null)
			m_groups  = new ArrayList<TCComponentGroup>();
		
		try 
		{
			TCComponent property = project.getReferenceProperty("project_team");
			TCComponent[] proximityGroupComponents = property.getReferenceListProperty("project_members");
			
			Set<TCComponentGroupMember> uts = new HashSet<>();

			for(TCComponent proximityGroupComponent:proximityGroupComponents)
			{
				if(proximityGroupComponent instanceof TCComponentGroupMember)
				{
					uts.add((TCComponentGroupMember)proximityGroupComponent);
					continue;
				}
				
				TCComponentGroup grp = (TCComponentGroup)proximityGroupComponent;
				m_groups.add(grp);
				
				OrganizationManagement service = OrganizationManagementService.getService(ProjectManager.getInstance().getTCSession());
	            OrganizationManagement.OrganizationMembersInput input = new OrganizationManagement.OrganizationMembersInput();
	            input.userID = "*";
	            input.userName = "*";
	            input.groupName = grp.getFullName();
	            input.roleName = "*";
	            input.includeInactive =true;
	            input.includeSubGroups = true;
	            // The members of every RoleUsers of every element are gathered.
	            Set<? extends Map.Entry<?, ?>> tt = service.getOrganizationGroupMembers(input).groupElementMap.entrySet();              
	            for (Map.Entry<?, ?> entry : tt) 
	            {
	            	com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] users = ((OrganizationManagement.GroupElement) entry.getValue()).members;
	            	if(users != null)
	            		for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers roleUsers : users)
	            			if (roleUsers != null && roleUsers.members != null)
	            				uts.addAll(Arrays.asList(roleUsers.members));
	            }
			}
				
			for(TCComponentGroupMember dt:uts)
			{
				userList.add(new IC_UserProxy(dt));
			}
		} 
		catch (TCException e) 
		{
			e.printStackTrace();
		}
		
		
		return userList;
	}
	
}
