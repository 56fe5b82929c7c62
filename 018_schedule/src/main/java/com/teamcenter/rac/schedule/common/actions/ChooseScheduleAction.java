/*
 * Runs the choose-schedule command modally when the action is named chooseScheduleAction,
 * constructing it through the inherited registry with the session. This class keeps no registry of
 * its own, so failures are shown in a modal message box built from the exception alone and owned
 * by the parent frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class ChooseScheduleAction extends AbstractAIFAction
{

    public ChooseScheduleAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // No key means no command and no message.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("chooseScheduleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
