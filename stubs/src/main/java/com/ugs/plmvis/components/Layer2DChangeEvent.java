package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Layer2DChangeEvent, a markup layer of a 2D view
 * changed; the change type is "LAYERMODIFIED" or "LAYERSAVED".
 */
public class Layer2DChangeEvent extends EventBase
{
    private final String changeType;

    public Layer2DChangeEvent(Object source, String changeType)
    {
        super(source);
        this.changeType = changeType;
    }

    public String getChangeType()
    {
        return changeType;
    }
}
