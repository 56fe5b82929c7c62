package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VolumeManipulatorListener.
 */
public interface VolumeManipulatorListener extends EventListener
{
    void manipulatorEvent(VolumeManipulatorEvent event);
}
