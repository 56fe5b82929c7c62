package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The table of the source class's attributes in the view's attribute mapping: rows of id, name, annotation and format, filled by the mapping panel; the user only selects them, no cell is edited.
 */
public class SourceTableModel extends DefaultTableModel
{
    private ICAHierarchyContext iCAHierarchyContext;
    private JTable jTable;

    public SourceTableModel(ICAHierarchyContext iCAHierarchyContext, JTable jTable)
    {
        this.iCAHierarchyContext = iCAHierarchyContext;
        this.jTable = jTable;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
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
