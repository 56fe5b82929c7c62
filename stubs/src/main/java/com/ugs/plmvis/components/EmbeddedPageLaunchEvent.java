package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: EmbeddedPageLaunchEvent.
 */
public class EmbeddedPageLaunchEvent extends EventBase
{
    public String getFile()
    {
        return null;
    }
}
