package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisViewerCreatedEvent, sent by the viewer with the values
 * its getters return.
 */
public class VisViewerCreatedEvent extends EventBase
{
    private final IViewerLite compareViewSource2;
    private final ViewerBaseBean viewerBaseBean;

    public VisViewerCreatedEvent(Object source, IViewerLite compareViewSource2, ViewerBaseBean viewerBaseBean)
    {
        super(source);
        this.compareViewSource2 = compareViewSource2;
        this.viewerBaseBean = viewerBaseBean;
    }

    public IViewerLite getCompareViewSource2()
    {
        return compareViewSource2;
    }

    public ViewerBaseBean getViewerBaseBean()
    {
        return viewerBaseBean;
    }
}
