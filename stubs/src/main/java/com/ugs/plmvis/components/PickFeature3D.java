package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PickFeature3D.
 */
public class PickFeature3D
{
    private boolean toolbarVisible;

    public void setToolbarVisible(boolean flag)
    {
        this.toolbarVisible = flag;
    }
}
