package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ContextMenuEvent.
 */
public class ContextMenuEvent
{
    public String getMenuID()
    {
        return null;
    }

    public String getPartName()
    {
        return null;
    }
}
