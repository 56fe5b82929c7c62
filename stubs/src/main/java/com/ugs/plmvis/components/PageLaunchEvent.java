package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PageLaunchEvent.
 */
public class PageLaunchEvent extends EventBase
{
    public String getAppID()
    {
        return null;
    }
}
