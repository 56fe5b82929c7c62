package com.teamcenter.rac.schedule.common;

import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * The schedule view's name for the job listener whose subclasses override only the changes they
 * need; the platform's JobChangeAdapter does that work.
 */
public class JobChangeListenerAdapter extends JobChangeAdapter
{
}
