package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ClearanceResultLoadEvent.
 */
public class ClearanceResultLoadEvent
{
    public String getPartName1()
    {
        return null;
    }

    public String getPartName2()
    {
        return null;
    }
}
