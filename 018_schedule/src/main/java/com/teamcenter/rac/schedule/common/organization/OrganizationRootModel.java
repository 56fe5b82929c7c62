/*
 * Acts as the top node of the organization tree and stands for no server object. On the first
 * request for children, it loads the root groups of the Group type and wraps each one as a group
 * model parented to itself. The loaded set is cached in the inherited children field once fetching
 * is marked done. addChild lets callers put extra nodes into that cached set.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class OrganizationRootModel extends TaskActorDataModel 
{
	private static final Logger logger= Logger.getLogger(OrganizationRootModel.class);
	public OrganizationRootModel(TCSession session,String name) 
	{
		super(session,name);
	}

	/**
	 * OrganizationRootModel is a dummy group.
	 */
	@Override
	public TCComponent find() 
	{	
		return null;
	}
	
	private Set<TaskActorInterface> loadRootGroups()
	{
		// A TreeSet orders the children by the nodes' natural ordering and drops any that compare
		// equal.
		Set<TaskActorInterface>	 theChildren = new TreeSet<TaskActorInterface>();		
		
		TCComponentGroupType grpType = null;
		NameIconIdStruct iconIdStruct[] = null; 
		TaskActorInterface child = null;
		
		try 
		{
			grpType = (TCComponentGroupType)this.getTcSession().getTypeComponent("Group");
			iconIdStruct = grpType.getRootGroupAndIconIdList();
			// A null or empty list still counts as a successful load, so the root is marked
			// fetched with no children.
			if(iconIdStruct != null && iconIdStruct.length>0)
			{
				for (int i = 0; i < iconIdStruct.length; i++) 
				{
					String rootName = iconIdStruct[i].getObjectName();
					child = new GroupDataModel(this.getTcSession(), rootName);						  
					child.setParent(this);
					theChildren.add(child);
				}				
			}
		} catch (TCException e) 
		{
			logger.error("TCException :" + e);		
			return theChildren;
		}
			
			// Marked as fetched only when loading succeeded, so a failed load is retried on the next
			// request.
			this.setChildrenFetched(true);
			return  theChildren;		
	}
	
	public Set<TaskActorInterface> getChildrens()
	{
		if(this.isChildrenFetched()==false)
		{
			this.childrens = loadRootGroups();
		}
		return this.childrens;
	}
	
	public boolean isRoot()
	{
		return true;
	}
	
	public Image getImage()
	{
		Image returnVal = null;
		returnVal = TypeImageCache.getSWTImageByName("organization.ICON");
		return returnVal;
	}
	
	/**
	 * The added node lasts only once children have been fetched. An unfetched root replaces the
	 * whole set on its next getChildrens call.
	 */
	public void addChild(TaskActorInterface child)
	{
		this.childrens.add(child);
	}

}
