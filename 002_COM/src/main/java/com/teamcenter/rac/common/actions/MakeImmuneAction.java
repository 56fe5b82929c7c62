/*
 * Runs this action's registered command modally on the application's current target components,
 * together with the parent frame. Only a null target array stops with a no-selection message; an
 * empty array is passed on to the command. The command is built with newInstanceForEx instead of
 * newInstanceFor, and any exception from lookup or execution is shown in a dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class MakeImmuneAction extends AbstractAIFAction
{

    public MakeImmuneAction(AbstractAIFApplication app, Frame parent, String name)
    {
        super(app, parent, name);
    }

    public MakeImmuneAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        AbstractAIFCommand command;
        try
        {
            // Targets come from the application rather than getTargetContexts, so the command
            // receives components, not contexts.
            InterfaceAIFComponent targets[] = application.getTargetComponents();
            if(targets == null)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("makeimmuneNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            String commandName = getCommandKey();
            command = (AbstractAIFCommand)registry.newInstanceForEx(commandName, new Object[] {
                parent, targets
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
