package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Launch2DAssetListener.
 */
public interface Launch2DAssetListener extends EventListener
{
    void Launch2DAsset(Launch2DAssetEvent event);
}
