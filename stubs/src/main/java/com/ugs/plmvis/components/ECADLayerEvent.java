package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ECADLayerEvent.
 */
public class ECADLayerEvent extends EventBase
{
    public ECADLayerEvent(Object source)
    {
        super(source);
    }

    public String getEventType()
    {
        return null;
    }
}
