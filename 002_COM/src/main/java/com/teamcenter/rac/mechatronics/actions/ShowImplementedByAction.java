/*
 * Menu action that builds the command registered under its command key from the PSE application
 * and runs it modelessly. Exceptions are posted in a message box tied to the inherited parent
 * field.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;

public class ShowImplementedByAction extends AbstractAIFAction {
	private final AbstractPSEApplication pseApp;

	public ShowImplementedByAction(AbstractPSEApplication app, String cmdId) {
		super(app, app.getDesktop(), cmdId);
		this.pseApp = app;
	}

	@Override
	public void run() {
		try {
			// The command receives only the application and no relation name.
			AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), new Object[] { pseApp });
			if (cmd != null) {
				cmd.executeModeless();
			}
		} catch (Exception ex) {
			// Passes parent so the message box is tied to it, unlike the single-argument post used
			// by the signal actions.
			MessageBox.post(parent, ex);
		}
	}
}
