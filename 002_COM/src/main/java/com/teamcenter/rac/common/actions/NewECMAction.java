/*
 * Opens the registry command for this action's key modally, giving it the first selected target
 * component when there is one and the session otherwise.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewECMAction extends AbstractAIFAction
{
	public NewECMAction(AbstractAIFApplication application, Frame frame, String id)
	{
		super(application, frame, id);
	}
	
	public NewECMAction(AbstractAIFUIApplication application, String id)
	{
		super(application, id);
	}

	public void run()
	{
		try
		{
			AbstractAIFCommand command = null;
			InterfaceAIFComponent[] targetComponent = application.getTargetComponents();
			String commandId = this.getCommandKey();
			// Only the first target is passed, so with three selected components the command sees
			// only the one at index 0. A null or empty selection falls back to the session, cast
			// to TCSession.
			if(targetComponent != null && targetComponent.length > 0)
				command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
					parent, targetComponent[0]
				});
			else
				command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
					parent, (TCSession)getSession()
					});
			 
			command.executeModal();
		}
		catch(Exception exception)
		{
			// Errors from the lookup, the cast or execution are posted against the parent frame.
			MessageBox.post(parent, exception);
		}
	}
}
