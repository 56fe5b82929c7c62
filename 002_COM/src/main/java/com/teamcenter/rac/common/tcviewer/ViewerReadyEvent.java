package com.teamcenter.rac.common.tcviewer;

/**
 * Tells that the viewer of a structure application is ready to show lines.
 */
public class ViewerReadyEvent
{
    private final long when = System.currentTimeMillis();

    public long getWhen()
    {
        return when;
    }
}
