package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FaceNormalEvent, sent by the viewer with the values
 * its getters return.
 */
public class FaceNormalEvent extends EventBase
{
    private final Object normal;
    private final Object point;

    public FaceNormalEvent(Object source, Object normal, Object point)
    {
        super(source);
        this.normal = normal;
        this.point = point;
    }

    public Object getNormal()
    {
        return normal;
    }

    public Object getPoint()
    {
        return point;
    }
}
