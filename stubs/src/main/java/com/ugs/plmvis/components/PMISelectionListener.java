package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PMISelectionListener.
 */
public interface PMISelectionListener extends EventListener
{
    void PMISelection(PMISelectionEvent event);
}
