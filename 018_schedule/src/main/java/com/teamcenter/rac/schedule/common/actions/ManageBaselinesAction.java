/*
 * Opens baseline management by creating the command that the action's command key names, with an
 * empty argument array, and running it modally. A null key, or any action name other than
 * "manageBaselinesAction", leaves nothing to run. Exceptions are shown with text from this class's
 * registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class ManageBaselinesAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public ManageBaselinesAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
		try
		{
			String commandKey = getCommandKey();
			if(commandKey == null)
				return;
			AbstractAIFCommand command = null;
			// An empty Object array asks the registry for the command's no-argument constructor.
			if(actionName.equals("manageBaselinesAction"))
				command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[0]);
			else if(actionName.equals("manageBaselinesAction"))
				command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
					application, application.getSession()
				});
			if(command != null)
				command.executeModal();
		} catch(Exception exception)
		{
			// Lookup, construction and modal run all fall into this single handler.
			MessageBox.post(r.getString("managebaselines.MSG"), exception,
							r.getString("managebaselines.TITLE"), 1);
		}
    }
}
