package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VPXForm.
 */
public class VPXForm
{
    public void showTransformationDialog()
    {
    }
}
