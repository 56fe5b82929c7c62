package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Model of an organization group whose children are its roles and sub groups, loaded once on first
 * request.
 */
public class GroupDataModel extends TaskActorDataModel 
{

	private static final Logger logger= Logger.getLogger(GroupDataModel.class);
	public GroupDataModel(TCSession session,String name) 
	{
		super(session,name);
	}
	

	/**
	 * Finds the group represented by this model.
	 * @return TCComponentGroup
	 */
	public TCComponentGroup find() 
	{		
		TCComponentGroup co= null;;
		try 
		{
			TCComponentGroupType groupType = this.getType();
			String groupToFind = this.getInternalName();			
			
			// A trailing "." is appended to the internal name for this lookup; any exception is
			// logged and null is returned.
			co = groupType.find(groupToFind+".");	 		 
			
		} 
		catch (Exception e) 
		{			
			logger.error("TCException :" + e);
		}		
		
	   return co;
	}

	/**
	 * This method gets all the children including the roles and sub groups.
	 * @return the role and sub group models of this group
	 */
	private Set<TaskActorInterface> loadSubGroupsAndRoles()
	{
		// A TreeSet without a comparator needs comparable elements and keeps a single entry for
		// children that compare equal.
		Set<TaskActorInterface>	 theChildren = new TreeSet<TaskActorInterface>();		
		TaskActorInterface roleModel = null;
		TaskActorInterface groupModel = null;
		TCComponentGroupType type = this.getType();
		try 
		{
			if(type != null)
			{
				String[] roles = type.getRoleNames(type.find(this.getInternalName()).getFullName());			
				if(roles != null && roles.length > 0)
				{
					for (int i = 0; i < roles.length; i++) 
					{
						roleModel = new RoleDataModel(this.getTcSession(), roles[i]);
						roleModel.setParent(this);
						theChildren.add(roleModel);						
					}
				}
			}
			
			String[] gr = type.getChildGroupNames(type.find(this.getInternalName()).getFullName());
			if(gr != null && gr.length > 0)
			{
				for (int i = 0; i < gr.length; i++) 
				{
					groupModel = new GroupDataModel(this.getTcSession(), gr[i]);
					groupModel.setParent(this);
					theChildren.add(groupModel);
				}
			}
		} 
		catch (TCException e)
		{
			logger.error("Exception::loadSubGroupsAndRoles", e);
			return theChildren;
		}		
		// Marked as fetched only when loading succeeded, so a failed load is retried on the next
		// request.
		this.setChildrenFetched(true);
		return  theChildren;
	
	}
	
	/**
	 * The first call loads and caches the children; later calls return the cached set.
	 */
	public Set<TaskActorInterface> getChildrens()
	{
		if(this.isChildrenFetched()==false)
		{
			this.childrens = loadSubGroupsAndRoles();
		}
		return this.childrens;
	}
	
		
	@Override
	public TCComponentGroupType getType() 
	{
		TCComponentGroupType type = null;
		try
		{
			type = (TCComponentGroupType)this.getTcSession().getTypeComponent("Group");
		}
		catch(TCException e)
		{
			logger.error("Exception::getGroupTypeComponent", e);
		}
		return type;
	}

	
	/**
	 * Example: sub group "C" under "B", itself under group "A" whose parent is not a group, gives
	 * "C.B.A". The type check compares type components by reference.
	 */
	public String getInternalName()
	{
		String name = this.displayName;
		// sub groups are qualified with the internal name of their parent group
		if(parent != null && parent.getType() == this.getType())
		{
			name = name + "." + parent.getInternalName();
			
		}
		
		return name;
		
	}

	@Override
	public boolean isGroup() 
	{	
		return true;
	}
	
}
