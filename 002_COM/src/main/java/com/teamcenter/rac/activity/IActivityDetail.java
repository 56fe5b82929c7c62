package com.teamcenter.rac.activity;

import org.eclipse.swt.graphics.Image;

/**
 * One object an activity worked on, with the errors it raised for it.
 */
public interface IActivityDetail
{
    String getName();

    Image getImage();

    int[] getErrorCodes();

    int[] getErrorSeverities();

    String[] getErrorStrings();
}
