package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: TC2DSnapshots.
 */
public class TC2DSnapshots
{
    public boolean getToolbarName()
    {
        return false;
    }

    public void setButtonEnabledByID(int index, boolean flag)
    {
    }

    public void setButtonVisibleByID(int index, boolean flag)
    {
    }
}
