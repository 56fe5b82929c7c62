package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: MPSStdProperty.
 */
public class MPSStdProperty
{
    public int getTypeID()
    {
        return 0;
    }
}
