package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PutFileListener.
 */
public interface PutFileListener extends EventListener
{
    void PutFile(PutFileEvent event);
}
