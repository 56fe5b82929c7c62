/*
 * Narrows the organization tree to the results of a find by group name, role name or group member.
 * Changing the text or type reruns the search through OrgSearchHelper and rebuilds three lists:
 * matching groups with all their ancestor groups, matching roles, and matching group members.
 * select keeps a node only if its group, role or member is in those lists, and keeps every node
 * while no criteria are set.
 */
package com.teamcenter.rac.project.filter;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.nodes.OrgTreeContentNode;
import com.teamcenter.services.internal.rac.administration._2012_10.OrganizationManagement;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class OrgTreeFindFilter extends ViewerFilter {

	/**
	 * An empty string or "*" here, like filterType -1, means no criteria.
	 */
	private String filterString = "*";
	private int filterType = -1;
	
	/**
	 * Null until criteriaChanged first runs with criteria; select reads them only after
	 * hasFilterCriteria passes, so they are set by then.
	 */
	private ArrayList<TCComponentGroup> visibleGroups = null;
	private ArrayList<TCComponentRole> visibleRoles = null;
	private ArrayList<TCComponent> visibleUsers = null;

	private static final Logger logger = Logger.getLogger(OrgTreeFindFilter.class);
	
	
	/**
	 * setFilterString runs while filterType is still -1, so its criteriaChanged returns early; the
	 * search first runs once the type is set.
	 */
	public OrgTreeFindFilter(String filterString, int filterType)
	{
		super();
		setFilterString(filterString);
		setFilterType(filterType);
		criteriaChanged();
	}
	
	public void setFilterType(int searchType)
	{
		filterType = searchType;
		criteriaChanged();
	}
	public int getFilterType()
	{
		return filterType;
	}
	public void setFilterString(String filterString)
	{
		this.filterString = filterString;
		criteriaChanged();
	}
	public String getFilterString()
	{
		return filterString;
	}

	
    public boolean hasFilterCriteria()
    {
        if (getFilterType() == -1)
        	return false;
        if (getFilterString().equals("") || getFilterString().equals("*") || getFilterString().isEmpty())  //$NON-NLS-1$//$NON-NLS-2$
        	return false;
        return true;
    }

	protected void criteriaChanged()
	{
		// Without criteria the lists keep their previous contents; select doesn't read them in
		// that state.
		if (!hasFilterCriteria())
			return;

		// Fresh lists are made before each search, so an early return below leaves them empty and
		// select hides all group, role and member nodes.
		visibleGroups = new ArrayList<TCComponentGroup>(); 
		visibleRoles = new ArrayList<TCComponentRole>(); 
		visibleUsers = new ArrayList<TCComponent>(); 

		// group search
		if (filterType == 0)
		{
			TCComponentGroup[] groups = OrgSearchHelper.searchGroupComponents(filterString);
			if ((groups==null) || (groups.length==0))
				return;
			
			// Replaces the empty list with the found groups; their parent chains are added next so
			// each match's ancestors stay visible.
			visibleGroups = new ArrayList<TCComponentGroup>(Arrays.asList(groups));
			
			for(TCComponentGroup group: groups)
			{
				addAncestorGroupsToVisibleList (group);
			}
				
		}

		// role search
		if (filterType == 2)
		{
			TCComponentRole[] roles = OrgSearchHelper.searchRoleComponents(filterString);
			if ((roles==null) || (roles.length==0))
				return;
			
			TCComponentGroup[] roleGroups =null;
			
			for(TCComponentRole role: roles)
			{
				try {
					// A role whose groups can't be read adds no groups but is still placed in
					// visibleRoles below.
					roleGroups = role.getAllGroups();
				} catch (TCException e) 
				{
					logger.error(e.getClass().getName(), e);
					roleGroups = new TCComponentGroup[0];
				}
				
				for(TCComponentGroup group: roleGroups)
				{
					if (!visibleGroups.contains(group))
						visibleGroups.add(group);
					
					addAncestorGroupsToVisibleList (group);
				}
			}
			
			visibleRoles = new ArrayList<TCComponentRole>(Arrays.asList(roles));
		}
		
		// group member search
		if (filterType == 3)
		{
			// filterString is matched as both user ID and user name; each returned group, its
			// ancestors, each role with members in it and each member are added, once apiece.
			ArrayList<OrganizationManagement.GroupElement> groupElementsList = OrgSearchHelper.queryOrganizationData(filterString,null,null);
			if ((groupElementsList==null) || groupElementsList.isEmpty())
				return;
			
			for(OrganizationManagement.GroupElement grpElement : groupElementsList)
            {
				if (!visibleGroups.contains(grpElement.group))
					visibleGroups.add(grpElement.group);
				
				addAncestorGroupsToVisibleList (grpElement.group);
				
				com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] roleUsers = grpElement.members;
				for(com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers roleUser:roleUsers)
                {
					if (!visibleRoles.contains(roleUser.role))
						visibleRoles.add(roleUser.role);
					
					TCComponentGroupMember[] uts = roleUser.members;
					for(TCComponentGroupMember ut:uts)
                    {
						if (!visibleUsers.contains(ut))
							visibleUsers.add(ut);
					}
				}
				
            }
			return;				
		}
			
	}
		
	/**
	 * Walks up the parent chain adding each parent group once. It stops at a group whose full name
	 * equals its object_name or whose parent reference is null. If reading the names fails,
	 * fullName stays empty and the parent lookup is still tried.
	 */
	private void addAncestorGroupsToVisibleList(TCComponentGroup group)
	{
        String fullName = ""; //$NON-NLS-1$
        String objectName = null;
        try {
			fullName = group.getFullName();
			objectName = group.getProperty("object_name"); //$NON-NLS-1$
		} catch (TCException e) 
		{
			logger.error(e.getClass().getName(), e);
		}
		        
        if (!fullName.equals(objectName))
        {
        	TCComponentGroup parentGroup = null;
        	try {
				parentGroup = (TCComponentGroup) group.getTCProperty("parent").getReferenceValue();//$NON-NLS-1$
			} catch (TCException e) 
			{
				logger.error(e.getClass().getName(), e);
			}
			if(parentGroup!=null)
			{
				if (!visibleGroups.contains(parentGroup))
					visibleGroups.add(parentGroup);
				
				addAncestorGroupsToVisibleList (parentGroup);
			}		
        }

	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		
        if (!hasFilterCriteria())
            return true;
		
		if(element instanceof OrgTreeContentNode)
		{
			Object innerObject = ((OrgTreeContentNode)element).getObject();

			if(innerObject instanceof TCComponentGroup)
				if (visibleGroups.contains(innerObject))
					return true;
				
			// Role nodes are matched by role alone, so a found role is kept under any visible
			// group that shows it.
			if(innerObject instanceof IC_GroupRoleHashable)
			{
				TCComponentRole role  = ((IC_GroupRoleHashable)innerObject).getRole();
				if (visibleRoles.contains(role))
					return true;
			}

			if(innerObject instanceof IC_UserProxy)
			{
				IC_UserProxy userProxy = (IC_UserProxy)innerObject;
				TCComponentGroupMember usr = userProxy.getGroupMember();
				
				// A proxy without a group member is matched by its text against the filter string
				// instead.
				if(usr == null)
					return filterBasedOnString(userProxy.toString() , filterString);
				
				if (visibleUsers.contains(usr))
					return true;
				
			}

		}
		return false;
	}
    /**
     * Without '*', true if user contains filterString as a case-sensitive substring. With '*',
     * every non-empty piece between stars must occur in user, in any order: "jo*sm" gives "jo" and
     * "sm", so "john smith" and "smith jo" match but "john" does not.
     */
    private boolean filterBasedOnString(String user, String filterString)
    {
    	// See if user refers to filterString 
        if(filterString.indexOf('*')>=0)
        {
        	// Fetch if strings separated by '*' are available
        	String[] filChars = filterString.split("\\*"); //$NON-NLS-1$
            if ((filChars!=null))
            {
            	for (String chars : filChars) 
            	{
            		if (!chars.equals("")) //$NON-NLS-1$
            		{
            			if(user.indexOf(chars)==-1)
            				return false;
            			else
            				continue;
            		}
				}
            	return true;
            }
        }
        else
        {
        	if(user.toString().indexOf(filterString)>=0) 
        	{
        		return true;
        	}
        	
        }
		return false;
    }

}
