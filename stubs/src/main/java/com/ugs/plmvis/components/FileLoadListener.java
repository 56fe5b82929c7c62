package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FileLoadListener.
 */
public interface FileLoadListener extends EventListener
{
    void fileLoaded(FileLoadEvent evt);
}
