/*
 * Menu action that builds the command registered under its command key, passing only the viewer
 * application, and runs it modelessly. Exceptions are not caught here.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class RealizedByAction extends AbstractAIFAction{

    private AbstractBOMLineViewerApplication vApp;

    public RealizedByAction(AbstractBOMLineViewerApplication app, String cmdId) 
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
