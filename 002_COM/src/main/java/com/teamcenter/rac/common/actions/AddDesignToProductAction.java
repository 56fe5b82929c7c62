/*
 * Launches the command named by this action's command key as a modal dialog. It passes the command
 * the desktop of the UI application, the session and the currently selected target contexts. Any
 * exception thrown while creating or running the command is posted to the user in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class AddDesignToProductAction extends AbstractAIFAction
{

    public AddDesignToProductAction(AbstractAIFApplication application, Frame frame, String actionName)
    {
        super(application, frame, actionName);
    }

    public AddDesignToProductAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            AIFComponentContext[] targetContexts = getTargetContexts();
            String commandKey = getCommandKey();
            TCSession session = (TCSession)application.getSession();
            // The registry creates the command from the class key with these arguments in this
            // order: desktop, session, contexts. getApplication() is cast to the UI application
            // type to reach its desktop.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                ((AbstractAIFUIApplication)getApplication()).getDesktop(), session, targetContexts
            });
            command.executeModal();
        }
        catch (Exception exception)
        {
            MessageBox.post(parent, exception);
        }
    }
}
