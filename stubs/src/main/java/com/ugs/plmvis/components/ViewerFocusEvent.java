package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerFocusEvent, sent by a viewer whose focus
 * changes. getViewerBaseBean is the viewer bean that has the focus now (null when the sender lost it or is
 * not a viewer bean).
 */
public class ViewerFocusEvent extends EventBase
{
    private final ViewerBaseBean viewerBaseBean;

    public ViewerFocusEvent(Object source, ViewerBaseBean viewerBaseBean)
    {
        super(source);
        this.viewerBaseBean = viewerBaseBean;
    }

    /** Sent by the source when it gains (true) or loses (false) the focus. */
    public ViewerFocusEvent(Object source, boolean focus)
    {
        this(source, focus && source instanceof ViewerBaseBean ? (ViewerBaseBean) source : null);
    }

    public ViewerBaseBean getViewerBaseBean()
    {
        return viewerBaseBean;
    }
}
