package com.teamcenter.rac.publish.viscomponents;

import javax.swing.JPanel;

/**
 * A viewer of the publishing panels that takes part in the focus management: the UI update task keeps the
 * commands of the panel that contains the focused viewer up to date.
 */
public interface InterfaceFocusableVisViewer
{
    /** The publishing panel that shows this viewer. */
    JPanel getContainingPanel();

    boolean isViewerInitialized();
}
