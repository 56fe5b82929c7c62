/*
 * Creates a new task by looking up the command that the action's command key names and building it
 * with the parent frame and the application. The command then runs modally. Any exception from the
 * lookup, the construction or the run is shown in a message box using text from this class's
 * registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class NewTaskAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public NewTaskAction(AbstractAIFApplication app, Frame parent, String name)
    {
        super(app, parent, name);
    }

    public NewTaskAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
		try
		{
			String commandKey = getCommandKey();
			// The constructor arguments are passed in the order parent, then application.
			AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(
                                                        commandKey, new Object[] {
                                                        parent, application });
			command.executeModal();
		} catch(Exception exception)
		{
			// One handler covers all steps, so the user sees the same newtask message whichever
			// step failed.
			MessageBox.post(r.getString("newtask.MSG"), exception,
							r.getString("newtask.TITLE"), 1);
		}
    }
}
