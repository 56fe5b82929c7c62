package com.teamcenter.rac.common.tcviewer;

import java.util.EventListener;

/**
 * Listener of a viewer selection model: told of each selection change, and of the start and end
 * of a group of changes made at once.
 */
public interface ViewerSelectionListener extends EventListener
{
    void selectionChanged(ViewSelectionEvent event);

    void groupSelectionStart();

    void groupSelectionEnd();
}
