package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ExportImageListener.
 */
public interface ExportImageListener extends EventListener
{
    void exportedImage(ExportImageEvent event);
}
