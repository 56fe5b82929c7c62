package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: LaunchGeometryAssetListener.
 */
public interface LaunchGeometryAssetListener extends EventListener
{
    void launchGeometryAsset(LaunchGeometryAssetEvent evt);
}
