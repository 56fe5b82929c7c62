package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: CoordinateSystemListener.
 */
public interface CoordinateSystemListener extends EventListener
{
    void CoordinateSystemChanged(CoordinateSystemEvent event);
}
