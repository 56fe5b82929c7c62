/*
 * Reserves the selected components by having the registry build the command for the action's key
 * through newInstanceForEx, then running it modally. A null selection shows a warning, and any
 * exception appears in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ReserveAction extends AbstractAIFAction
{
    public ReserveAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public ReserveAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent compsToReserve[] = getTargetComponents();
            // Only null stops here; an empty selection still reaches the command.
            if(compsToReserve == null)
            {
                MessageBox msgBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("reserveNoSelection.TITLE"), MessageBox.WARNING);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                return;
            }
            String cmdName = getCommandKey();
            // Arguments go as (components, parent), the reverse of the remove-immunity action, and
            // must match the command's constructor.
            AbstractAIFCommand reserveCommand = (AbstractAIFCommand)registry.newInstanceForEx(cmdName, new Object[] {
                compsToReserve, parent
            });
            reserveCommand.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
