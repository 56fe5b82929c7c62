/*
 * Looks up the command class registered under this action's command key, builds it with the parent
 * and a context object, and runs it modally. The context is the application's target components
 * when there is at least one, and the session otherwise. Any exception raised while building or
 * running the command is shown to the user in a modal message box instead of leaving run.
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
 * Runs the registered command on the selected components, or on the session
 * when nothing is selected.
 */

public class NewProcessGDEAction extends AbstractAIFAction
{
	public NewProcessGDEAction(AbstractAIFApplication parent, Frame frame, String name)
	{
		super(parent, frame, name);
	}

    public NewProcessGDEAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    public void run()
	{
	    try
	    {
	        InterfaceAIFComponent aifcomponent[] = application.getTargetComponents();
	        String key = getCommandKey();
	        AbstractAIFCommand aifcommand;
	        // A null array and a zero-length array both take the session branch, so an empty
	        // selection still gets a command built from the session.
	        if(aifcomponent != null && aifcomponent.length != 0)
	            aifcommand = (AbstractAIFCommand)registry.newInstanceFor(key, new Object[] {
	                parent, aifcomponent
	            });
	        else
	            aifcommand = (AbstractAIFCommand)registry.newInstanceFor(key, new Object[] {
	                parent, (TCSession)getSession()
	            });
	        aifcommand.executeModal();
	    }
	    catch(Exception e)
	    {
	        // The message box is made modal before it is shown, so this call waits until the user
	        // closes it.
	        MessageBox messagebox = new MessageBox(parent, e);
	        messagebox.setModal(true);
	        messagebox.setVisible(true);
	    }
	}
}
