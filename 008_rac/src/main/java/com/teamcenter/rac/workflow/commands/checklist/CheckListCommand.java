package com.teamcenter.rac.workflow.commands.checklist;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentTask;

import java.awt.Frame;

/**
 * The command that PerformAction opens for a task the user completes (its performCommand_EPMTask key): the
 * check-list dialog of that task, whose OK completes it, or reports it unable to complete, and closes the dialog.
 */
public class CheckListCommand extends AbstractAIFCommand
{
    public CheckListCommand(Frame parent, TCComponentTask task)
    {
        AbstractAIFDialog dialog = new AbstractAIFDialog(parent, false)
        {
        };
        dialog.setTitle(task.toString());
        dialog.getContentPane().add(new CheckListPanel(parent instanceof AIFDesktop ? (AIFDesktop) parent : null, dialog, task));
        setRunnable(dialog);
    }
}
