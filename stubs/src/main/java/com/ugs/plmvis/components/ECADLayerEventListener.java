package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ECADLayerEventListener.
 */
public interface ECADLayerEventListener extends EventListener
{
    void ECADLayerEventChanged(ECADLayerEvent event);
}
