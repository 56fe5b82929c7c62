package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartObserverEvent.
 */
public class PartObserverEvent
{
    public Object getNumParts()
    {
        return null;
    }

    public int[] getParts()
    {
        return null;
    }

    public long getType()
    {
        return 0;
    }
}
