package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PreSelectionChangedListener.
 */
public interface PreSelectionChangedListener extends EventListener
{
    void selectionChanged(PreSelectionChangedEvent event, String[] partNames);
}
