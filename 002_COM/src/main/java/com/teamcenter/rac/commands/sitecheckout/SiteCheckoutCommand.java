package com.teamcenter.rac.commands.sitecheckout;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Frame;

/**
 * The command of the site check-out action (SiteCheckoutAction): the site check-out dialog on the selected objects.
 */
public class SiteCheckoutCommand extends AbstractAIFCommand
{
    public SiteCheckoutCommand(Frame parent, InterfaceAIFComponent[] components)
    {
        setRunnable(new SiteCheckoutDialog(parent, components));
    }
}
