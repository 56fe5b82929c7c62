package com.teamcenter.rac.activity;

import org.eclipse.swt.graphics.Image;

/**
 * An operation the user ran (such as a cut, copy or delete), when, and the objects it worked on.
 */
public interface IActivity
{
    String getName();

    Image getImage();

    /**
     * @return when the activity started, in milliseconds since the epoch
     */
    long getTime();

    int getNumActivityDetails();

    IActivityDetail getActivityDetailAt(int index);

    void addActivityDetail(IActivityDetail detail);

    /**
     * Whether one of its objects raised an error.
     */
    boolean hasFailureDetails();
}
