package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Layer2DChangeListener.
 */
public interface Layer2DChangeListener extends EventListener
{
    void Layer2DChanged(Layer2DChangeEvent event);
}
