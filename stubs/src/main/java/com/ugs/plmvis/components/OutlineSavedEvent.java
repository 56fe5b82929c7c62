package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: OutlineSavedEvent, sent by the viewer with the values
 * its getters return.
 */
public class OutlineSavedEvent extends EventBase
{
    public OutlineSavedEvent(Object source)
    {
        super(source);

    }
}
