package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FaceNormalEvent.
 */
public class FaceNormalEvent
{
    public Object getNormal()
    {
        return null;
    }

    public Object getPoint()
    {
        return null;
    }
}
