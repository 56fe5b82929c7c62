/*
 * Menu action that builds the command registered under its command key from the viewer application
 * alone and runs it modelessly. It has no exception handling, so failures reach the caller.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class ImplementedByAction extends AbstractAIFAction{

    private AbstractBOMLineViewerApplication vApp;

    public ImplementedByAction(AbstractBOMLineViewerApplication app, String cmdId) 
	{
	  // Uses the two-argument superclass constructor, which takes no desktop.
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
