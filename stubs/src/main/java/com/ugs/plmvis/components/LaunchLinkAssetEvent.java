package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: LaunchLinkAssetEvent.
 */
public class LaunchLinkAssetEvent
{
    public String getExtension()
    {
        return null;
    }

    public String getNamedReference()
    {
        return null;
    }

    public String getUID()
    {
        return null;
    }
}
