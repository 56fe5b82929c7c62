/*
 * Runs the command registered for this action's key, built from the application alone and executed
 * modally. Any exception is reported in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class RefreshWindowAction extends AbstractAIFAction
{

    public RefreshWindowAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // getApplication() supplies the only argument, and nothing from the selection is
            // passed.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                getApplication()
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
