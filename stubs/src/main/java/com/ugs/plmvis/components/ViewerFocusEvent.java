package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerFocusEvent, sent by the viewer with the values
 * its getters return.
 */
public class ViewerFocusEvent extends EventBase
{
    private final boolean viewerBaseBean;

    public ViewerFocusEvent(Object source, boolean viewerBaseBean)
    {
        super(source);
        this.viewerBaseBean = viewerBaseBean;
    }

    public boolean getViewerBaseBean()
    {
        return viewerBaseBean;
    }
}
