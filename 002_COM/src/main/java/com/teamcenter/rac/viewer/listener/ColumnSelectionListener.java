/*
 * Handles clicks on column headers of a ColumnViewer by cycling that column's sort state and
 * re-sorting the viewer. widgetSelected records the clicked column's index and its next direction
 * under the parent control's "sortColumnIndexes" and "sortDirections" data keys, then passes an
 * IC_TableSorter to cacheProperties. cacheProperties loads the sort property in bulk for rows that
 * lack it, in a queued session operation, and posts the sorter to the display thread afterwards;
 * when nothing needs loading it runs the sorter at once. The sorter advances the control's sort
 * direction through advanceSortDirection and refreshes the viewer.
 */
package com.teamcenter.rac.viewer.listener;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.IColumnBasedControl;
import com.teamcenter.rac.util.controls.IColumnControl;
import com.teamcenter.rac.util.jface.ColumnViewerHeaderUtil.SORT_DIRECTION;
import com.teamcenter.rac.viewer.sorter.MultiColumnViewerSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;

public class ColumnSelectionListener implements SelectionListener
{
	private final ColumnViewer m_viewer;
	/**
	 * Index of the column clicked last; null until the first click, and compared with the current
	 * click to spot a change of column.
	 */
	private Integer m_prevColSortInd;

	public ColumnSelectionListener(ColumnViewer viewer)
	{
		m_viewer = viewer;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		// Clicks whose source doesn't adapt to a column control are ignored.
		final IColumnControl src = AdapterUtil.getAdapter(e.getSource(), IColumnControl.class);
		if(src != null)
		{
			final Composite parent = src.getParent();
			final IColumnBasedControl adaptable = AdapterUtil.getAdapter(parent, IColumnBasedControl.class);
			final Item[] columns = adaptable.getColumns();
            
			// Position of the clicked column among the control's columns; -1 when it isn't found
			// or the control has no columns.
			final Integer curSortInd = (columns == null ? Collections.EMPTY_LIST : Arrays.asList(columns)).indexOf(src.getUnderlyingItem());
			// Resetting to SWT.NONE on a change of column means the advance in IC_TableSorter
			// starts again from NONE and gives SWT.UP.
			if(m_prevColSortInd != null && m_prevColSortInd != curSortInd)
			{
				// Reset its direction so that prev sort column will get reset.
				adaptable.setSortDirection(SWT.NONE);
			}
			m_prevColSortInd = curSortInd;

			Integer[] colIxArr = (Integer[]) parent.getData("sortColumnIndexes");
			SORT_DIRECTION[] dirArr = (SORT_DIRECTION[]) parent.getData("sortDirections");

			// Seeding needs both keys unset and the clicked column to be the control's current
			// sort column; SWT.UP maps to ascending and any other direction to descending.
			if(colIxArr == null && dirArr == null && src.getUnderlyingItem().equals(adaptable.getSortColumn()))
			{
				// No sort data stored yet: seed it from the control's current sort column and direction.
                
				colIxArr = new Integer[] { curSortInd };
				dirArr = new SORT_DIRECTION[] { adaptable.getSortDirection() == SWT.UP ? SORT_DIRECTION.ASCENDING : SORT_DIRECTION.DESCENDING };
			}

			// Copies into mutable lists; a missing array becomes an empty list.
			List ixList = new ArrayList(colIxArr == null ? Collections.EMPTY_LIST : Arrays.asList(colIxArr));
			List dirList = new ArrayList(dirArr == null ? Collections.EMPTY_LIST : Arrays.asList(dirArr));

			// Default result is the clicked column, ascending. Traced for column 2: the first
			// click stores {2}/{ASCENDING}, the next finds ASCENDING and stores DESCENDING, and
			// the third finds DESCENDING and stores null under both keys.
			SORT_DIRECTION[] newDirArr = { SORT_DIRECTION.ASCENDING };
			Integer[] newColIxArr = { curSortInd };

			if(ixList.contains(curSortInd))
			{
				final int sortColIx = ixList.indexOf(curSortInd);
				if(SORT_DIRECTION.ASCENDING.equals(dirList.get(sortColIx)))
					newDirArr[0] = SORT_DIRECTION.DESCENDING;
				else
				{
					newDirArr = null; newColIxArr = null;
				}
			}
			// Only the clicked column is stored, so any entries for other columns are replaced.
			parent.setData("sortColumnIndexes", newColIxArr);
			parent.setData("sortDirections", newDirArr);
			// The sorter runs only after the clicked column's property has been cached on the
			// rows.
			cacheProperties(
					src.getUnderlyingItem(), adaptable.getColumns(),
					adaptable.getItems(), new IC_TableSorter(adaptable, src));
		}
	}

	protected ColumnViewer getViewer() { return m_viewer; }

