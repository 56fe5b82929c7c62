package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: CoordinateSystemEvent.
 */
public class CoordinateSystemEvent
{
    public long getCoordinateSystemId()
    {
        return 0;
    }

    public String getEventType()
    {
        return null;
    }
}
