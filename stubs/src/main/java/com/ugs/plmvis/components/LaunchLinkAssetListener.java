package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: LaunchLinkAssetListener.
 */
public interface LaunchLinkAssetListener extends EventListener
{
    void launchLinkAsset(LaunchLinkAssetEvent event);
}
