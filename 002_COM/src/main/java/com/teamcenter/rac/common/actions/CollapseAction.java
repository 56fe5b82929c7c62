/*
 * Runs the collapse command for the current application once at least one target context is
 * selected. The selection is only checked for being empty: the command is created from the
 * registry with the application alone, not with the contexts.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CollapseAction extends AbstractAIFAction
{

    public CollapseAction(AbstractAIFUIApplication application, String action)
    {
        super(application, action);
    }

    public CollapseAction(AbstractAIFApplication application, Frame parent, String action)
    {
        super(application, parent, action);
    }

    public void run()
    {
        try
        {
        	MessageBox msgbox;
            AIFComponentContext comps[] = getTargetContexts();
            if(comps == null || comps.length == 0)
            {
                msgbox = new MessageBox(parent, getRegistry().getString("noObjectsSelected"), getRegistry().getString("collapseBelowNoSelection.TITLE"), 4);

                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            String commandkey = getCommandKey();
            // A missing command key ends the action silently, with no message.
            if(commandkey == null)
                return;
            AbstractAIFCommand command = (AbstractAIFCommand)getRegistry().newInstanceFor(commandkey, new Object[] {
                getApplication()
            });
            // If the registry returns no instance, nothing runs and no message is shown.
            if(command != null)
                command.executeModal();
        }
        catch(Exception e)
        {
        	// Any exception is shown in a modal message box on the parent frame.
        	MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
