package com.teamcenter.rac.print;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * TableInfo provides access to put the table data
 * into a grid format for printing.
 */
public class TableInfo implements ITableInfo
{
	private String[] columnNames;
	private String[][] rowInfo;

	public TableInfo() 
	{
		super();
	}
	
	public TableInfo(Table table)
	{
		super();
		columnNames = extractColumnNames(table);
		rowInfo = extractRowData(table);
	}
	
	/**
	 * Returns the table column headers.
	 * @return the table column headers
	 *  
	 */
	public String[] getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Returns the number of table rows.
	 * @return the number of rows in the table
	 *  
	 */
	public int getRowCount()
	{
		// Rows are unset after the no-argument constructor until setRowInfo is called.
		return rowInfo.length;
	}

	/**
	 * Returns the table row data for the specified row number.
	 * @param row the row number, which is zero based
	 * @return an array of Strings representing the data of the table
	 * @exception ArrayIndexOutOfBoundsException if the row number is invalid
	 *  
	 */
	public String[] getRowInfo(int row) throws ArrayIndexOutOfBoundsException
	{
		// Returns the stored row array itself, so changing it changes this object.
		return rowInfo[row];
	}
	
	/**
	 * Gets the column names from a table object.
	 * The column names are retrieved from the
	 * columns of the table, in display order.
	 * @param table the table to get column names from
	 * @return a String array of the column names
	 */
	public static String[] extractColumnNames(Table table)
	{
		// Sized by column count and filled by walking getColumnOrder, which has one entry per
		// column.
		String[] names = new String[table.getColumnCount()];
		int z = 0;
		int[] order = table.getColumnOrder();
		for (int i=0 ; i<order.length; i++)
		{
			int columnIndex = order[i];
			names[z++] = table.getColumns()[columnIndex].getText();
		}
		return names;
	}
	
	/**
	 * Gets the row data information from a table.
	 * @param table the table to get data from
	 * @return a String[][] of all rows in the table, these 
	 * values correspond to the column headers
	 */
	public static String[][] extractRowData(Table table)
	{		
		TableItem[] items = table.getItems();
		int columnCount = table.getColumnCount();
		String[][] rows = new String[items.length][columnCount];
		for (int i = 0; i < items.length; i++)
		{
			TableItem item = items[i];
			int z = 0;
			// Same display order as extractColumnNames, so each row value sits under its header.
			// For example, with order {2,0,1} a row's first value comes from column 2.
			int[] order = table.getColumnOrder();
			
			for (int k = 0; k < order.length; k++){
				int col = order[k];
				rows[i][z++] = item.getText(col);
			}
		}	
		return rows;
	}
	
	public String[][] getRowInfo() 
	{
		return rowInfo;
	}

	public void setRowInfo(String[][] rowInfo) 
	{
		this.rowInfo = rowInfo;
	}

	public void setColumnNames(String[] columnNames) 
	{
		this.columnNames = columnNames;
	}


}
