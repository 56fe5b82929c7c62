/*
 * Provides tree labels for organization nodes by using each node's own image and display name.
 * Other elements get null and an empty string. It can be built with or without a task assignment
 * dialog, and either form goes to the superclass. Listener registration only adds to and removes
 * from a local list.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskAssignmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class OrgTreeLabelProvider extends AssignResourceLabelProvider 
{

	private List listeners = new ArrayList();
	public OrgTreeLabelProvider(TCSession theSession, TaskAssignmentDialog theDialog)
	{
		super(theSession, theDialog);		
	}
	public OrgTreeLabelProvider(TCSession theSession)
	{
		super(theSession);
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

	public void dispose() 
	{		
		
	}

	public boolean isLabelProperty(Object element, String property) {
		
		// False means no property change forces a label update; labels change only on an element
		// refresh.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {	
		
		this.listeners.remove(listener);
		
	}

	

}
