package com.ugs.plmvis.components;

import java.util.EventObject;

/**
 * Stand-in for the 3D/2D viewer library, outside code: EventBase, the base of the viewer's
 * events. The source is the viewer that sends the event.
 */
public class EventBase extends EventObject
{
    public EventBase(Object source)
    {
        super(source);
    }

    /**
     * The viewer bean that sent the event.
     */
    public Viewer3DBean getIViewerBase()
    {
        return (Viewer3DBean) getSource();
    }
}
