package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: OutlineSavedListener.
 */
public interface OutlineSavedListener extends EventListener
{
    void OutlineSaved(OutlineSavedEvent event);
}
