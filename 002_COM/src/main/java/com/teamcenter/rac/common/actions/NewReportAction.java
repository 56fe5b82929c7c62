/*
 * Builds the command registered under this action's key and runs it modally, giving it either the
 * target components or the application's session as its context. Errors from building or running
 * the command are posted to the user rather than thrown.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Runs the registered report command on the selected components, or on the
 * session when there are no targets.
 */

public class NewReportAction extends AbstractAIFAction
{
	public NewReportAction(AbstractAIFApplication parent, Frame frame, String name)
	{
		super(parent, frame, name);
	}

    public NewReportAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    public void run()
	{
	    try
	    {
	        AbstractAIFCommand aifcommand = null;
	        InterfaceAIFComponent aifcomponent[] = application.getTargetComponents();
	        String key = getCommandKey();
	        // Only a null array selects the session branch here; a zero-length array is passed to
	        // the command as an empty component list, unlike the actions that also test the
	        // length.
	        if(aifcomponent == null)
	            aifcommand = (AbstractAIFCommand)registry.newInstanceFor(key, new Object[] {
	                parent, (TCSession)application.getSession()
	            });
	        else
	            aifcommand = (AbstractAIFCommand)registry.newInstanceFor(key, new Object[] {
	                parent, aifcomponent
	            });
	        aifcommand.executeModal();
	    }
	    catch(Exception e)
	    {
	        // The error is posted without naming the parent frame as its owner.
	        MessageBox.post(e);
	    }
	}
}
