package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ExportProductViewListener.
 */
public interface ExportProductViewListener extends EventListener
{
    void productViewExported(ExportProductViewEvent event);
}
