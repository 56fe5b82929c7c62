/*
 * Menu action that builds the command registered under its command key from the application and
 * the relation name "target", then runs it modelessly. Failures are posted in a message box.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class AssociateSignalTargetAction extends AbstractAIFAction {
	public AssociateSignalTargetAction(AbstractBOMLineViewerApplication application, String cmdId) 
	{super(application, application.getDesktop(), cmdId); }

	@Override
	public void run() {

		try {
			// Reads the application back through getApplication and casts it, rather than keeping
			// it in a field as the sibling actions do.
			AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), 
					new Object[] {(AbstractBOMLineViewerApplication)getApplication(),"target"});
			if(cmd!=null) cmd.executeModeless();
		} catch (Exception ex) {
			  MessageBox.post(ex);  
		}
	}
	
}
