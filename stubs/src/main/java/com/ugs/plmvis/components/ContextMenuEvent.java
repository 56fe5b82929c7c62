package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ContextMenuEvent, sent by the viewer with the values
 * its getters return.
 */
public class ContextMenuEvent extends EventBase
{
    private final String menuID;
    private final String partName;

    public ContextMenuEvent(Object source, String menuID, String partName)
    {
        super(source);
        this.menuID = menuID;
        this.partName = partName;
    }

    public String getMenuID()
    {
        return menuID;
    }

    public String getPartName()
    {
        return partName;
    }
}
