package com.teamcenter.rac.activity;

/**
 * Told when the activities of the activity service change.
 */
public interface IActivityChangeListener
{
    void activityChanged(ActivityChangeEvent event);
}
