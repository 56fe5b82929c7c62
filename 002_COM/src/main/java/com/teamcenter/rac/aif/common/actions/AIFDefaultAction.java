package com.teamcenter.rac.aif.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.util.MessageBox;

/**
 * The action used for a key for which the registry names no action class: it runs the command
 * that the registry names for "KEY.COMMAND", built with the parent frame and the application (or
 * the parent frame alone).
 */
public class AIFDefaultAction extends AbstractAIFAction
{
    public AIFDefaultAction(AIFDesktop desktop, String actionName)
    {
        super(desktop, actionName);
    }

    public AIFDefaultAction(AbstractAIFApplication application, String actionName)
    {
        super(application, actionName);
    }

    @Override
    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            Object command = null;
            if (application != null)
                command = registry.newInstanceFor(commandKey, new Object[] { parent, application });
            if (command == null)
                command = registry.newInstanceFor(commandKey, new Object[] { parent });
            if (command instanceof AbstractAIFCommand)
                ((AbstractAIFCommand) command).executeModal();
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
        }
    }
}
