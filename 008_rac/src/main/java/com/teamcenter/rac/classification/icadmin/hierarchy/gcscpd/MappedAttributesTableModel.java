package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import javax.swing.table.DefaultTableModel;

/**
 * The attributes of the connection type of the selected connection point definition, one row
 * each: attribute id, name, comparison operator and the mapping onto class attributes. Only the
 * mapping can be edited, and only while the definitions may be edited.
 */
@SuppressWarnings("serial")
public class MappedAttributesTableModel extends DefaultTableModel
{
    protected static final int ColumnAttributeID = 0;

    protected static final int ColumnAttributeName = 1;

    protected static final int ColumnComparisonOperator = 2;

    protected static final int ColumnMapping = 3;

    protected static final int ColumnCount = 4;

    private static final String[] COLUMN_KEYS = { "MappedAttributesColumnAttributeID", "MappedAttributesColumnAttributeName",
            "MappedAttributesColumnComparisonOperator", "MappedAttributesColumnMapping" };

    protected CPDController m_CPDController;

    public MappedAttributesTableModel(CPDController cPDController)
    {
        super();
        m_CPDController = cPDController;
        setDataVector(new Object[0][], getTableHeader());
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return column == ColumnMapping && m_CPDController.isEditAllowed();
    }

    @Override
    public String getColumnName(int column)
    {
        return column >= 0 && column < ColumnCount ? m_CPDController.getPropertiesController().getName(COLUMN_KEYS[column]) : super.getColumnName(column);
    }

    public Object[] getTableHeader()
    {
        Object[] header = new Object[ColumnCount];
        for (int i = 0; i < ColumnCount; i++)
        {
            header[i] = getColumnName(i);
        }
        return header;
    }

    /** Replaces all rows (none for null), keeping the four columns. */
    public void setDataVector(Object[][] rows)
    {
        setDataVector(rows == null ? new Object[0][] : rows, getTableHeader());
    }
}
