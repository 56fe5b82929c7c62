/*
 * Opens notification rules by creating the command that the action's command key names, with the
 * parent frame as its argument. The command runs modally. Exceptions are shown in a modal dialog
 * built straight from the exception.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class NotificationRulesAction extends AbstractAIFAction
{
    public NotificationRulesAction(AbstractAIFUIApplication app, String name)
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
            // Unlike most of the actions here, this one does not test the action name; any
            // non-null key is looked up.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent
            });

            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            // The dialog is owned by parent and is made modal before it is shown, so it blocks
            // until it is closed.
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
