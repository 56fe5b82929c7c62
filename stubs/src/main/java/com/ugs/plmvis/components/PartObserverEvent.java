package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartObserverEvent, sent by the viewer with the values
 * its getters return.
 */
public class PartObserverEvent extends EventBase
{
    private final int numParts;
    private final int[] parts;
    private final long type;

    public PartObserverEvent(Object source, int numParts, int[] parts, long type)
    {
        super(source);
        this.numParts = numParts;
        this.parts = parts;
        this.type = type;
    }

    public int getNumParts()
    {
        return numParts;
    }

    public int[] getParts()
    {
        return parts;
    }

    public long getType()
    {
        return type;
    }
}
