package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ContextMenuEvent, sent by the viewer with the values
 * its getters return.
 */
public class ContextMenuEvent extends EventBase
{
    private final int menuID;
    private final String partName;

    public ContextMenuEvent(Object source, int menuID, String partName)
    {
        super(source);
        this.menuID = menuID;
        this.partName = partName;
    }

    public int getMenuID()
    {
        return menuID;
    }

    public String getPartName()
    {
        return partName;
    }
}
