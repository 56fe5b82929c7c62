package com.teamcenter.rac.util.controls;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.widgets.Item;

public interface IColumnBasedControl
{
/*
 * Column-based Composite controls such as Tables, Trees and Grids may have different ways to set the sort column.
 * Some have an explicit setSortColumn() method, for others, for instance the Grid, it is only possible to set
 * the direction of sort on a column.
 * 
 *  The sortOn Object could be either of - Table/Tree/GridColumn.
 */
	Item getSortColumn();

	void setSortColumn( Object sortOn );

	int getSortDirection();

	void setSortDirection( int direction );

	/**
	 * Each entry holds a creation index, listed in display order, as in SWT getColumnOrder.
	 */
	int [] getColumnOrder();

	void setColumnOrder( int [] order );

	Item getColumn( int index );

	Item [] getColumns();
	
	int getColumnCount();

	Item [] getItems();

	void setHeaderVisible( boolean visible );
	
	/**
	 * Wraps the column at index when one exists there, otherwise adds a new column. The viewer
	 * must match the widget type.
	 */
	ViewerColumn insertColumn( ColumnViewer viewer, int index );
}
