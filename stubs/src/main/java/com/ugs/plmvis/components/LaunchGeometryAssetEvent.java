package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: LaunchGeometryAssetEvent, sent by the viewer with the values
 * its getters return.
 */
public class LaunchGeometryAssetEvent extends EventBase
{
    public LaunchGeometryAssetEvent(Object source)
    {
        super(source);
    }
}
