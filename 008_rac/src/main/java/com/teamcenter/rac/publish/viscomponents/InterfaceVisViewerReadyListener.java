package com.teamcenter.rac.publish.viscomponents;

import com.ugs.plmvis.components.ViewerBaseBean;

import java.util.EventListener;

/**
 * Told once a viewer is initialized and can load its file.
 */
public interface InterfaceVisViewerReadyListener extends EventListener
{
    void visViewerReady(ViewerBaseBean viewerBase);
}
