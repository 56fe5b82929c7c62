package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: XFormDialogEvent, sent by the viewer with the values
 * its getters return.
 */
public class XFormDialogEvent extends EventBase
{
    private final String eventType;

    public XFormDialogEvent(Object source, String eventType)
    {
        super(source);
        this.eventType = eventType;
    }

    public String getEventType()
    {
        return eventType;
    }
}
