/*
 * Pastes into the current application's target components. It builds the command class that the
 * application's registry names under pasteAction.COMMAND and runs it modally. The command is
 * constructed with the targets, the active desktop and a false flag. With no targets a modal
 * notice is shown. Any exception, including a missing command entry, is shown in a message box.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class PasteHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent executionEvent)
			throws ExecutionException {

		try {
			AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();

			if (app == null) {
				return null;
			}

			InterfaceAIFComponent[] targets = app.getTargetComponents();

			// Only a null array leads to the notice. An empty array still reaches the command.
			if (targets != null) {
				Registry registry = app.getRegistry();
				if (registry != null) {
					/*
					 * -- get the props from the registry, the command then
					 * instantiate the command with the constructor InterfaceAIF
					 * targets, Frame parent, boolean is Cut
					 */

					String clsName = registry.getString("pasteAction.COMMAND",
							null);

					if (clsName == null) {
						throw new IllegalArgumentException(
								"No command is defined for "
										+ "pasteAction");
					}

					AbstractAIFCommand command = (AbstractAIFCommand) registry
							.newInstanceForEx(
									clsName,
									new Object[] { targets,
											AIFUtility.getActiveDesktop(),
											Boolean.valueOf(false) });

					// If the registry yields no instance, nothing runs and null is returned.
					if (command != null) {
						command.executeModal();
						return null;
					}
				}

			} else {
				MessageBox box = new MessageBox(
						Messages.getString("noObjectsSelected"),
						Messages.getString("pasteNoSelection.TITLE"),
						4);
				box.setModal(true);
				box.setVisible(true);
				return null;
			}
		} catch (Exception ex) {
			MessageBox.post(ex, true);
			return null;
		}

		return null;
	}
}
