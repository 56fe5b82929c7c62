package com.teamcenter.rac.commands.cancelsitecheckout;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Frame;

/**
 * The command of the cancel site check-out action (CancelSiteCheckoutAction): its dialog on the selected objects.
 */
public class CancelSiteCheckoutCommand extends AbstractAIFCommand
{
    public CancelSiteCheckoutCommand(Frame parent, InterfaceAIFComponent[] components)
    {
        setRunnable(new CancelSiteCheckoutDialog(parent, components));
    }
}
