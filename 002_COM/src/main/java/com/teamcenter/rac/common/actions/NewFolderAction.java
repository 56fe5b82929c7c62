/*
 * Opens the registry command for this action's key modally, passing only the parent frame and the
 * application, without reading the current selection. Any failure is posted as a message box
 * against the parent frame.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

@Deprecated
public class NewFolderAction extends AbstractAIFAction
{
	public NewFolderAction(AbstractAIFApplication application, Frame frame, String id)
	{
		super(application, frame, id);
	}
	
	public NewFolderAction(AbstractAIFUIApplication application, String id)
	{
		super(application, id);
	}

	public void run()
	{
		try
		{
			AbstractAIFCommand command = null;
			String commandId = this.getCommandKey();
			// The registry builds the command for commandId from this two-element argument array.
			command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
						parent, application
					});
			command.executeModal();
		}
		catch (Exception exception)
		{
			MessageBox.post(parent, exception);
		}
	}
}
