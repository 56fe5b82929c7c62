package com.teamcenter.rac.common.cme;

/**
 * Told when the focus moves to or from a viewer, so that the application can make the right panel
 * active.
 */
public interface InterfaceViewerFocusHandler
{
    void handleFocusChange();
}
