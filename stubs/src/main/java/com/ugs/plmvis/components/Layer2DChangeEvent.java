package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Layer2DChangeEvent.
 */
public class Layer2DChangeEvent extends EventBase
{
    public Layer2DChangeEvent(Object source)
    {
        super(source);
    }

    public String getChangeType()
    {
        return null;
    }
}
