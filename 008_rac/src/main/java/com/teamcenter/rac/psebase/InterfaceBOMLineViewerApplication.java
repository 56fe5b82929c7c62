package com.teamcenter.rac.psebase;

import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;

/**
 * An application that shows BOM lines in a viewer panel.
 */
public interface InterfaceBOMLineViewerApplication
{
    /**
     * The viewer panel of the lines, or null while there is none.
     */
    AbstractBOMTreeViewPanel getAbstractViewer();

    /**
     * Whether the transform (reposition) dialog is shown.
     */
    boolean getBOMXformDlgState();

    /**
     * Deselects every line in the viewer.
     */
    void clearSelection();
}
