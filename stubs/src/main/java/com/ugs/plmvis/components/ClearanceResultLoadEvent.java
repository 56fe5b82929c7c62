package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ClearanceResultLoadEvent, sent by the viewer with the values
 * its getters return.
 */
public class ClearanceResultLoadEvent extends EventBase
{
    private final String partName1;
    private final String partName2;

    public ClearanceResultLoadEvent(Object source, String partName1, String partName2)
    {
        super(source);
        this.partName1 = partName1;
        this.partName2 = partName2;
    }

    public String getPartName1()
    {
        return partName1;
    }

    public String getPartName2()
    {
        return partName2;
    }
}
