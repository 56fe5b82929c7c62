package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartHoverEvent.
 */
public class PartHoverEvent
{
    public String getPart()
    {
        return null;
    }

    public Object getPoint()
    {
        return null;
    }
}
