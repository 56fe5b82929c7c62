/*
 * Runs the remove-immunity command for the selected components. The registry builds the command
 * for the action's key from the parent frame and the selection through newInstanceForEx, and the
 * command runs modally. A null selection gives a warning, and any exception appears in a message
 * box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class RemoveImmunityAction extends AbstractAIFAction
{
    public RemoveImmunityAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public RemoveImmunityAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent compsToRemImmunity[] = getTargetComponents();
            // Only null is rejected here; an empty array is passed on to the command.
            if(compsToRemImmunity == null)
            {
                MessageBox msgBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("removeimmunityNoSelection.TITLE"), MessageBox.WARNING);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                return;
            }
            String cmdName = getCommandKey();
            // Arguments go as (parent, components) and must match the command's constructor.
            AbstractAIFCommand removeImmunityCommand = (AbstractAIFCommand)registry.newInstanceForEx(cmdName, new Object[] {
                parent, compsToRemImmunity
            });
            removeImmunityCommand.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
