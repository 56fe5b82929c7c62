package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Layer3DChangeEvent.
 */
public class Layer3DChangeEvent extends EventBase
{
    public Layer3DChangeEvent(Object source)
    {
        super(source);
    }

    public String getEventType()
    {
        return null;
    }
}
