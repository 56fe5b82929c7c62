/*
 * Runs the rename command for the parent frame: run gets the command key, returns if there is
 * none, builds the command from the inherited registry with parent as argument and executes it
 * modally. Any exception is posted in a message box with text from this class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class RenameAction extends AbstractAIFAction
{

    
    Registry r = Registry.getRegistry(this);

    public RenameAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            if(commandKey == null)
                return;
            Object obj = null;
            // Built for every action name, not just one.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent
            });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("rename.MSG"), exception, r.getString("rename.TITLE"), 1);
        }
    }

}
