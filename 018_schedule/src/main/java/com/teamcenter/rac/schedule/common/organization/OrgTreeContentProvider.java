/*
 * Feeds a JFace tree viewer with organization nodes, starting from a single root built on first
 * request and remembered as the original. Callers may swap in another root with setOrgTreeRoot.
 * restoreOrganizationRoot puts the remembered root back and reloads the viewer. Child lists come
 * from each node's getChildrens, so loading and caching happen inside the node models.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCSession;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class OrgTreeContentProvider implements ITreeContentProvider, ISelectionChangedListener 
{

	private TCSession tcSession = null;
	private TaskActorInterface orgTreeRoot = null;
	/**
	 * Set only once, together with the first root. It therefore survives any number of
	 * setOrgTreeRoot calls and is the root restoreOrganizationRoot returns to.
	 */
	private TaskActorInterface originalTreeRoot = null;
	public OrgTreeContentProvider(TCSession theSession)
	{
		this.tcSession = theSession;
	}
	
	public Object[] getChildren(Object element) 
	{
		
		
		Object[] returnVal =  null;		
		Set<TaskActorInterface> children = new HashSet<TaskActorInterface>();	
		if(element instanceof TaskActorInterface)
		{
			 // The check proves only TaskActorInterface, but the cast is to TaskActorDataModel, so
			 // every node given to this viewer must be a TaskActorDataModel.
			 children = ((TaskActorDataModel)element).getChildrens();
		}
		returnVal = children.toArray();
		return returnVal;
	}

	public Object getParent(Object element) {
		 TaskActorInterface parent = null;
		 if(element instanceof TaskActorInterface)
		 {
			 parent = ((TaskActorInterface)element).getParent();
		 }		
		return parent;
	}

	public boolean hasChildren(Object element) 
	{	
		boolean hasChildren = false;						
		
		if(element instanceof TaskActorInterface)
		{	
			 TaskActorInterface node = (TaskActorInterface)element;
			 if(node.isChildrenFetched() == false)
			 {
				 Object[] childArray = getChildren(element);
				 if(childArray == null) return false;	
				 hasChildren = childArray.length>0;
			 }
			 else
			 {
				hasChildren = ((TaskActorInterface)element).getChildrens().size()>0? true: false;
			 }
		}
				
		return hasChildren;
	}

	public Object[] getElements(Object inputElement) 
	{
			Object [] returnObj = new Object[1];
			// After setOrgTreeRoot the field is non-null, so the substituted root is shown instead
			// of a newly built one.
			if(orgTreeRoot == null)
			{			
				orgTreeRoot = new OrganizationRootModel(tcSession, "Organization");
				originalTreeRoot = orgTreeRoot;
			}	
			returnObj [0] = orgTreeRoot;
			return returnObj;
	}

	public void dispose() 
	{
		
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		
	}

	public void selectionChanged(SelectionChangedEvent event) {
		
		
	}
	
	public void setOrgTreeRoot(TaskActorInterface theRoot)
	{
		this.orgTreeRoot = theRoot;
	}
	
	/**
	 * Restores the original organization root and refreshes the viewer.
	 * @param viewer
	 */
	public void restoreOrganizationRoot(TreeViewer viewer) 
	{
		this.orgTreeRoot = originalTreeRoot;		
		// Level 2 shows the root with its direct children. Setting an input makes the viewer call
		// getElements again, which ignores the input value and returns the restored root.
		viewer.setAutoExpandLevel(2);		
		viewer.setInput("Root");
		viewer.getTree().redraw();			
	}

}
