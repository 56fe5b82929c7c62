package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponentTask;

import java.awt.Frame;

/**
 * The command that PerformAction opens for a perform-signoff task (its performCommand_EPMPerformSignoffTask key):
 * the signoff dialog of that task.
 */
public class NewPerformSignoffCommand extends AbstractAIFCommand
{
    public NewPerformSignoffCommand(Frame parent, TCComponentTask task)
    {
        setRunnable(new NewPerformSignoffDialog(parent, task));
    }
}
