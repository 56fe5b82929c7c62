package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: CoordinateSystemEvent, sent by the viewer with the values
 * its getters return.
 */
public class CoordinateSystemEvent extends EventBase
{
    private final long coordinateSystemId;
    private final String eventType;

    public CoordinateSystemEvent(Object source, long coordinateSystemId, String eventType)
    {
        super(source);
        this.coordinateSystemId = coordinateSystemId;
        this.eventType = eventType;
    }

    public long getCoordinateSystemId()
    {
        return coordinateSystemId;
    }

    public String getEventType()
    {
        return eventType;
    }
}
