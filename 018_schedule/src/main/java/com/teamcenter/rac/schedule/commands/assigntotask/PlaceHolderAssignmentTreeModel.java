/*
 * Builds the tree label and icon for a placeholder assignment from the ResourceAssignmentProxy
 * this node wraps. The label comes from the proxy's resource: a resource pool is shown as its
 * group and role, a discipline by its own text, and a different pool assignment is appended after
 * a dash. Both methods read the underlying object and return an empty label or a null icon when it
 * is not a proxy.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class PlaceHolderAssignmentTreeModel extends AssignmentTreeModel {
	private static final Logger logger = Logger.getLogger(PlaceHolderAssignmentTreeModel.class);

	public PlaceHolderAssignmentTreeModel(ResourceAssignmentProxy proxy, TCSession session) {
		super(proxy, session);
	}

	/**
	 * Label example: a resource pool with group Eng and role Designer gives "Eng/Designer"; if the
	 * proxy also holds a pool assignment with group QA and no role, the result is "Eng/Designer -
	 * QA".
	 */
	@Override
	public String toDisplayString() {

		String placeHolderStr = "";
		String resourcePoolAssigmentStr = "";

		TCComponent underlying = this.getUnderlyingObject();     
             
		if (underlying instanceof ResourceAssignmentProxy) {  
         
			ResourceAssignmentProxy assignment = (ResourceAssignmentProxy) underlying;        
			TCComponent resPool = assignment.getResource();     
              
			if (resPool instanceof TCComponentResourcePool) {
				placeHolderStr = getPlaceHolderString((TCComponentResourcePool)resPool);
			}
			// A resource that is neither a pool nor a discipline leaves the first part empty, so
			// only the suffix can appear.
			if (resPool instanceof TCComponentDiscipline) {
				placeHolderStr = resPool.toString();
			}        
			TCComponentResourcePool resourcePool = assignment.getResourcePoolAssignment();
                      

			// The suffix is skipped when the pool assignment equals the resource itself, so the
			// same pool is not shown twice.
			if (resourcePool != null && !resourcePool.equals(resPool)) {                  
				resourcePoolAssigmentStr = getPlaceHolderString(resourcePool);   
				placeHolderStr = placeHolderStr + " " + "-" + " " + resourcePoolAssigmentStr.toString();          
			}
		}
            
		return placeHolderStr;         
	}
     
	/**      
	 * Creates the PlaceHolder String from Group and Role      
	 */      
	public String getPlaceHolderString(TCComponentResourcePool resPool) {
		String placeHolderStr="";
		String groupStr="";
		String roleStr="";
		TCComponent role = null;
		TCComponent group = null;
                 

		try 
		{      
			group = resPool.getGroup();      
			role = resPool.getRole();     
                 

			if(group!=null) 
				groupStr = group.toString();      
			if(role!=null)          
				roleStr = role.toString();                
			// Group and role are joined by a slash; if only one is present it is used alone; if
			// neither is, the result is empty.
			if(groupStr.length()>0) {      
				if(roleStr.length()>0) {      
					placeHolderStr = groupStr + "/" + roleStr;      
				} else {      
					placeHolderStr = groupStr;          
				}      
			} else {          
				placeHolderStr = roleStr;          
			}          
		} catch (TCException e) 
		{              
			// Because the result is only assigned after both reads succeed, a failure in getGroup
			// or getRole returns an empty string after logging.
			logger.error("PlaceHolderAssignmentTreeModel::getPlaceHolderString", e);
		}      

		return placeHolderStr;     
	}

	/**
	 * A pool with no group takes the icon of the Role type; otherwise, or if that lookup gives
	 * null, the resource's own type icon is used. A TCException is logged and the icon found so
	 * far is returned.
	 */
	@Override
	public Image getIcon() {
		Image icon = null;
		TCComponent primaryObj = getUnderlyingObject();	
		if (primaryObj instanceof ResourceAssignmentProxy) {
			try {
				TCComponent resPool = ((ResourceAssignmentProxy) primaryObj).getResource();
				if(resPool instanceof TCComponentResourcePool && ((TCComponentResourcePool) resPool).getGroup() == null) {
					icon = TypeImageCache.getSWTIcon(getSession().getTypeComponent("Role"));
				}
				if(icon == null) {
					icon = TypeImageCache.getSWTIcon(resPool);
				}
			} catch (TCException e) {
				logger.error("PlaceHolderAssignmentTreeModel::getIcon", e);
			}     
		}
		return icon;
	}
}
