/*
 * Builds an unreserve command from the selected components. A null selection shows a modal message
 * and sets no runnable, and an exception while resolving persistent targets is posted and also
 * sets none. Otherwise the schedule unreserve dialog over the resolved targets becomes the
 * runnable.
 */
package com.teamcenter.rac.schedule.commands.unreserve;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ScheduleUnreserveCommand extends AbstractAIFCommand
{
    private Frame parent = null;

    public ScheduleUnreserveCommand(InterfaceAIFComponent[] targets, Frame parent)
    {
        this.parent = parent;
        InterfaceAIFComponent[] persistentTargets = null;
        // Only null is handled here; an empty array still goes on to getPersistentTargets.
        if (targets == null)
        {
            Registry reg = Registry.getRegistry(this);

            MessageBox box = new MessageBox(this.parent, reg.getString("noObjectsSelected") , reg
                    .getString("unreserveNoSelection.TITLE") , 4);
            box.setModal(true);
            box.setVisible(true);
            return;
        }
        try
        {
            persistentTargets = ReserveCommand.getPersistentTargets(targets);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            return;
        }

        setRunnable(new ScheduleUnreserveDialog(this.parent, persistentTargets));
    }

}
