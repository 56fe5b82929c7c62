/*
 * Reuses the standard unreserve dialog with its explore button hidden; both constructors pass the
 * targets, plus the parent frame when given, to the base dialog and then hide that button.
 */
package com.teamcenter.rac.schedule.commands.unreserve;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.unreserve.UnreserveDialog;

import java.awt.Frame;

public class ScheduleUnreserveDialog extends UnreserveDialog
{

    public ScheduleUnreserveDialog(Frame parentFrame, InterfaceAIFComponent[] targets)
    {
        super(parentFrame, targets);
        exploreButton.setVisible(false);
    }

    public ScheduleUnreserveDialog(InterfaceAIFComponent[] targets)
    {
        super(targets);
        exploreButton.setVisible(false);
    }
    

}
