package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Launch2DAssetEvent, sent by the viewer with the values
 * its getters return.
 */
public class Launch2DAssetEvent extends EventBase
{
    public Launch2DAssetEvent(Object source)
    {
        super(source);

    }
}
