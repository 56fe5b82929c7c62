package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ObjectsSelectedListener.
 */
public interface ObjectsSelectedListener extends EventListener
{
    void objectsSelected(ObjectsSelectedEvent event, String[] objects);
}
