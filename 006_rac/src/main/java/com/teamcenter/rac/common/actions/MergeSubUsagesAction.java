/*
 * Validates a selection of sub-usages to be merged, then hands it to a command. run rejects a null
 * selection, a single item, any item that is not a TCComponentSubUsageProxy, and any item whose
 * parent differs from the first item's parent. Each rejection shows a modal registry message and
 * returns. A passing selection goes to the command built from this action's command key, and any
 * exception is shown in a modal box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSubUsageProxy;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class MergeSubUsagesAction extends AbstractAIFAction
{	
	public MergeSubUsagesAction(AbstractAIFApplication app, Frame parentFrame, String cmdKey)
	{
		super(app, parentFrame, cmdKey);
	}

	public MergeSubUsagesAction(AbstractAIFUIApplication app, String cmdKey)
	{
		super(app, cmdKey);
	}

	public void run()
	{
		try
		{
			AIFComponentContext[] selectedContexts = getTargetContexts();

			// A null selection and a one-item selection each get their own message, so a merge
			// needs at least two items.
			if (selectedContexts == null)
			{
				MessageBox aMessageBox = new MessageBox(parent, registry
						.getString("noObjectsSelected"), registry
						.getString("mergeSubUsages.TITLE"), 4);
				aMessageBox.setModal(true);
				aMessageBox.setVisible(true);
				return;
			}
			else if (selectedContexts.length == 1)
			{
				MessageBox aMessageBox = new MessageBox(parent, registry
						.getString("singleSelectionError"), registry
						.getString("mergeSubUsages.TITLE"), 4);
				aMessageBox.setModal(true);
				aMessageBox.setVisible(true);
				return;
			}

			// All selected sub-usages must share the parent of the first one
			TCComponent parentComponent = (TCComponent) selectedContexts[0]
					.getParentComponent();
			// The loop starts at index 0, so the first item's type is tested like the rest, and it
			// stops at the first failing item.
			for (int i = 0; i < selectedContexts.length; i++)
			{
				if (!(selectedContexts[i].getComponent() instanceof TCComponentSubUsageProxy))
				{
					MessageBox anErrorMessageBox = new MessageBox(parent, registry
							.getString("invalidObjects"), registry
							.getString("mergeSubUsages.TITLE"), 4);
					anErrorMessageBox.setModal(true);
					anErrorMessageBox.setVisible(true);
					return;
				}

				// Parents are compared with != by object identity, so each context must return the
				// very same parent object, not just an equal one.
				if (selectedContexts[i].getParentComponent() != parentComponent)
				{
					MessageBox anErrorMessageBox = new MessageBox(parent, registry
							.getString("notFromSameParentSelection"),
							registry.getString("mergeSubUsages.TITLE"), 4);
					anErrorMessageBox.setModal(true);
					anErrorMessageBox.setVisible(true);
					return;
                }
            }

			String command = getCommandKey();
			// The registry entry for the command key supplies the command class, which is built
			// with the frame and the checked selection as arguments.
			AbstractAIFCommand aNewCommand = (AbstractAIFCommand) registry
					.newInstanceFor(command, new Object[] { parent, selectedContexts });
			aNewCommand.executeModal();
		}
		catch (Exception ex)
		{
			MessageBox aMessageBox = new MessageBox(parent, ex);
			aMessageBox.setModal(true);
			aMessageBox.setVisible(true);
		}
    }
}
