package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PreSelectionChangedEvent, sent by the viewer with the values
 * its getters return.
 */
public class PreSelectionChangedEvent extends EventBase
{
    public PreSelectionChangedEvent(Object source)
    {
        super(source);

    }
}
