package com.teamcenter.rac.services;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Registered as the IProgressCheckingService. A marked edit counts as running until the job
 * manager has no job left to run.
 */
public class ProgressCheckingService implements IProgressCheckingService
{
    private volatile boolean m_progressing;

    @Override
    public boolean isProgressJobRunning()
    {
        if (m_progressing && Job.getJobManager().isIdle())
        {
            m_progressing = false;
        }
        return m_progressing;
    }

    @Override
    public void setProgressing(boolean progressing)
    {
        m_progressing = progressing;
    }
}
