/*
 * Supplies a JFace tree viewer with a tree of task-actor nodes. The tree has a single top element:
 * a discipline root built lazily from the session and a title read from a resource registry.
 * Children and parents are read straight from each node, so the nodes themselves hold the tree and
 * any loading it needs. The provider keeps only the root, which every later getElements call
 * reuses.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;

public class DisciplineTreeContentProvider implements ITreeContentProvider, ISelectionChangedListener 
{


	/**
	 * Created on the first getElements call and kept for the provider's lifetime, so each viewer
	 * refresh shows the same root object and its already loaded children.
	 */
	private TaskActorInterface disciplineTreeRoot = null;

	private TCSession tcSession = null;
	private Registry registry = null;
	public DisciplineTreeContentProvider(TCSession theSession)
	{
		this.registry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");		
		this.tcSession = theSession;
	}
	
	public Object[] getChildren(Object element) 
	{
					
		Object[] returnVal =   null;		
		Set<TaskActorInterface> children = new HashSet<TaskActorInterface>();		
		
		if(element instanceof TaskActorInterface)
		{
			 children = ((TaskActorInterface)element).getChildrens();
		}
		// Elements that are not task-actor nodes fall through with the empty set, so the viewer
		// gets a zero-length array rather than null.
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
			 // An unfetched node loads its children here, so the viewer knows whether to show an
			 // expand arrow before the user clicks. Once fetched, the cached set is only measured.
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

	public Object[] getElements(Object inputElement) {
		Object [] returnObj = new Object[1];
		if(disciplineTreeRoot==null)
		{			
			String rootDisplayName = registry.getString("TaskAssignmentDialog.Discipline.Tab.TITLE");
			disciplineTreeRoot = new DisciplineRootModel(tcSession, rootDisplayName);
		}	
		returnObj [0] = disciplineTreeRoot;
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
	

}
