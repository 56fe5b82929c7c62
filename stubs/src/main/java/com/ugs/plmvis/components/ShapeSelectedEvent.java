package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ShapeSelectedEvent, sent by the viewer with the values
 * its getters return.
 */
public class ShapeSelectedEvent extends EventBase
{
    public ShapeSelectedEvent(Object source)
    {
        super(source);
    }
}
