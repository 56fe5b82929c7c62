/*
 * A default list selection model that keeps the structure table it was made for.
 */
package com.teamcenter.rac.pse.common;

import javax.swing.DefaultListSelectionModel;

public class BOMListSelectionModel extends DefaultListSelectionModel
{
    private BOMTreeTable bOMTreeTable;

    public BOMListSelectionModel(BOMTreeTable bOMTreeTable)
    {
        this.bOMTreeTable = bOMTreeTable;
    }

}
