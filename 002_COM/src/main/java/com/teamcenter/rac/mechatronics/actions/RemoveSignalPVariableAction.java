/*
 * Menu action that builds the command registered under its command key from the application and
 * the relation name "pvariable", then runs it modelessly. Exceptions propagate.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class RemoveSignalPVariableAction extends AbstractAIFAction {
	/**
	 * Fixed at field initialisation, so every instance passes the same relation name.
	 */
	private String relationType = "pvariable";

	public RemoveSignalPVariableAction(AbstractBOMLineViewerApplication application, String cmdId)
    {
        super(application, application.getDesktop(), cmdId);
    }

	@Override
	public void run() {
        // The application comes from getApplication, cast to the viewer type.
        AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), 
				new Object[] {(AbstractBOMLineViewerApplication)getApplication(), relationType});
		if(cmd!=null) cmd.executeModeless();
	}
	
}
