package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VolumeManipulatorEvent, sent by the viewer with the values
 * its getters return.
 */
public class VolumeManipulatorEvent extends EventBase
{
    public VolumeManipulatorEvent(Object source)
    {
        super(source);

    }
}
