/*
 * Menu action that builds the command registered under its command key from the viewer application
 * and the relation name "target", then runs it modelessly. Exceptions propagate.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class RemoveSignalTargetAction extends AbstractAIFAction {
	private AbstractBOMLineViewerApplication mApp;
	private String relationType;

	public RemoveSignalTargetAction(AbstractBOMLineViewerApplication app, String cmdId)
    {
		super(app, app.getDesktop(), cmdId); 
		mApp = app;
		relationType = "target";
	}

	@Override
	public void run() {
		AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), 
				new Object[] {mApp,relationType});
		// Nothing happens if the registry returns null.
		if(cmd!=null) cmd.executeModeless();	
	}
	
}
