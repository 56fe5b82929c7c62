/*
 * A JTable subclass that keeps the inertia model of RollupTemplateDialog and an edit-mode flag,
 * which setTableEditMode switches.
 */
package com.teamcenter.rac.pse.dialogs;

import javax.swing.JTable;

public class RollupTemplateInertiaTable extends JTable
{
    private RollupTemplateDialog.RollupTemplateInertiaModel rollupTemplateInertiaModel;
    private boolean tableEditMode;

    public RollupTemplateInertiaTable(RollupTemplateDialog.RollupTemplateInertiaModel rollupTemplateInertiaModel)
    {
        this.rollupTemplateInertiaModel = rollupTemplateInertiaModel;
    }

    public void packColumns()
    {
    }

    public void setTableEditMode(boolean flag)
    {
        this.tableEditMode = flag;
    }
}
