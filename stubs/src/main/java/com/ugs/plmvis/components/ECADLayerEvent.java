package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ECADLayerEvent, the markups of an ECAD view
 * changed; the event type is "UNSAVED_MARKUPS" or "MARKUPS_SAVED".
 */
public class ECADLayerEvent extends EventBase
{
    private final String eventType;

    public ECADLayerEvent(Object source, String eventType)
    {
        super(source);
        this.eventType = eventType;
    }

    public String getEventType()
    {
        return eventType;
    }
}
