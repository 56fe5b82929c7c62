package com.teamcenter.rac.common.tcviewer;

/**
 * Listener told when a viewer is ready.
 */
public interface ViewerReadyListenerInterface
{
    void fireViewerReady(ViewerReadyEvent event);
}
