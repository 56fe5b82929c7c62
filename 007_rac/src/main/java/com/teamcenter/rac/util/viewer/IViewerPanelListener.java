/*
 * Is told which sub-viewer a panel has loaded.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerPanelListener
{
    public abstract void panelLoaded(ISubViewer isubviewer);
}
