package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The column customization menu of the structure tables of Structure Manager (see
 * BOMTreeTableFrozen.createPopupMenu).
 */
public class PSETableColumnCustomizationPopupMenu extends TableColumnCustomizationPopupMenu
{
    private static final long serialVersionUID = 1L;

    public PSETableColumnCustomizationPopupMenu(TCSession session, String type, boolean editable)
    {
        super(session, type, editable);
    }

    public PSETableColumnCustomizationPopupMenu(TCSession session, String type, boolean editable, boolean showOthers)
    {
        super(session, type, editable, showOthers);
    }

    /**
     * A table with all the columns of a frozen structure table, the frozen ones first, over the
     * same rows: what the frozen table and the structure table show side by side as one table, for
     * printing and copying.
     */
    public static class PSECustomizationPopUpHelper extends JTable
    {
        private static final long serialVersionUID = 1L;

        private final BOMTreeTableFrozen m_table;

        public PSECustomizationPopUpHelper(BOMTreeTableFrozen table)
        {
            super(table.getModel(), combinedColumns(table), table.getSelectionModel());
            m_table = table;
            setAutoCreateColumnsFromModel(false);
            setRowHeight(table.getRowHeight());
            setFont(table.getFont());
        }

        private static TableColumnModel combinedColumns(BOMTreeTableFrozen table)
        {
            DefaultTableColumnModel columns = new DefaultTableColumnModel();
            FrozenColumnTable frozen = table.getFrozenTable();
            if (frozen != null)
                copyColumns(frozen.getColumnModel(), columns);
            copyColumns(table.getColumnModel(), columns);
            return columns;
        }

        private static void copyColumns(TableColumnModel from, DefaultTableColumnModel to)
        {
            for (Enumeration<TableColumn> e = from.getColumns(); e.hasMoreElements();)
            {
                TableColumn source = e.nextElement();
                TableColumn copy = new TableColumn(source.getModelIndex(), source.getWidth(), source.getCellRenderer(),
                        source.getCellEditor());
                copy.setHeaderValue(source.getHeaderValue());
                copy.setIdentifier(source.getIdentifier());
                to.addColumn(copy);
            }
        }

        /** The structure table the helper shows. */
        public BOMTreeTableFrozen getTreeTable()
        {
            return m_table;
        }
    }
}
