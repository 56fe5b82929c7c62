/*
 * Validates that exactly one sub-usage is selected and then runs the split command on it. run
 * rejects a null or empty selection, more than one item, and an item that is not a
 * TCComponentSubUsageProxy. Each rejection shows a modal registry message and returns. A valid
 * selection goes to the command registered under this action's command key, and any exception is
 * shown in a modal box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentSubUsageProxy;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SplitSubUsageAction extends AbstractAIFAction
{	
	public SplitSubUsageAction(AbstractAIFApplication app, Frame parentFrame, String cmdKey)
	{
		super(app, parentFrame, cmdKey);
	}

	public SplitSubUsageAction(AbstractAIFUIApplication app, String cmdKey)
	{
		super(app, cmdKey);
	}

	public void run()
	{
		try
		{
			String command;
			AbstractAIFCommand newCommand;
			
			AIFComponentContext[] selectedContexts = getTargetContexts();
			// Null and empty both count as no selection, so after these checks exactly one context
			// remains and index 0 below exists.
			if (selectedContexts == null || selectedContexts.length == 0)
			{
				MessageBox aMessageBox = new MessageBox(parent, registry
						.getString("noObjectsSelected"), registry
						.getString("splitSubUsage.TITLE"), 4);
				aMessageBox.setModal(true);
				aMessageBox.setVisible(true);
				return;
			}
			else if (selectedContexts.length > 1)
			{
				MessageBox aMessageBox = new MessageBox(parent, registry
						.getString("multipleSelectionError"), registry
						.getString("splitSubUsage.TITLE"), 4);
				aMessageBox.setModal(true);
				aMessageBox.setVisible(true);
				return;
			}

			if (!(selectedContexts[0].getComponent() instanceof TCComponentSubUsageProxy))
			{
				MessageBox anErrorMessageBox = new MessageBox(parent, registry
						.getString("invalidObjects"), registry
						.getString("splitSubUsage.TITLE"), 4);
				anErrorMessageBox.setModal(true);
				anErrorMessageBox.setVisible(true);
				return;
            }

            command = getCommandKey();
            // The session is taken from the application and cast to TCSession, so the command
            // receives the frame, the session and the one-element selection array.
            newCommand = (AbstractAIFCommand) registry.newInstanceFor(command, new Object[] { parent, (TCSession) application.getSession(), selectedContexts });
            newCommand.executeModal();
		}
		catch (Exception ex)
		{
			// Failures in the registry lookup, in building the command or in running it arrive
			// here and are reported through the exception's own message box.
			MessageBox aMessageBox = new MessageBox(parent, ex);
			aMessageBox.setModal(true);
			aMessageBox.setVisible(true);
		}
    }
}
