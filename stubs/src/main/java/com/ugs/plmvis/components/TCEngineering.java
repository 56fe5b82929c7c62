package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: TCEngineering.
 */
public class TCEngineering
{
    public String getToolbarName()
    {
        return null;
    }

    public void setButtonVisibleByID(int index, boolean flag)
    {
    }
}
