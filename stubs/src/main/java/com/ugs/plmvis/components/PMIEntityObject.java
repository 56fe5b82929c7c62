package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PMIEntityObject.
 */
public class PMIEntityObject
{
    public int getOccurrenceKey()
    {
        return 0;
    }

    public int getType()
    {
        return 0;
    }
}
