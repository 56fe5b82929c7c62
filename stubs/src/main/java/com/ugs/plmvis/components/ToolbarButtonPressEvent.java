package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ToolbarButtonPressEvent.
 */
public class ToolbarButtonPressEvent
{
    public int getCommandID()
    {
        return 0;
    }

    public String getEnglishToolbarName()
    {
        return null;
    }
}
