/*
 * Creates a milestone, choosing the command from a session preference instead of from the
 * registry. The command key is checked for null, but it is not used to build the command. Both
 * commands run modally, and exceptions are posted with this class's registry text.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.newmilestone.NewMilestoneCommand;
import com.teamcenter.rac.schedule.commands.newmilestone.QuickMilestoneCreateCmd;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NewMilestoneAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public NewMilestoneAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
		try
		{
			String commandKey = getCommandKey();
			// A null command key still stops the action, even though the command below does not
			// depend on it.
			if(commandKey == null)
				return;
			AbstractAIFCommand command = null;
	        // A true preference gives the wizard command, built on the parent frame and the
	        // application; a false one gives the quick-create command, built on the session alone.
	        if(PreferenceHelper.useMilestoneCreationWizard((TCSession)application.getSession()))
	            command = new NewMilestoneCommand(this.parent,application);
	        else
	            command = new QuickMilestoneCreateCmd(application.getSession());
	        if(command != null)
				command.executeModal();
		} catch(Exception exception)
		{
			// Errors from the preference read, construction or run all end up here.
			MessageBox.post(r.getString("newmilestone.MSG"), exception,
							r.getString("newmilestone.TITLE"), 1);
		}
    }
}
