/*
 * Filters the rows of a column viewer by free text typed into combo boxes in the grid column
 * headers. enableFilter puts one editable combo in each column header and gives it a
 * CComboListener, its column index and this filter as widget data; disableFilter removes them
 * again. setFindString sets the search text. select keeps an element when every word of that text
 * occurs in some column's text, or, in a tree viewer, when any descendant qualifies. The initial
 * text Messages.SELECT_ALL lets everything through.
 */
package com.teamcenter.rac.viewer.filter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.listener.CComboListener;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;

public class ExcelTypeFilter extends ViewerFilter {

	private ColumnViewer m_viewer;
	private String m_findSring = Messages.SELECT_ALL;
	static final private Logger logger = Logger.getLogger(ExcelTypeFilter.class);

	public void setFindString(String s) {
		// Asterisks become spaces, so they act as word separators for the tokenizer in select; for
		// example "bolt*M6" becomes "bolt M6" and is searched as the two words "bolt" and "M6".
		if ((s == null) || (s.length() == 0))
			m_findSring = "";
		else
			m_findSring = s.replace('*', ' ');
	}

	public ExcelTypeFilter(ColumnViewer viewer) {
		super();
		m_viewer = viewer;
	}

	public final void enableFilter() {
		if (m_viewer instanceof GridTableViewer || m_viewer instanceof GridTreeViewer) {
			Grid grid = null;
			if (m_viewer instanceof GridTableViewer)
				grid = ((GridTableViewer) m_viewer).getGrid();
			else
				grid = ((GridTreeViewer) m_viewer).getGrid();
			// Shows the row header. Any existing header control is disposed and replaced, so
			// calling this twice still leaves one fresh combo per column.
			grid.setRowHeaderVisible(true);
			int cnt = grid.getColumnCount();
			for (int x = 0; x < cnt; x++) {
				GridColumn col = grid.getColumn(x);
				if (col.getHeaderControl() != null)
					col.getHeaderControl().dispose();
				CCombo combo = new CCombo(grid, SWT.NONE);
				col.setHeaderControl(combo);
				CComboListener lis = new CComboListener(m_viewer);
				combo.addSelectionListener(lis);
				combo.addFocusListener(lis);
				combo.addKeyListener(lis);
				combo.setData(Messages.COLUMN, x);
				combo.setData(Messages.FILTER, this);
				combo.setEditable(true);
				// Index 0 holds the select-all entry, whose text is the value that makes select
				// accept everything.
				combo.add(Messages.SELECT_ALL, 0);
			}
		}

	}

	/**
	 * Empties, hides, detaches and disposes each header combo. Any header control present is cast to CCombo.
	 */
	public final void disableFilter() {
		if (m_viewer instanceof GridTableViewer || m_viewer instanceof GridTreeViewer) {
			Grid grid = null;
			if (m_viewer instanceof GridTableViewer)
				grid = ((GridTableViewer) m_viewer).getGrid();
			else
				grid = ((GridTreeViewer) m_viewer).getGrid();

			int cnt = grid.getColumnCount();
			GridColumn col = null;
			for (int x = 0; x < cnt; x++) {
				col = grid.getColumn(x);
				if (col != null) {
					CCombo combo = (CCombo) col.getHeaderControl();
					if (combo != null) {
						combo.removeAll();
						combo.setVisible(false);
						// Detaching before disposal keeps the column from holding on to a disposed
						// control.
						col.setHeaderControl(null);
						combo.dispose();
					}
				}
			}
		}

	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (m_findSring.equals(Messages.SELECT_ALL))
			return true;

		if (viewer instanceof ColumnViewer) {
			boolean select = false;
			// Words are combined with AND: each must be a case-sensitive substring of the text of
			// at least one column, and different words may match different columns. The loop stops
			// at the first word that no column contains.
			StringTokenizer strTok = new StringTokenizer(m_findSring);

			while (strTok.hasMoreTokens()) {
				String s = strTok.nextToken();
				select = false;
				Object[] props = ((ColumnViewer) viewer).getColumnProperties();
				for (Object prop : props) {

					String str = PropertySourceHelper.getText(element, (String) prop);
					if ((str != null) && (str.length() > 0)) {
						if (logger.isDebugEnabled()) 
							logger.debug("Comparing " + str + " to " + m_findSring + "  :" + prop);						
							if (str.indexOf(s) >= 0) {
								select = true;
							}
						}						
				}
				if (!select)
					break;
			}
			// if there are no matches on the 1st node, try the children
			if (!select) {
				// Only tree viewers look at children. An element that adapts to IContentNode but
				// has no children, or that adapts to neither type, is rejected.
				if (viewer instanceof AbstractTreeViewer) {
					IContentNode iNode = AdapterUtil.getAdapter(element, IContentNode.class);
					if (iNode != null) {
						if (iNode.hasChildren()) {
							IContentNode[] children = iNode.getChildren(m_viewer, false);
							for (IContentNode child : children) {
								// Each child is tested by the same rules with the current element
								// as its parent, so a match at any depth keeps every ancestor on
								// the path.
								if (select(viewer, element, child)) {
									return true;
								}
							}
							return false;
						}
					} else { // TCComponent case
						TCComponent node = AdapterUtil.getAdapter(element, TCComponent.class);
						if (node != null && node.getPreviousChildren() != null) {
							for (AIFComponentContext context : node.getPreviousChildren()) {
								if (select(viewer, element, context)) {
									return true;
								}
							}
							return false;
						}
					}
				}
				return false;
			}

			else
				return true;

		}

		// Viewers that are not column viewers match the whole find string, spaces included, as a
		// substring of the element's toString.
		if (element.toString().indexOf(m_findSring) >= 0)
			return true;

		return false;
	}
}
