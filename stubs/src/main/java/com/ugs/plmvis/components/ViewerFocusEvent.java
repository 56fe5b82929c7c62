package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerFocusEvent.
 */
public class ViewerFocusEvent
{
    public boolean getViewerBaseBean()
    {
        return false;
    }
}
