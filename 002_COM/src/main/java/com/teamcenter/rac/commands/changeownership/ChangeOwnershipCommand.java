package com.teamcenter.rac.commands.changeownership;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.awt.Frame;

/**
 * Changes the owning user and group of the selected objects in a ChangeOwnershipDialog
 * (ChangeOwnershipAction hands it the selection's contexts and its frame).
 */
public class ChangeOwnershipCommand extends AbstractAIFCommand
{
    public ChangeOwnershipCommand(AIFComponentContext[] targets, Frame parent)
    {
        setRunnable(new ChangeOwnershipDialog(targets, parent));
    }
}
