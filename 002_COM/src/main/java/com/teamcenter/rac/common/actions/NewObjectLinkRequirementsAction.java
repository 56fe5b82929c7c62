/*
 * Opens the registry command for this action's key modally with the selected components. It does
 * nothing when the application reports no selection array.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class  NewObjectLinkRequirementsAction extends AbstractAIFAction 
{
	AIFDesktop  desktop=null;
	public NewObjectLinkRequirementsAction(AbstractAIFApplication application, Frame frame, String id)
	{
		super(application, frame, id);
		// The cast requires the frame to be an AIFDesktop, or the constructor throws
		// ClassCastException; desktop stays null with the other constructor.
		desktop=(AIFDesktop)frame;
	}
	
	public NewObjectLinkRequirementsAction(AbstractAIFUIApplication application, String id)
	{
		super(application, id);
	}

	public void run()
	{
		try
		{
			
			InterfaceAIFComponent[]targetComponent = application.getTargetComponents();
			// Only null stops the action; an empty array still reaches the command.
			if(targetComponent==null)
			{
			   return ;
			}
			
			String commandId = this.getCommandKey();
			// the command is created with three arguments, the last one left empty
			AbstractAIFCommand  abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {parent, targetComponent, null});			 
			abstractaifcommand.executeModal();		}
		catch(Exception exception)
		{
			// Failures in building or running the command are posted against the parent frame.
			MessageBox.post(parent, exception);
		}
	}
}
