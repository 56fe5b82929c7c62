/*
 * Validates the selection as contexts, not bare components, before running the usage-object
 * update: it needs exactly one selected context whose component is a TCComponent. Each failing
 * case shows its own modal warning. A valid selection passes the parent window, the application's
 * session cast to TCSession, and the context array to the registry-built command, which runs
 * modally. An exception in any step appears in a modal error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class UpdateUsageObjectAction extends AbstractAIFAction
{

	public UpdateUsageObjectAction(AbstractAIFApplication application, Frame frame, String actionName)
	{
		super(application, frame, actionName);
	}

	public UpdateUsageObjectAction(AbstractAIFUIApplication application, String actionName)
	{
		super(application, actionName);
	}

	public void run()
	{
		try
		{
			AIFComponentContext targetContexts[] = getTargetContexts();
			if (targetContexts == null || targetContexts.length == 0)
			{
				MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("updateUsageObjectAction.TITLE"), MessageBox.WARNING);
				messageBox.setModal(true);
				messageBox.setVisible(true);
			}
			else if (targetContexts.length > 1)
			{
				MessageBox multiBox = new MessageBox(parent, registry.getString("updateUsageObjectActionMulti.MSG"), registry.getString("updateUsageObjectActionMulti.TITLE"), MessageBox.WARNING);
				multiBox.setModal(true);
				multiBox.setVisible(true);
			}
			else if (!(targetContexts[0].getComponent() instanceof TCComponent))
			{
				MessageBox invalidBox = new MessageBox(parent, registry.getString("invalidObjects"), registry.getString("updateUsageObjectAction.TITLE"), MessageBox.WARNING);
				invalidBox.setModal(true);
				invalidBox.setVisible(true);
			}
			else
			{
				String commandKey = getCommandKey();
				// The cast to TCSession throws ClassCastException if the application's session is
				// of another type, and the catch below turns that into the error dialog.
				AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, (TCSession) application.getSession(), targetContexts });
				command.executeModal();
			}
		}
		catch (Exception exception)
		{
			MessageBox errorBox = new MessageBox(parent, exception);
			errorBox.setModal(true);
			errorBox.setVisible(true);
		}
	}
}
