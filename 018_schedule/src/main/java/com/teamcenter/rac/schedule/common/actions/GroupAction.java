/*
 * Runs the group command as a menu action. The inherited registry maps the action's command key to
 * a command class, creates it with the parent frame as its only constructor argument, and runs it
 * modally. Any exception from the lookup, the construction or the run is reported to the user in a
 * message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class GroupAction extends AbstractAIFAction
{
    /**
     * Registry found for this class; here it supplies only the error message text and title.
     */
    Registry r = Registry.getRegistry(this);

    public GroupAction(AbstractAIFApplication app, Frame parent, String name)
    {
        super(app, parent, name);
    }

    public GroupAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
		try
		{
			String commandKey = getCommandKey();
			AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(
                                            commandKey, new Object[] {
                                            parent });
			// The command runs only if an instance was produced.
			if(command != null)
               command.executeModal();
		} catch(Exception exception)
		{
			// The message and title keys are read from this class's registry, not the inherited
			// one.
			MessageBox.post(r.getString("groupAction.MSG"), exception,
							r.getString("groupAction.TITLE"), 1);
		}
    }
}
