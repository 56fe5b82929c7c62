package com.teamcenter.rac.common.cme;

/**
 * A data sub panel that holds a viewer: it tells the focus handler when its viewer gets or loses
 * the focus.
 */
public interface InterfaceViewerSubPanel
{
    void setViewerFocusHandler(InterfaceViewerFocusHandler viewerFocusHandler);
}
