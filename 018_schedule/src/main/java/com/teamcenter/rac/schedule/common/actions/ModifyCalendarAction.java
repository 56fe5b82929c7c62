/*
 * Edits a calendar by creating the command named by the action's command key and running it
 * modally. The command receives the application session and is built only for the name
 * "modifyCalendarAction". A null key or any other name leaves nothing to run, and exceptions are
 * posted using this class's registry text.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class ModifyCalendarAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public ModifyCalendarAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
		try
		{
			String commandKey = getCommandKey();
			// A missing command key ends the action before any registry lookup.
			if(commandKey == null)
				return;
			AbstractAIFCommand command = null;
			// The session is the constructor argument used for this name.
			if(actionName.equals("modifyCalendarAction"))
				command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
					application.getSession()
				});
			else if(actionName.equals("modifyCalendarAction"))
				command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
					application, application.getSession()
				});
			if(command != null)
				command.executeModal();
		} catch(Exception exception)
		{
			// Text comes from the modifycalendar keys in this class's registry.
			MessageBox.post(r.getString("modifycalendar.MSG"), exception,
							r.getString("modifycalendar.TITLE"), 1);
		}
    }
}
