package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Component;

import javax.swing.table.JTableHeader;

/**
 * The structure table of a BOM panel whose first columns are frozen (the BOM_Frozen_Column_Count
 * preference): the frozen columns are shown by a {@link FrozenColumnTable} in the row header of the
 * scroll pane, the others by this table. Both header menus are built by
 * {@link #createPopupMenu(BOMTreeTable, JTableHeader, int, int, int)}.
 */
public class BOMTreeTableFrozen extends BOMTreeTable
{
    private static final long serialVersionUID = 1L;

    /** The table showing the frozen columns, set once the BOM panel has built it. */
    private FrozenColumnTable m_frozenTable;

    public BOMTreeTableFrozen(TCSession session, String namesPref, String namesWithTypePref, String widthsPref)
    {
        super(session, namesPref, namesWithTypePref, widthsPref);
    }

    public BOMTreeTableFrozen(TCSession session, String namesPref, String widthsPref)
    {
        super(session, namesPref, widthsPref);
    }

    public FrozenColumnTable getFrozenTable()
    {
        return m_frozenTable;
    }

    public void setFrozenTable(FrozenColumnTable frozenTable)
    {
        m_frozenTable = frozenTable;
    }

    /** The number of frozen columns (0 before the frozen table is set). */
    public int getFrozenColumnCount()
    {
        return m_frozenTable == null ? 0 : m_frozenTable.getFixedColumn();
    }

    /**
     * Shows the column customization menu of a BOM table's header (or of the header of its frozen
     * columns): copy, sort, filter, insert and remove columns, save and apply column
     * configurations. The menu acts on the table through its column customization listeners and
     * on the column preferences of the table.
     *
     * @param table the BOM table
     * @param header the header clicked (the table's or its frozen table's)
     * @param column the view index of the column clicked in that header
     */
    public static void createPopupMenu(BOMTreeTable table, JTableHeader header, int column, int x, int y)
    {
        PSETableColumnCustomizationPopupMenu menu = new PSETableColumnCustomizationPopupMenu(
                table.getSession(), "BOMLine", true);
        TreeConfigurationPreferences prefs = table.getEffectiveTreePreferences();
        if (prefs != null)
        {
            if (prefs.columnNamesPrefKey != null)
                menu.setTablePreference(prefs.columnNamesPrefKey);
            if (prefs.columnNamesWithTypePrefKey != null)
                menu.setTableTypePreference(prefs.columnNamesWithTypePrefKey);
            if (prefs.columnWidthsPrefKey != null)
                menu.setTableWidthPreference(prefs.columnWidthsPrefKey);
        }
        for (TableColumnCustomizationListener listener : table.getTableColumnCustomizationListeners())
            menu.addTableColumnCustomizationListener(listener);

        // A click on the frozen columns' header is told to the table, which then counts the
        // column among the frozen ones.
        table.setIsRightClickedOnFrozenColumnFlag(header.getTable() != null && header.getTable() != table);
        Component invoker = header;
        menu.show(invoker, column, 0, x, y);
    }
}
