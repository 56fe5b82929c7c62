/*
 * Opens the command registered under this action's command key as a modal dialog, passing the
 * application and the parent; no selection is needed, and any exception, including a failed
 * lookup, is shown in a message dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class ListUsersAction extends AbstractAIFAction
{

    public ListUsersAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
            String commandId = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
                getApplication(), parent
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
