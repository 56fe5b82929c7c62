package com.teamcenter.rac.common.tcviewer;

/**
 * Listener of an embedded browser viewer, told when its document is loaded and unloaded.
 */
public interface INevaViewerCallbackListener
{
    void loadComplete(Object source);

    void unloadComplete(Object source);
}
