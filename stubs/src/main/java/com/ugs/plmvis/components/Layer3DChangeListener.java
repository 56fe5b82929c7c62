package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Layer3DChangeListener.
 */
public interface Layer3DChangeListener extends EventListener
{
}
