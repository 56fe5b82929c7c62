package com.teamcenter.rac.activity;

import java.util.EventObject;

/**
 * Tells that the activities of the activity service (the source) changed.
 */
public class ActivityChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public ActivityChangeEvent(Object source)
    {
        super(source);
    }
}
