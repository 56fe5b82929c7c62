package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ShapeSelectionListener.
 */
public interface ShapeSelectionListener extends EventListener
{
    void shapeSelected(ShapeSelectedEvent evt);
}
