package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartHoverEvent, sent by the viewer with the values
 * its getters return.
 */
public class PartHoverEvent extends EventBase
{
    private final String part;
    private final Object point;

    public PartHoverEvent(Object source, String part, Object point)
    {
        super(source);
        this.part = part;
        this.point = point;
    }

    public String getPart()
    {
        return part;
    }

    public Object getPoint()
    {
        return point;
    }
}
