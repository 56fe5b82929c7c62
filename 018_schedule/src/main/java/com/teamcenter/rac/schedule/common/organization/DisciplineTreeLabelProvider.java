/*
 * Labels task-actor nodes in a tree by asking each node for its own image and display name. Any
 * other element gets a null image and an empty string. Listeners are only added to and removed
 * from a local list.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskAssignmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class DisciplineTreeLabelProvider extends AssignResourceLabelProvider 
{


	private List listeners = new ArrayList();
	
	public DisciplineTreeLabelProvider(TCSession theSession, TaskAssignmentDialog theDialog)
	{
		super(theSession, theDialog);		
	}
	
	public Image getImage(Object element) 
	{	
		Image returnVal = null;
	
			if(element instanceof TaskActorInterface)
			{
				returnVal = ((TaskActorInterface)element).getImage();
			}
		return returnVal;
	}

	public String getText(Object element) {
		
	String returnVal = "";		
		
		if(element instanceof TaskActorInterface)
		{
			returnVal = ((TaskActorInterface)element).getDisplayName();
		}
			
		return returnVal;
	}

	
	public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
		
	}

	public void dispose() {
		
		
	}

	public boolean isLabelProperty(Object element, String property) {
			// Returning false tells the viewer that no property change needs a label update, so
			// labels change only when the element itself is refreshed.
			return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	
		this.listeners.remove(listener);
		
	}

	

}