	/**
	 * Expects allCols to line up with the viewer's column properties; a column index of -1 or past
	 * the end gives a null name to Utilities.extractPropertyName.
	 */
	private void cacheProperties(final Item sortedCol, final Item[] allCols, final Item[] theItems, final Runnable callback)
	{
		final Object[] vecPropNames = m_viewer.getColumnProperties();
		final int colIx = Arrays.asList(allCols).indexOf(sortedCol);

		String sortPropName = 
			Utilities.extractPropertyName(colIx >= 0 && colIx < vecPropNames.length ? vecPropNames[colIx].toString() : null);

		// A set, so each component is collected only once even if it backs several rows.
		final HashSet targs = new HashSet();
		final String[] propName = new String[] { sortPropName };

		if(sortPropName != null && !sortPropName.isEmpty())
		{
			for(Item item : theItems)
			{
				TCComponent tcComp = AdapterUtil.getAdapter(item.getData(), TCComponent.class);
                
				// Skips rows whose data isn't a component, doesn't have this property, or already
				// has it cached.
				if(tcComp != null && tcComp.isValidPropertyName(sortPropName) && !tcComp.hasTCPropertiesCached(propName))
					targs.add(tcComp);
			}

		}

		if(!targs.isEmpty())
		{
			final TCComponent[] comps = (TCComponent[]) targs.toArray(new TCComponent[targs.size()]);
			// The display is taken here so the queued operation can post the callback back to it.
			final Display display = sortedCol.getDisplay();

			// The operation is queued on the first component's session and caches the property for
			// every collected component in one call.
			comps[0].getSession().queueOperation(new AbstractAIFOperation(false)
			{
				@Override
				public void executeOperation() throws Exception 
				{
                    TCComponentType.cacheTCPropertiesSet(comps, propName, false);

                    // run the sort on the display thread once the properties are cached
                    display.asyncExec(callback); 
				}
			});
		}
		else
			callback.run();
	}

	/**
	 * Cycles NONE to UP to DOWN and back to NONE; any other value throws IllegalStateException.
	 */
	protected int advanceSortDirection(int direction)
	{
		final int retVal;
		switch(direction)
		{
			case SWT.NONE:
				retVal = SWT.UP;
				break;
			case SWT.UP:
				retVal = SWT.DOWN;
				break;
			case SWT.DOWN:
				retVal = SWT.NONE;
				break;
			default:
				throw new IllegalStateException();
		}
		return retVal;
	}
	
	/**
	 * Applies one click to the control's sort state and refreshes the viewer; a new instance is
	 * built for each click and run once by cacheProperties.
	 */
	class IC_TableSorter implements Runnable
	{
		IColumnControl m_column;
		IColumnBasedControl m_tableControl;

		IC_TableSorter(IColumnBasedControl control, IColumnControl column)
		{
			m_tableControl = control;
			m_column = column;
		}

		@Override
		public void run()
		{
			ViewerComparator comparator = m_viewer.getComparator();
			MultiColumnViewerSorter sorter = comparator instanceof MultiColumnViewerSorter ? (MultiColumnViewerSorter) comparator : null;
			// The column counts as already sorted if the multi-column sorter holds it or it is the
			// control's single sort column.
			if((sorter != null && sorter.getSortColumn().contains(m_column.getUnderlyingItem())) || m_column.getUnderlyingItem() == m_tableControl.getSortColumn())
			{
				// When the next direction would be NONE, the column is dropped from the
				// multi-column sort; without such a sorter, only the direction falls to NONE.
				if(sorter != null && advanceSortDirection(m_tableControl.getSortDirection()) == SWT.NONE)
				{
					sorter.removeSortColumn(m_column.getUnderlyingItem());
				}
				m_tableControl.setSortDirection(advanceSortDirection(m_tableControl.getSortDirection()));
			}
			else
			{
				if(sorter != null)
				{
					sorter.addSortColumn(m_column.getUnderlyingItem());
				}
				// without a multi-column sorter, the control tracks a single sort column
				else
				{
					m_tableControl.setSortColumn(m_column.getUnderlyingItem());
				}
				m_tableControl.setSortDirection(advanceSortDirection(m_tableControl.getSortDirection()));
			}
            
			// Expanded paths are saved before the refresh and expanded again after it, with redraw
			// off while the tree is rebuilt.
			if (m_viewer instanceof TreeViewer)
			{
				TreeViewer treeViewer = (TreeViewer) m_viewer;
				TreePath[] expandedPaths = treeViewer.getExpandedTreePaths();

				treeViewer.getControl().setRedraw(false);
				treeViewer.refresh();
				for (TreePath path: expandedPaths)
				{
					treeViewer.setExpandedState(path, true);
				}
				treeViewer.getControl().setRedraw(true);
			}
            // Runs for every viewer type, including a tree viewer already handled above.
            m_viewer.refresh();
		}
	}
}
