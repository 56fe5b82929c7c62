/*
 * Notifies a listener once a ISubViewer panel has loaded.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerPanelListener
{

    void panelLoaded(ISubViewer isubviewer);
}
