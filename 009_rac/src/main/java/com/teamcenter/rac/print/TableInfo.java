/*
 * Does for an SWT Table what GridInfo does for a Grid: it reads the column headings and each row's
 * cell text into string arrays, ordered as the columns are currently shown, and has setters to
 * supply those arrays directly instead.
 */
package com.teamcenter.rac.print;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableInfo implements ITableInfo
{

    public TableInfo()
    {
    }

    public TableInfo(Table table)
    {
        columnNames = extractColumnNames(table);
        rowInfo = extractRowData(table);
    }

    public String[] getColumnNames()
    {
        return columnNames;
    }

    public int getRowCount()
    {
        // Throws NullPointerException if the object was built with the no-argument constructor and
        // setRowInfo was never called.
        return rowInfo.length;
    }

    public String[] getRowInfo(int rowIndex)
        throws ArrayIndexOutOfBoundsException
    {
        return rowInfo[rowIndex];
    }

    public static String[] extractColumnNames(Table table)
    {
        int columnOrder[] = table.getColumnOrder();
        String columns[] = new String[table.getColumnCount()];
        int i = 0;
        for(int columnIndex : columnOrder)
        {
            columns[i] = table.getColumns()[columnIndex].getText();
            i++;
        }

        return columns;
    }

    public static String[][] extractRowData(Table table)
    {
        TableItem items[] = table.getItems();
        int columnOrder[] = table.getColumnOrder();
        int columnCount = table.getColumnCount();
        // Each row is columnCount wide and cell j holds the item's text in column columnOrder[j];
        // a table with no items gives an empty outer array.
        String rows[][] = new String[items.length][columnCount];
        for(int i = 0; i < items.length; i++)
        {
            TableItem item = items[i];
            int j = 0;
            for(int columnIndex : columnOrder)
            {
                rows[i][j] = item.getText(columnIndex);
                j++;
            }

        }

        return rows;
    }

    public String[][] getRowInfo()
    {
        return rowInfo;
    }

    public void setRowInfo(String rowInfo[][])
    {
        this.rowInfo = rowInfo;
    }

    public void setColumnNames(String columnNames[])
    {
        this.columnNames = columnNames;
    }

    private String rowInfo[][];
    private String columnNames[];
}
