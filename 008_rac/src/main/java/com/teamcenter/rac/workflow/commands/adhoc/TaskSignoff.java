package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;

/**
 * A signoff of a task together with the action the signer is asked for (review, acknowledge or
 * notify, as the adhoc panels number them).
 */
public class TaskSignoff
{
    private final TCComponentTask task;
    private final TCComponentSignoff signoff;
    private final int type;

    public TaskSignoff(TCComponentTask task, TCComponentSignoff signoff, int type)
    {
        this.task = task;
        this.signoff = signoff;
        this.type = type;
    }

    public TCComponentTask getTask()
    {
        return task;
    }

    public TCComponentSignoff getSignoff()
    {
        return signoff;
    }

    /**
     * The action asked for.
     */
    public int getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return signoff != null ? signoff.toString() : ""; //$NON-NLS-1$
    }
}
