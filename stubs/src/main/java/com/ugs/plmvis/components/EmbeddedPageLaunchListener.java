package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: EmbeddedPageLaunchListener.
 */
public interface EmbeddedPageLaunchListener extends EventListener
{
    void embeddedPageLaunched(EmbeddedPageLaunchEvent event);
}
