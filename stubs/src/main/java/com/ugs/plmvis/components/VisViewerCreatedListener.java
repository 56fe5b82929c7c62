package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisViewerCreatedListener.
 */
public interface VisViewerCreatedListener extends EventListener
{
    void ViewerCreatedFromVis(VisViewerCreatedEvent event);
}
