package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PageLaunchListener.
 */
public interface PageLaunchListener extends EventListener
{
    void pageLaunched(PageLaunchEvent event);
}
