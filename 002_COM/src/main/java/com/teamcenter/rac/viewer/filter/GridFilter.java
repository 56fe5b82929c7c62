/*
 * Filters a Nebula grid viewer by a prefix typed for one chosen column, optionally ignoring case.
 * The constructor copies the viewer's column properties into props, and select reads the property
 * at the index set by setFilterColumn from that array. enableFilter and disableFilter add or
 * remove editable header combos and also set the filterEnabled flag. Each combo is tagged with its
 * column index and this filter as widget data and listened to by a CComboListener. resetFilter
 * only clears the combo texts. A tree element with no match of its own is still kept when any
 * descendant matches.
 */
package com.teamcenter.rac.viewer.filter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.listener.CComboListener;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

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

public class GridFilter extends ViewerFilter {

    private ColumnViewer m_viewer;
    private String m_findSring = Messages.SELECT_ALL;
    static private final Logger logger = Logger.getLogger(GridFilter.class);
    /**
     * Taken from the viewer at construction. select does not see columns added later unless
     * setProps is called again.
     */
    private Object[] props = null;
    private boolean filterEnabled = false;
    /**
     * Index into props; defaults to 0, the first column.
     */
    private int m_column;
    private boolean isIgnoreCase = false;

    public boolean isIgnoreCase() {
        return isIgnoreCase;
    }

    public void setIgnoreCase(boolean isIgnoreCase) {
        this.isIgnoreCase = isIgnoreCase;
    }

    public Object[] getProps() {
        return props;
    }

    public void setProps(Object[] props) {
        this.props = props;
    }

    public GridFilter(ColumnViewer viewer) {
        super();

        m_viewer = viewer;
        if (m_viewer != null) {
            setProps(m_viewer.getColumnProperties());
        }
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public String getFindString() {
        return m_findSring;
    }

    public int getFilterColumn() {
        return m_column;

    }

    public void setFilterColumn(int m_column) {
        this.m_column = m_column;
    }

    /**
     * Asterisks are turned into spaces, and select compares the resulting string whole as a
     * prefix, spaces included.
     */
    public void setFindString(String s) {
        if ((s == null) || (s.length() == 0))
            m_findSring = "";
        else
            m_findSring = s.replace('*', ' ');
    }

    public final void enableFilter() {
        if (m_viewer instanceof GridTableViewer || m_viewer instanceof GridTreeViewer) {
            Grid grid = null;
            if (m_viewer instanceof GridTableViewer)
                grid = ((GridTableViewer) m_viewer).getGrid();
            else
                grid = ((GridTreeViewer) m_viewer).getGrid();

            int cnt = grid.getColumnCount();
            for (int x = 0; x < cnt; x++) {
                GridColumn col = grid.getColumn(x);
                // Columns that already have a header control are left as they are, so repeated
                // calls add no duplicate combos.
                if ((col != null) && (col.getHeaderControl() == null)) {
                    CCombo combo = new CCombo(grid, SWT.NONE);
                    col.setHeaderControl(combo);
                    CComboListener lis = new CComboListener(m_viewer);
                    combo.addSelectionListener(lis);
                    combo.addFocusListener(lis);
                    combo.addKeyListener(lis);
                    combo.setData(Messages.COLUMN, x);
                    combo.setData(Messages.FILTER, this);
                    combo.setEditable(true);
                    combo.add(Messages.SELECT_ALL, 0);
                }
            }
        }
        // The flag is set even when the viewer is not a grid and no combos were created.
        filterEnabled = true;
    }

    /**
     * Empties, hides, detaches and disposes each header combo. The flag is cleared for any viewer type.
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
                        col.setHeaderControl(null);
                        combo.dispose();
                    }
                }
            }
        }
        filterEnabled = false;
    }

    /**
     * Blanks the visible text of each header combo but leaves m_findSring, the column and the
     * combo items unchanged. A call to this method alone therefore does not change what select
     * accepts.
     */
    public final void resetFilter() {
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
                        combo.setText("");
                    }
                }
            }
        }

    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // The select-all value, which is also the initial one, bypasses every check.
        if (m_findSring.equals(Messages.SELECT_ALL))
            return true;

        if (viewer instanceof ColumnViewer) {
            boolean select = false;
            int column = getFilterColumn();
            String criteria = m_findSring;

            // Only one column is tested per call, chosen by the stored column index into props.
            String prop = (String) props[column];

            String str = PropertySourceHelper.getText(element, prop);
            if ((str != null) && (str.length() > 0)) {
                // Both sides are upper-cased when case is ignored; for example the text "Bolt" and
                // the criteria "bo" become "BOLT" and "BO", and the prefix test passes.
                if (isIgnoreCase()) {
                    str = str.toUpperCase();
                    criteria = criteria.toUpperCase();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Comparing " + str + " to " + m_findSring + "  :" + prop);
                }
                // A match must start at the first character. An empty or null cell text never
                // matches directly.
                if (str.startsWith(criteria)) {
                    select = true;
                }
            }

            // if there are no matches on the 1st node, try the children
            if (!select) {
                // Tree viewers retry on the children: IContentNode children come from getChildren
                // with the stored viewer, and otherwise TCComponent children come from
                // getPreviousChildren. A match at any depth keeps the element.
                if (viewer instanceof AbstractTreeViewer) {
                    IContentNode iNode = AdapterUtil.getAdapter(element, IContentNode.class);
                    if (iNode != null) {
                        if (iNode.hasChildren()) {
                            IContentNode[] children = iNode.getChildren(m_viewer, false);
                            for (IContentNode child : children) {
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
                // Non-tree viewers, and tree elements with no children to try, are rejected here.
                return false;
            } else {
                return true;
            }

        } else {
            // For viewers that are not column viewers, the element's toString is prefix-matched
            // against the whole find string, with the same case handling.
            if (isIgnoreCase()) {
                return (element.toString().toUpperCase()).startsWith(m_findSring.toUpperCase());
            } else {
                return (element.toString()).startsWith(m_findSring);
            }
        }

    }
}
