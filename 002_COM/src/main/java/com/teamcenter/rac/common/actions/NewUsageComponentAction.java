/*
 * Builds the command registered under this action's key with the parent and the whole application,
 * then runs it modally. Failures are posted in a message box owned by the parent.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Runs the registered usage command for the current application.
 */

public class NewUsageComponentAction extends AbstractAIFAction
{

	public NewUsageComponentAction(AbstractAIFApplication parent, Frame frame, String name)
	{
		super(parent, frame, name);
	}

    public NewUsageComponentAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    public void run()
	{
	    try
	    {
	        String key = getCommandKey();
	        // The application itself is passed rather than its targets or its session, so this
	        // action never reads the selection; the command has to find what it needs through the
	        // application.
	        AbstractAIFCommand aifcommand = (AbstractAIFCommand)registry.newInstanceFor(key, new Object[] {
	            parent, application
	        });
	        aifcommand.executeModal();
	    }
	    catch(Exception e)
	    {
	        MessageBox.post(parent, e);
	    }
	}

}
