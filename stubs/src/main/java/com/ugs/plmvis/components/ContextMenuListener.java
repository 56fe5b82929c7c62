package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ContextMenuListener.
 */
public interface ContextMenuListener extends EventListener
{
    void ContextMenuItemSelected(ContextMenuEvent event);
}
