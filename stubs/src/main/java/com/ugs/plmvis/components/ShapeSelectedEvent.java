package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ShapeSelectedEvent.
 */
public class ShapeSelectedEvent
{
    public Object getIViewerBase()
    {
        return null;
    }

    public boolean getSource()
    {
        return false;
    }
}
