/*
 * Abstract column-header sort for a JFace viewer. Subclasses supply doCompare, and compare
 * multiplies its result by the current direction: 1, -1 or 0. The constructor hooks the table
 * column so that each header click advances the direction through setSorter. setSorter updates the
 * table's sort column and arrow, and it installs, refreshes or removes this comparator on the
 * viewer.
 */
package com.teamcenter.rac.util;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

public abstract class ColumnViewerSorter extends ViewerComparator
{
	private static final int ASCENDING = 1;
	private static final int NONE = 0;
	private static final int DESCENDING = -1;

	private int m_direction;
	private TableColumn m_column;
	private ColumnViewer m_viewer;

	public ColumnViewerSorter(ColumnViewer viewer, TableColumn column)
	{
		this.m_direction = 0;
		this.m_column = column;
		this.m_viewer = viewer;

		// Each click cycles ascending -> descending -> unsorted -> ascending
		this.m_column.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent event)
			{
				if (m_direction == 1) {
					setSorter(ColumnViewerSorter.this, -1);
				} else if (m_direction == -1) {
					setSorter(ColumnViewerSorter.this, 0);
				} else {
					setSorter(ColumnViewerSorter.this, 1);
				}
			}

		});
	}
	public void setSorter(ColumnViewerSorter sorter, int direction)
	{
		// Direction 0 clears the header arrow and removes the comparator, so the viewer shows rows
		// unsorted.
		if (direction == 0) {
			m_column.getParent().setSortColumn(null);
			m_column.getParent().setSortDirection(0);
			m_viewer.setComparator(null);
			m_direction = direction;
		} else {
			m_column.getParent().setSortColumn(m_column);
			sorter.m_direction = direction;

			// 128 and 1024 are SWT.UP and SWT.DOWN, the arrow drawn on the column header.
			if (direction == 1)
				m_column.getParent().setSortDirection(128);
			else {
				m_column.getParent().setSortDirection(1024);
			}
			// If this comparator is already installed, refresh re-sorts the rows with the new
			// direction; otherwise it is installed on the viewer.
			if (m_viewer.getComparator() == sorter)
				m_viewer.refresh();
			else
				m_viewer.setComparator(sorter);
		}
	}


	public int compare(Viewer viewer, Object obj1, Object obj2)
	{
		// With direction 0 every pair compares equal.
		return this.m_direction * doCompare(viewer, obj1, obj2);
	}

	protected abstract int doCompare(Viewer viewer, Object obj1, Object obj2);
}
