package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The table of the target class's attributes in the view's attribute mapping: the first column holds the source attribute mapped to each target attribute. The mapping cell may be typed in while the hierarchy is in an edit mode (4 or 8); the other cells are shown only.
 */
public class TargetTableModel extends DefaultTableModel
{
    private ICAHierarchyContext iCAHierarchyContext;
    private JTable jTable;

    public TargetTableModel(ICAHierarchyContext iCAHierarchyContext, JTable jTable)
    {
        this.iCAHierarchyContext = iCAHierarchyContext;
        this.jTable = jTable;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        int mode = iCAHierarchyContext.getMode();
        return column == 0 && (mode == 4 || mode == 8);
    }

    /**
     * Removes all rows (the columns stay) and the table's selection.
     */
    public void clear()
    {
        if (jTable.isEditing())
            jTable.getCellEditor().cancelCellEditing();
        jTable.clearSelection();
        setRowCount(0);
    }
}
