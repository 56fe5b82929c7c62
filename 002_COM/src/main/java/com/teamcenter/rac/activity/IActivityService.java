package com.teamcenter.rac.activity;

/**
 * Keeps the activities of the session, newest first, and tells listeners when they change.
 */
public interface IActivityService
{
    void addActivity(IActivity activity);

    IActivity[] getActivities();

    void clearAllActivities();

    void addActivityChangeListener(IActivityChangeListener listener);

    void removeActivityChangeListener(IActivityChangeListener listener);
}
