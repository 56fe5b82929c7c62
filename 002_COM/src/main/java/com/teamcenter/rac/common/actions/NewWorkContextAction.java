/*
 * Runs the registered work context command only when the application has at least one target
 * component. With no selection, it shows an error message instead. Exceptions from building or
 * running the command are posted against the parent.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.workcontext.NewWorkContextCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Runs the new work context command on the selected components.
 */
public class NewWorkContextAction extends AbstractAIFAction
{
	public NewWorkContextAction(AbstractAIFApplication parent, Frame frame, String name)
	{
		super(parent, frame, name);
	}

    public NewWorkContextAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    public void run()
	{
        try
        {
            InterfaceAIFComponent aifcomponent[] = application.getTargetComponents();
            // A null array and a zero-length array both lead to the no-selection message rather
            // than to a command.
            if(aifcomponent != null && aifcomponent.length != 0)
            {

                // spawn a command

                String key = getCommandKey();

                AbstractAIFCommand aifcommand = (AbstractAIFCommand)registry.newInstanceFor(key, new Object[] {
                    parent, aifcomponent
                });
                // The result of newInstanceFor is checked for null, so a key that yields no object
                // simply does nothing.
                if(aifcommand != null)
                    aifcommand.executeModal();
            } else
            {
                // This local registry hides the inherited registry field, so both message strings
                // come from the command class's resources and not from the action's own.
                Registry registry = Registry.getRegistry(NewWorkContextCommand.class);
                String msg = registry.getString("newWorkContext_NoObjectSelected.MSG");
                String title = registry.getString("newWorkContextError.TITLE");
                // The final argument selects the kind of message box shown.
                MessageBox.displayModalMessageBox(parent, msg, title, 2);
            }            
        }
        catch(Exception e)
        {
            MessageBox.post(parent, e);
        }
	}
}
