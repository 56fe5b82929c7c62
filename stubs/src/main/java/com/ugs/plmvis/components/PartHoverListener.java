package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartHoverListener.
 */
public interface PartHoverListener extends EventListener
{
    void partHover(PartHoverEvent ph, boolean inside);
}
