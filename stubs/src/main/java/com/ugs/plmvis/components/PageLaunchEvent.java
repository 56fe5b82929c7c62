package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PageLaunchEvent, sent by the viewer with the values
 * its getters return.
 */
public class PageLaunchEvent extends EventBase
{
    private final String appID;

    public PageLaunchEvent(Object source, String appID)
    {
        super(source);
        this.appID = appID;
    }

    public String getAppID()
    {
        return appID;
    }
}
