/*
 * Menu action that builds the command registered under its command key from the BOM line viewer
 * application and the relation name "transmitter", then runs it modelessly. Any exception is
 * posted in a message box.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class AssociateSignalTransmitterAction extends AbstractAIFAction {
	private AbstractBOMLineViewerApplication mApp;

	public AssociateSignalTransmitterAction(AbstractBOMLineViewerApplication app, String cmdId) 
	{
	    super(app, app.getDesktop(), cmdId);
	    mApp = app;
	}

	@Override
	public void run() {

		try {
			AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), 
					new Object[] {mApp,"transmitter"});
			// A null command is ignored.
			if(cmd!=null) cmd.executeModeless();
		} catch (Exception ex) {
			  MessageBox.post(ex);  
		}
	}
	
}
