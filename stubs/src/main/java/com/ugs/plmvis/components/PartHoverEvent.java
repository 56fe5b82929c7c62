package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartHoverEvent, sent by the viewer with the values
 * its getters return.
 */
public class PartHoverEvent extends EventBase
{
    private final String part;
    private final java.awt.Point point;

    public PartHoverEvent(Object source, String part, java.awt.Point point)
    {
        super(source);
        this.part = part;
        this.point = point;
    }

    public String getPart()
    {
        return part;
    }

    public java.awt.Point getPoint()
    {
        return point;
    }
}
