package com.teamcenter.rac.commands.sitecheckin;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Frame;

/**
 * The command of the site check-in action (SiteCheckinAction): the site check-in dialog on the selected objects.
 */
public class SiteCheckinCommand extends AbstractAIFCommand
{
    public SiteCheckinCommand(Frame parent, InterfaceAIFComponent[] components)
    {
        setRunnable(new SiteCheckinDialog(parent, components));
    }
}
