/*
 * Runs an expand command on the current selection, with the mode chosen from the action name.
 * expandBelowAction expands below with confirmation, and expandBelowActionNoConfirm expands below
 * without it. Any other name gives a plain expand with confirmation. The registry command for the
 * action's key gets the application and both flags and runs modally.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * 
    Class representing an action to expand objects. 
 */

public class ExpandAction extends AbstractAIFAction
{
	public ExpandAction(AbstractAIFUIApplication application, String name)
	{
		super(application, name);
	}

	public ExpandAction(AbstractAIFApplication application, Frame frame, String name)
	{
		super(application, frame, name);
	}

	public void run()
	{
		// These defaults give a plain, confirmed expand for any action name not matched below.
		Boolean expandBelow = Boolean.FALSE;
		Boolean confirm = Boolean.TRUE;
		try
		{
			if (actionName.equals("expandBelowAction"))
				expandBelow = Boolean.TRUE;
			else if (actionName.equals("expandBelowActionNoConfirm"))
			{
				expandBelow = Boolean.TRUE;
				confirm = Boolean.FALSE;
			}

			// The selection is only checked for presence here; the command receives the
			// application, not the targets.
			AIFComponentContext[] targetContexts = getTargetContexts();
			if ((targetContexts == null) || (targetContexts.length == 0))
			{
				// The warning title follows the mode, so the no-selection message names the kind
				// of expand the user asked for.
				String titleKey;
				if (expandBelow.booleanValue())
				{
					titleKey = "expandBelowNoSelection.TITLE";
				}
				else
				{
					titleKey = "expandNoSelection.TITLE";
				}

				MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString(titleKey), MessageBox.WARNING);
				noSelectionBox.setModal(true);
				noSelectionBox.setVisible(true);
				return;
			}

			String commandKey = getCommandKey();
			// A missing command key ends the action without any message.
			if (commandKey == null)
			{
				return;
			}

			// The flags go in as Boolean objects, after the application, in the order expand-below
			// then confirm.
			AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { application, expandBelow, confirm });

			if (command != null)
			{
				command.executeModal();
			}
		} catch (Exception exception) {
			MessageBox errorBox = new MessageBox(parent, exception);
			errorBox.setModal(true);
			errorBox.setVisible(true);
		}
	}
}
