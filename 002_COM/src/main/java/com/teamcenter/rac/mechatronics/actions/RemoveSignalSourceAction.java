/*
 * Menu action that builds the command registered under its command key from the viewer application
 * and the relation name "source", then runs it modelessly. There is no exception handling.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class RemoveSignalSourceAction extends AbstractAIFAction {
	private AbstractBOMLineViewerApplication mApp;
	private String relationType;

	public RemoveSignalSourceAction(AbstractBOMLineViewerApplication app, String cmdId) {
		super(app, app.getDesktop(), cmdId);
		mApp = app;
		relationType = "source";
	}

	@Override
	public void run() {
		AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(),
				new Object[] { mApp, relationType });
		// A null command is skipped without notice.
		if (cmd != null)
			cmd.executeModeless();
	}

}
