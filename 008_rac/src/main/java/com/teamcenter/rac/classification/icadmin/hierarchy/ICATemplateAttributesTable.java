package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject.InterfaceICSAttribute;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The attributes of a class with the template column each is mapped to: one row per attribute,
 * column 0 the attribute, column 1 the mapped column (an ICAPFTColumnDescriptor) or null. Rows
 * are found by attribute id and by the attribute's default column name.
 */
public class ICATemplateAttributesTable extends JTable
{
    private static final long serialVersionUID = 1L;

    /** Row of each attribute's default column name. */
    public HashMap<String, Integer> m_defaultColumnNameToRow = new HashMap<String, Integer>();
    private final HashMap<Integer, Integer> m_attrIdToRow = new HashMap<Integer, Integer>();
    private InterfaceICSAttribute[] attributes;
    private boolean editable;

    public ICATemplateAttributesTable()
    {
        Registry registry = Registry.getRegistry(ICATemplateAttributesTable.class);
        setModel(new DefaultTableModel(new Object[] { registry.getString("ICAPFTMapping.attribute.COLUMN", "Attribute"),
                registry.getString("ICAPFTMapping.pftColumn.COLUMN", "Template Column") }, 0)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setDragEnabled(true);
    }

    /** One row per attribute, unmapped, shown as "id name". */
    public void setAttributes(InterfaceICSAttribute[] iCSAttributes)
    {
        this.attributes = iCSAttributes;
        DefaultTableModel model = (DefaultTableModel) getModel();
        model.setRowCount(0);
        m_attrIdToRow.clear();
        m_defaultColumnNameToRow.clear();
        for (int row = 0; iCSAttributes != null && row < iCSAttributes.length; row++)
        {
            InterfaceICSAttribute attribute = iCSAttributes[row];
            model.addRow(new Object[] { attribute.getAttributeId() + " " + attribute.getName(), null });
            m_attrIdToRow.put(attribute.getAttributeId(), row);
            String defaultColumn = attribute.getDefaultColumnName();
            if (defaultColumn != null && defaultColumn.length() > 0)
                m_defaultColumnNameToRow.put(defaultColumn, row);
        }
    }

    /** Row of each attribute id. */
    public HashMap getAttrIdToRow()
    {
        return m_attrIdToRow;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
        setDragEnabled(flag);
    }

    /** True when a selected row holds a mapped column. */
    public boolean atLeastOneMappedAttributeSelected()
    {
        for (int row : getSelectedRows())
            if (getModel().getValueAt(row, 1) != null)
                return true;
        return false;
    }

    /** True when some attribute is mapped. */
    public boolean mappedAttributesExist()
    {
        for (int row = 0; row < getModel().getRowCount(); row++)
            if (getModel().getValueAt(row, 1) != null)
                return true;
        return false;
    }

    /** True when one of the columns is the default column of an attribute. */
    public boolean defaultMappingIsPossible(Object[] columns)
    {
        for (int i = 0; columns != null && i < columns.length; i++)
            if (columns[i] instanceof ICAPFTColumnDescriptor
                    && m_defaultColumnNameToRow.containsKey(((ICAPFTColumnDescriptor) columns[i]).getName()))
                return true;
        return false;
    }

    /**
     * Swaps the mapped columns of the dragged row and the row it was dropped on. False when the
     * table is not editable or the drop was on the same or no row.
     */
    public boolean swapMapping(int index)
    {
        if (!editable)
            return false;
        JTable.DropLocation drop = getDropLocation();
        int target = (drop != null) ? drop.getRow() : getSelectedRow();
        DefaultTableModel model = (DefaultTableModel) getModel();
        if (index < 0 || target < 0 || index == target || index >= model.getRowCount() || target >= model.getRowCount())
            return false;
        Object dragged = model.getValueAt(index, 1);
        model.setValueAt(model.getValueAt(target, 1), index, 1);
        model.setValueAt(dragged, target, 1);
        setRowSelectionInterval(target, target);
        return true;
    }
}
