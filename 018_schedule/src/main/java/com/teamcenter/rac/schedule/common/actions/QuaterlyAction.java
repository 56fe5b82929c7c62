/*
 * Runs the quarterly command when the action name is "quaterlyAction": run builds it from the
 * inherited registry with the session as argument and executes it modally. Failures are only
 * logged, so the user sees no dialog.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.apache.log4j.Logger;

public class QuaterlyAction extends AbstractAIFAction 
{
	private static final Logger logger = Logger.getLogger(QuaterlyAction.class);
    Registry r = Registry.getRegistry(this);

    public QuaterlyAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public QuaterlyAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
			// The key is not checked for null here; it goes straight to the registry, and any
			// exception the lookup raises is logged.
			String commandKey = getCommandKey();
			
			AbstractAIFCommand command = null;
			
			if (actionName.equals("quaterlyAction")) 
			{
				command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] 
					{ application.getSession() });
			}
			
			if (command != null) 
			{
				command.executeModal();
			}
        }
        catch(Exception exception)
        {
        	// Logged instead of shown in a message box, unlike most sibling actions.
        	logger.error("QuaterlyActionException", exception);
        }
    }
}
