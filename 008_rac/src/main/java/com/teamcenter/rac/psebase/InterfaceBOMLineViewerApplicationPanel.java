package com.teamcenter.rac.psebase;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;

import javax.swing.JPanel;

/**
 * The application panel of an application that shows BOM lines in a tree table and a viewer.
 */
public interface InterfaceBOMLineViewerApplicationPanel
{
    AbstractBOMLineViewerApplication getBOMLineViewerApplication();

    /**
     * The viewer panel of the lines.
     */
    AbstractBOMTreeViewPanel getAbstractViewer();

    BOMTreeTable getActiveBOMTreeTable();

    int getIndexActiveBOMTreeTable();

    JPanel getActivePanel();

    void createWorkingPanel();

    boolean canViewBOMLine();

    void setPortalViewerStatus(boolean status);

    /**
     * Opens the item with the given id in a new window configured by the revision rule, with the
     * named values set.
     */
    void createOpenWindow(String itemId, TCComponentRevisionRule revRule, String g, String[] names, String[] values);
}
