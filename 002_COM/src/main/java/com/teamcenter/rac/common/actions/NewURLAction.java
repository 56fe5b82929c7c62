/*
 * Runs the command registered under this action's key in a modal way, after building it with the
 * parent and either the selected components or the session. The session is used when the target
 * array is null or empty. Any exception from lookup, construction or execution is caught and shown
 * in a modal message box owned by the parent.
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
 * Runs the registered new URL command on the selected components, or on the
 * session when nothing is selected.
 */

public class NewURLAction extends AbstractAIFAction
{

	public NewURLAction(AbstractAIFApplication parent, Frame frame, String name)
	{
		super(parent, frame, name);
	}

    public NewURLAction(AbstractAIFUIApplication app, String command)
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
            // For example, a selection of two components builds the command with those two
            // components, while an empty selection builds it with the session instead.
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
            // The dialog blocks until it is closed, so the action ends only after the user has
            // seen the error.
            MessageBox messagebox = new MessageBox(parent, e);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }	
	}

}
