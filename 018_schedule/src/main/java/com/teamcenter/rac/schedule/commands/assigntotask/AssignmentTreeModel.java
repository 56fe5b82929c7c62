package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;

import org.eclipse.swt.graphics.Image;

/**
 * Tree node backed by a ResourceAssignmentProxy. When the underlying object is of another type,
 * accessors return 0.0, null or false and updates do nothing.
 */
public class AssignmentTreeModel extends ResourceTreeModel
{
    /**
     * Defaults to false and changes only through setPrivilegeUser. It is never read from the
     * assignment.
     */
    private boolean isPrivilegeUser = false;

    public AssignmentTreeModel( ResourceAssignmentProxy assignment, TCSession session )
    {
        super( assignment, session );
    }

    /**
     * Obtains the resource load from the underlying component. If the underlying component is not
     * a AssignmentProxy object, it will return zero.
     * @return resource load value
     */
    public double getResourceLoad()
    {
        TCComponent uObj = getUnderlyingObject();
        if( uObj instanceof ResourceAssignmentProxy )
            return ( ( ResourceAssignmentProxy ) uObj ).getAssignedPercent();
        else
            return 0.0;
    }

    public TCComponent getResource()
    {
        TCComponent uObj = getUnderlyingObject();
        if( uObj instanceof ResourceAssignmentProxy )
            return ( ( ResourceAssignmentProxy ) uObj ).getResource();
        else
            return null;
    }

    
    /**
     * Returns null when the node is not backed by an assignment proxy.
     */
    public TCComponent getResourcePool() 
    {
    	TCComponentResourcePool resPool = null;
    	TCComponent uObj = getUnderlyingObject();
    	if (uObj instanceof  ResourceAssignmentProxy) 
    	{
    		resPool = (( ResourceAssignmentProxy ) uObj).getResourcePoolAssignment();
    	}
    	return resPool;
    }
    
    public TCComponent getDiscipline()
    {
        TCComponentDiscipline discipline = null;
        TCComponent uObj = getUnderlyingObject();
        if( uObj instanceof ResourceAssignmentProxy )
            discipline = ( ( ResourceAssignmentProxy ) uObj ).getDiscipline();
        return discipline;
    }

    
    /**
     * Returns false for any underlying object that is not an assignment proxy.
     */
    public boolean getIsPlaceHolderAssignment() 
    {
    	TCComponent uObj = getUnderlyingObject();
    	if( uObj instanceof ResourceAssignmentProxy )
    	            return ( ( ResourceAssignmentProxy ) uObj ).isPlaceHolderAssignment();
    	        else
    	            return false;
    }
    
    
    /**
     * Updates the assigned percent of the underlying assignment.
     * @param loadValue double
     */
    public void updateResourceLoad( double loadValue )
    {
        // The value is stored unchanged. A node not backed by an assignment proxy ignores the
        // call.
        TCComponent uObj = getUnderlyingObject();
        if( uObj instanceof ResourceAssignmentProxy )
            ( ( ResourceAssignmentProxy ) uObj ).setAssignedPercent( loadValue );
    }

    /**
     * Updates underlying component.
     *
     * @param comp pass pool of resource
     */
    public void UpdateResourcePool( TCComponent comp )
    {
        // Only a resource pool is accepted. Any other component, including a plain resource,
        // leaves the assignment unchanged.
        TCComponent uObj = getUnderlyingObject();
        if( uObj instanceof ResourceAssignmentProxy
                && comp instanceof TCComponentResourcePool )
        {
            ResourceAssignmentProxy assignment = ( ResourceAssignmentProxy ) uObj;
            if( comp instanceof TCComponentResourcePool )
                assignment.setResourcePoolAssignment( ( TCComponentResourcePool ) comp );
        }
    }

    /**
     * Generate icon from the resource assignment proxy.
     * @return Image that represents the resource icon assigned to the task.
     */
    @Override
    public Image getIcon()
    {
        Image icon = null;
        TCComponent component = getUnderlyingObject();
        if( component instanceof ResourceAssignmentProxy )
        {
            // The icon comes from the assigned resource rather than the assignment, and is null
            // for other node types.
            icon = TypeImageCache.getSWTIcon( ( ( ResourceAssignmentProxy ) component )
                    .getResource() );
        }
        return icon;
    }

    @Override
    public String toDisplayString()
    {
        String displayString = null;
        TCComponent component = getUnderlyingObject();
        if( component instanceof ResourceAssignmentProxy )
        {
            // The label is the resource's display string, and is null when the node is not backed
            // by an assignment proxy.
            displayString = ( ( ResourceAssignmentProxy ) component ).getResource()
                    .toDisplayString();
        }
        return displayString;
    }

    /**
     * @return always true; there is nothing to fetch on node expansion.
     */
    @Override
    public boolean isChildFetched()
    {
        return true;
    }

    /**
     * Method to query whether this resource is valid Assignment user
     * @return boolean
     */
    public boolean isPrivilegeUser()
    {
       return isPrivilegeUser;
    }
    
    /**
     * Set this resource user has valid assignment privileges or not
     * @param isPrivilegeUser
     */
    public void setPrivilegeUser( boolean isPrivilegeUser )
    {
        this.isPrivilegeUser = isPrivilegeUser;
    }
    
}
