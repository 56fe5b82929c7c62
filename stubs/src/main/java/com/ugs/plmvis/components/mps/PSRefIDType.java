package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PSRefIDType.
 */
public class PSRefIDType
{
    public int getTypeID()
    {
        return 0;
    }
}
