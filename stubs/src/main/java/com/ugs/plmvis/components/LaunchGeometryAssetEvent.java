package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: LaunchGeometryAssetEvent.
 */
public class LaunchGeometryAssetEvent
{
    public boolean getSource()
    {
        return false;
    }
}
