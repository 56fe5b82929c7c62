package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisibilityChangeEvent.
 */
public class VisibilityChangeEvent
{
    public String getPart()
    {
        return null;
    }

    public boolean getVisible()
    {
        return false;
    }
}
