package com.teamcenter.rac.aif.kernel.jobs;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * The scheduling rule of the operation jobs: it contains and conflicts only with itself, so the
 * jobs that carry the same rule run one at a time.
 */
public class AIFOperationJobRule implements ISchedulingRule
{
    @Override
    public boolean contains(ISchedulingRule rule)
    {
        return rule == this;
    }

    @Override
    public boolean isConflicting(ISchedulingRule rule)
    {
        return rule == this;
    }
}
