package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentTask;

/**
 * The dialog in which the user performs the action of a change's workflow task. The viewer keeps
 * it pointed at the task it shows and closes it when that task is gone; what the action asks for
 * is the concrete dialog's part.
 */
public abstract class ECMPerformActionDialog extends AbstractAIFDialog
{
    /**
     * Shows the given task's action.
     */
    public abstract void setTask(TCComponentTask task);

    public void disposeDialog()
    {
        setVisible(false);
        dispose();
    }
}
