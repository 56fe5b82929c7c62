package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartContextEvent.
 */
public class PartContextEvent
{
    public String getPart()
    {
        return null;
    }

    public java.awt.Point getPoint()
    {
        return null;
    }
}
