/*
 * Describes a table: its column names, its row count and one row's cells by index.
 */
package com.teamcenter.rac.print;

public abstract interface ITableInfo{
	
	public abstract String[] getColumnNames();
	
	public abstract int getRowCount();
	
	public abstract String[] getRowInfo(int i) throws ArrayIndexOutOfBoundsException;

}
