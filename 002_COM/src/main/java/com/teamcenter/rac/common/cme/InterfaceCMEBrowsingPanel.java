package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import javax.swing.JTable;

/**
 * A panel that browses objects in a table and can show the data panel beside it.
 */
public interface InterfaceCMEBrowsingPanel
{
    /**
     * The objects selected.
     */
    InterfaceAIFComponent[] getSelected();

    /**
     * The table the objects are browsed in.
     */
    JTable getBrowsingTable();

    /**
     * Shows or hides the data panel of the panel.
     */
    void setDataPanelStatus(boolean shown);

    boolean getDataPanelStatus();

    /**
     * Reads the objects shown again.
     */
    void refresh();
}
