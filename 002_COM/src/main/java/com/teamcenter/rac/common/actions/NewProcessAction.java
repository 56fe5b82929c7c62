/*
 * Opens the registry command for this action's key modally with the parent frame, the application
 * and the selected components.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewProcessAction extends AbstractAIFAction 
{

	
	public NewProcessAction(AbstractAIFApplication application,	Frame frame, String id)
	{
		super(application, frame, id);

	}
	
	public NewProcessAction(AbstractAIFUIApplication application, String id)
	{
		super(application, id);
	
	}

	
	public void run() {
		try
		{
			
			String commandId = this.getCommandKey();
			// The selection is passed unchanged even when null or empty, unlike the sibling
			// actions that switch to a session argument.
			InterfaceAIFComponent aifcomponentinterface[]=this.application.getTargetComponents();
			AbstractAIFCommand command = (AbstractAIFCommand)this.registry.newInstanceFor(commandId, new Object[] {
							parent, application,aifcomponentinterface});
			// When the registry returns no command, nothing runs and no message is shown.
			if(command!=null)
			  command.executeModal();
		}catch (Exception exception){
			MessageBox.post(this.parent,exception);
		}

	}

}
