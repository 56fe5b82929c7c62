/*
 * Represents one user as a leaf node with no children. Its privilege is kept in a field and, while
 * that field is 0, worked out on each read from the ProjectTeamStatus held by the cache's root
 * node.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectTeamStatus;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.eclipse.jface.viewers.ContentViewer;

/**
 * 
 * This ProjectTeamContentNode subclass represents user objects in the organization data 
 *
 */
public class ProjectTeamUserNode extends ProjectTeamContentNode {
	
	/**
	 * 0 means the privilege has not been determined yet.
	 */
	private int privilege = 0;
	
	/**
	 * The privilege is passed to the superclass and also stored in this class's own field.
	 */
	public ProjectTeamUserNode(IC_UserProxy proxy, int privilege) { 
		super(proxy,privilege);
		setPrivilege(privilege);
	}
	

    public boolean hasChildren()
    {
        return false;
    }

    @Override
	public IContentNode[] getChildren(ContentViewer adapter, boolean flag)
    {
		return new IContentNode[0];
    }
    
    @Override
	public IContentNode[] getChildrenInUI(ContentViewer viewer, boolean build) 
    {
		return new IContentNode[0];
    }
    
    
    
    public void setPrivilege(int priv)
    {
    	privilege  = priv;
    }
    
    
    /**
     * The checks run from lowest to highest and each match overwrites the last, so a user who is
     * both privileged and an administrator ends as PROJECT_ADMINISTRATOR.
     */
    public int getPrivilege()
    {
    	if (privilege == 0)
    	{
    		// privilege is not set yet
    		ProjectTeamStatus projectTeamStatus = null;
    		if (ProjectTeamNodeCache.getRootNode() != null)
    		{
    			if (ProjectTeamNodeCache.getRootNode().getObject() != null && ProjectTeamNodeCache.getRootNode().getObject() instanceof  ProjectTeamStatus)
    			{
    				 projectTeamStatus = ( ProjectTeamStatus)ProjectTeamNodeCache.getRootNode().getObject();
    			}
    		}
    		// If no status is found or no check matches, privilege stays 0 and the lookup runs
    		// again on the next call.
    		if (projectTeamStatus != null)
    		{
    			Object proxy = getObject();
    			// find privilege
    			if (projectTeamStatus.getPrivilegedMembers() != null)
    			{
    				if (projectTeamStatus.isAPrivilegedMember(proxy))
    				{
    					setPrivilege(ProjectConstants.PRIVILEGED);
    				}
    			}
    			
    			if (projectTeamStatus.getProjectTeamAdmins() != null)
    			{
    				if (projectTeamStatus.isAProjectTeamAdminMember((proxy)))
    				{
    					setPrivilege(ProjectConstants.TEAMADMIN);
    				}
    			}    		 
    			// Project Administrator
    			if (projectTeamStatus.isAProjectAdministrator((proxy)))
    			{
    				setPrivilege(ProjectConstants.PROJECT_ADMINISTRATOR);
    			}		 
    			
    			 
    		}
    	}
    	return privilege;
    }
}
