/*
 * Launches the command named by this action's command key as a modal dialog, handing it the UI
 * application's desktop, the session and the selected target contexts. Failures while creating or
 * executing the command are shown in a message box.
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

public class AddPartToProductAction extends AbstractAIFAction
{

    public AddPartToProductAction(AbstractAIFApplication application, Frame frame, String actionName)
    {
        super(application, frame, actionName);
    }

    public AddPartToProductAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            AIFComponentContext[] targetContexts = getTargetContexts();
            String commandKey = getCommandKey();
            TCSession session = (TCSession)getSession();
            // The registry is reached through getRegistry() and the session through getSession().
            // The argument order passed to the command is desktop, session, target contexts.
            AbstractAIFCommand command = (AbstractAIFCommand)getRegistry().newInstanceFor(commandKey, new Object[] {
                ((AbstractAIFUIApplication)application).getDesktop(), session, targetContexts
            });
            command.executeModal();
        }
        catch (Exception exception)
        {
            MessageBox.post(parent, exception);
        }
    }
}
