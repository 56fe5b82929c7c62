/*
 * Menu action that builds the command registered under its command key from the viewer application
 * and runs it modelessly. It does no exception handling.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class RemoveRealizedByAction extends AbstractAIFAction {
    private AbstractBOMLineViewerApplication vApp;

    public RemoveRealizedByAction(AbstractBOMLineViewerApplication app, String cmdId) 
	{
	  // Uses the superclass constructor that takes no desktop argument.
	  super(app, cmdId); 
	  this.vApp = app;
	}
	
	@Override
	public void run() {
		AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(),
				new Object[] { vApp });
		if(cmd!=null)
		{
			cmd.executeModeless();
		}
	}
	
}
