package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FaceNormalListener.
 */
public interface FaceNormalListener extends EventListener
{
    void facePicked(FaceNormalEvent event);
}
