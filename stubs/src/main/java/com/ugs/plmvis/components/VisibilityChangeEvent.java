package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisibilityChangeEvent, sent by the viewer with the values
 * its getters return.
 */
public class VisibilityChangeEvent extends EventBase
{
    private final String part;
    private final boolean visible;

    public VisibilityChangeEvent(Object source, String part, boolean visible)
    {
        super(source);
        this.part = part;
        this.visible = visible;
    }

    public String getPart()
    {
        return part;
    }

    public boolean getVisible()
    {
        return visible;
    }
}
