package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ToolbarButtonPressListener.
 */
public interface ToolbarButtonPressListener extends EventListener
{
    void toolbarButtonPress(ToolbarButtonPressEvent event);
}
