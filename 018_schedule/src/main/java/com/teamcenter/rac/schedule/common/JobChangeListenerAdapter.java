package com.teamcenter.rac.schedule.common;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;

/**
 * A job listener that ignores every change; subclasses override the ones they need.
 */
public class JobChangeListenerAdapter implements IJobChangeListener
{
    public void aboutToRun(IJobChangeEvent event)
    {
    }

    public void awake(IJobChangeEvent event)
    {
    }

    public void done(IJobChangeEvent event)
    {
    }

    public void running(IJobChangeEvent event)
    {
    }

    public void scheduled(IJobChangeEvent event)
    {
    }

    public void sleeping(IJobChangeEvent event)
    {
    }
}
