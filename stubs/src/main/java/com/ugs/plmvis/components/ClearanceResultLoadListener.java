package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ClearanceResultLoadListener.
 */
public interface ClearanceResultLoadListener extends EventListener
{
    void ClearanceResultLoaded(ClearanceResultLoadEvent event);
}
