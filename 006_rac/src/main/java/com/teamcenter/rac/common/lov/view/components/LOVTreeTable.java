/*
 * Displays a tree of LOV rows as a table: a JTree subclass paints column zero one row at a time
 * and the remaining columns show cells of the same rows. Rows are counted from the expanded flags
 * stored on each LOVRow, and the tree's expansion listener keeps those flags in step with the
 * JTree. Table selection and tree selection are joined through a TreeTableTreeSelectionModel, and
 * selectable tree rows are written into the data model's "selectedValues" property. Sorting only
 * writes the sort property and order into the data model and asks the view to reload. When the
 * root's child rows are replaced, the tree model is rebuilt and expansion and selection are
 * restored from the row flags.
 */
package com.teamcenter.rac.common.lov.view.components;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.AbstractTableAdapter;
import com.teamcenter.rac.common.lov.common.LOVColumnInfo;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.common.LOVRow;
import com.teamcenter.rac.common.lov.view.ILOVDataView;
import com.teamcenter.rac.common.lov.view.LOVSelectionCompletionListener;
import com.teamcenter.rac.common.lov.viewmodel.LOVDataDisplayProperties;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.RACFonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.Transient;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Table whose first column shows the LOV rows as a tree.
 */
@SuppressWarnings(
{
        "rawtypes", "unchecked", "serial"
})
public class LOVTreeTable extends JTable
{
    // Supplies the row count to the table adapter; the table's values themselves are resolved
    // through the tree in LOVTableModel.
    private class LOVArrayListModel extends AbstractListModel
    {
        @Override
        public int getSize()
        {
            // the tree root is always treated as expanded
            m_lovDataModel.getLovTreeRoot().setExpanded(true);

            // The count includes the hidden root, hence the minus one; e.g. a root with two
            // children where the first is expanded with three children gives 1 + (1 + 3) + 1 = 6,
            // so the table has 5 rows.
            final int treeTableRowHeight = getTreeTableRowHeight(m_lovDataModel.getLovTreeRoot());

            // row 0 is the missing tree root ( invisible )
            return treeTableRowHeight - 1;
        }

        @Override
        public Object getElementAt(final int index)
        {
            // The element is the boxed tree row index for the visible row, not the LOVRow itself.
            final TreePath path = m_firstColumnTree.getPathForRow(index);
            final Object row = m_firstColumnTree.getRowForPath(path);

            return row;
        }
    }

    // Renders every column after the first, drawing its value in gray with the shared highlight
    // and selection backgrounds.
    private class LOVTableCellRenderer implements TableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column)
        {
            final LOVPropertyValue lovValue = (LOVPropertyValue) value;

            // The column index is passed on so that the painted text can be cut to that column's
            // current width.
            final JTextPane displayLabel = createDecoratedCell(lovValue, Color.GRAY, isSelected, m_highlightedRow == row, column);

            return displayLabel;
        }
    }

    /**
     * Interface for a table which is (at least) a tree and a table.
     */
    private interface TreeTableModel extends TreeModel
    {
        /**
         * @return the number of columns in the table.
         */
        int getColumnCount();

        /**
         * @return the name of column <code>column</code>.
         */
        String getColumnName(int column);

        /**
         * @return the type of column <code>column</code>
         */
        Class getColumnClass(int column);

        /**
         * @return the value of the node <code>node</code> for column <code>column</code> in the tree.
         */
        Object getValueAt(Object node, int column);

        /**
         * @return whether or not column number <code>column</code> is expandable and showing a tree.
         */
        boolean isCellEditable(Object node, int column);

        /**
         * Set the value for column <code>column</code> of node <code>node</code> to <code>newValue</code>.
         */
        void setValueAt(Object newValue, Object node, int column);

    }

    // Table model whose row count comes from the list model set by the constructor and whose cell
    // values come from the tree's visible rows; the column class and name lookups require the
    // tree's model to implement TreeTableModel.
    private static class LOVTableModel extends AbstractTableAdapter
    {
        private JTree m_lovValueTree;
        private LOVDataDisplayProperties m_tableModel;

        public LOVTableModel(final JTree tree, final LOVDataDisplayProperties model)
        {
            m_tableModel = model;
            m_lovValueTree = tree;
        }

        /**
         * Just invokes <code>getColumnClass</code> on the tree model to get the class in the expected column.
         */
        @Override
        public Class getColumnClass(final int column)
        {
            return ((TreeTableModel) m_lovValueTree.getModel()).getColumnClass(column);
        }

        /**
         * Returns the <code>rth</code> visible node.
         */
        private Object nodeForRow(final int r)
        {
            final TreePath treePath = m_lovValueTree.getPathForRow(r);
            // With no tree path for this row, the row index is looked up among the root's direct
            // children, and null is returned when it is out of their range.
            if (treePath == null)
            {
                final List<LOVRow> row = m_tableModel.getLovTreeRoot().getChildLovRows();
                if (row != null && row.size() > r)
                {
                    return row.get(r);
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return treePath.getLastPathComponent();
            }

        }

        /**
         * Invokes <code>getValueAt</code> on the model of <code>m_lovValueTree</code> .
         */
        @Override
        public Object getValueAt(final int r, final int c)
        {
            // Column c indexes the data model's column info list, so the first column yields the
            // LOV row's value in that first column.
            return ((TreeTableModel) m_lovValueTree.getModel()).getValueAt(nodeForRow(r), c);
        }

        @Override
        public boolean isCellEditable(final int row, final int column)
        {
            // The row index is passed where the tree model expects a node, but LOVTreeModel only
            // checks the column, so only column zero is editable and the tree editor can take
            // clicks there.
            return ((TreeTableModel) m_lovValueTree.getModel()).isCellEditable(row, column);
        }

        /**
         * Does nothing; editing is not allowed at the moment.
         */
        @Override
        public void setValueAt(final Object value, final int r, final int c)
        {
        }

        /**
         * Returns the number of columns of the LOV data model.
         */
        @Override
        public int getColumnCount()
        {
            // Taken from the data model's column info, so it changes whenever columnsInfoList is
            // replaced.
            return m_tableModel.getColumnsInfoList().size();
        }

        /**
         * Invokes <code>getColumnName</code> on the model of <code>m_lovValueTree</code> .
         */
        @Override
        public String getColumnName(final int column)
        {
            return ((TreeTableModel) m_lovValueTree.getModel()).getColumnName(column);
        }
    }

    // Tree model over LOVRow objects, rooted at the data model's tree root; each node's children
    // are its child LOV rows in list order.
    private class LOVTreeModel implements TreeTableModel
    {
        // data model
        private final LOVDataDisplayProperties m_lovModel;

        private LOVTreeModel(final LOVDataDisplayProperties model)
        {
            this.m_lovModel = model;
        }

        @Override
        public int getChildCount(final Object parent)
        {
            return ((LOVRow) parent).getChildLovRows().size();
        }

        @Override
        public int getIndexOfChild(final Object parent, final Object child)
        {
            final LOVRow parentToCheck = (LOVRow) parent;
            // Linear search using equals; returns -1 when the child is not among the parent's
            // rows, as the TreeModel contract requires.
            for (int i = 0; i < parentToCheck.getChildLovRows().size(); i++)
            {
                if (parentToCheck.getChildLovRows().get(i).equals(child))
                {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean isLeaf(final Object node)
        {
            // A row with an empty child list is a leaf and gets no expansion handle.
            if (this.getChildCount(node) == 0)
            {
                return true;
            }
            return false;
        }

        @Override
        public void valueForPathChanged(final TreePath path, final Object newValue)
        {
        }

        @Override
        public Object getChild(final Object parent, final int index)
        {
            final LOVRow lovRow = (LOVRow) parent;
            if (lovRow.getChildLovRows().size() >= index)
            {
                return lovRow.getChildLovRows().get(index);
            }
            return null;
        }

        @Override
        public void addTreeModelListener(final TreeModelListener l)
        {
            // Listeners go into the enclosing table's listener list, since this inner class has no
            // list of its own.
            listenerList.add(TreeModelListener.class, l);
        }

        @Override
        public void removeTreeModelListener(final TreeModelListener l)
        {
            listenerList.remove(TreeModelListener.class, l);
        }

        @Override
        public Object getRoot()
        {
            // The root is read anew on each call, so it follows whatever root the data model holds
            // at the time.
            return m_lovModel.getLovTreeRoot();
        }

        /**
         * Returns the class of column <code>column</code>.
         */
        @Override
        public Class getColumnClass(final int column)
        {
            // Every column reports LOVPropertyValue, which makes the table pick the renderer and
            // editor registered for that class unless a column has its own.
            return LOVPropertyValue.class;
        }

        /**
         * Does nothing; editing cells is not allowed for now.
         */
        @Override
        public void setValueAt(final Object aValue, final Object node, final int column)
        {
        }

        /**
         * Returns true if the value at column <code>column</code> of node <code>node</code> is editable.
         */
        @Override
        public boolean isCellEditable(final Object node, final int column)
        {
            if (column == 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        /**
         * Returns the value of node <code>node</code> at column <code>column</code>.
         * 
         * @param <code>node</code> - expected to be of type <code>DefaultMutableTreeNode</code>, having as user object
         *        an <code>LOVRow</code> in case of a first-column tree cell lookup, otherwise case when node is
         *        actually an <code>LOVRow</code> .
         * 
         * @param <code>column</code> - a specific column, related to a domain object property
         * 
         * @return a LOVPropertyValue object
         */
        @Override
        public Object getValueAt(final Object node, final int column)
        {
            LOVRow row;
            // Accepts either a DefaultMutableTreeNode that wraps an LOVRow or the LOVRow itself; a
            // null row yields a null value.
            if (node instanceof DefaultMutableTreeNode)
            {
                final DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) node;
                row = (LOVRow) currentNode.getUserObject();
            }
            else
            {
                row = (LOVRow) node;
            }

            // The column index selects a column info entry, and its internal name is the key into
            // the row's cells.
            final LOVColumnInfo lovColumn = m_lovModel.getColumnsInfoList().get(column);
            return (row != null) ? row.getCell(lovColumn.getColumnInternalName()) : null;
        }

        /**
         * Returns the number of available columns.
         */
        @Override
        public int getColumnCount()
        {
            return m_lovModel.getColumnsInfoList().size();
        }

        /**
         * Returns the name for column number <code>column</code>.
         */
        @Override
        public String getColumnName(final int column)
        {
            String columnName = null;
            final LOVColumnInfo lovColumn = m_lovModel.getColumnsInfoList().get(column);
            columnName = lovColumn.getColumnDisplayName();
            return columnName;
        }
    }

    // Editor for column zero; its component is the tree renderer itself, so a click in that column
    // reaches the tree.
    private class LOVTreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {

        @Override
        public Object getCellEditorValue()
        {
            // do nothing as editing isn't allowed for now
            return null;
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column)
        {
            // Returns the same JTree instance that paints the column, so editing shows the tree
            // and not a separate field.
            return m_firstColumnTree;
        }

    }

    // JTree that paints column zero for every row: it is laid out as tall as the table and shifts
    // its drawing so that only the row being rendered lands inside the cell.
    public class LOVTreeTableCellRenderer extends JTree implements TableCellRenderer
    {
        /**
         * Row of the table cell currently being rendered, set by the renderer call and read by
         * paint.
         */
        private int m_visibleRow;

        /*
         * (non-Javadoc)
         * @see javax.swing.JComponent#setBounds(int, int, int, int)
         */
        @Override
        public void setBounds(final int x, final int y, final int w, final int h)
        {
            // The y and height given by the table are ignored so the whole tree is laid out from
            // the top, as the shift in paint expects.
            super.setBounds(x, 0, w, LOVTreeTable.this.getHeight());
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.JComponent#paint(java.awt.Graphics)
         */
        @Override
        public void paint(final Graphics g)
        {
            // Shifts the drawing up by the rows above; e.g. row 3 with a row height of 20 draws
            // the tree from y = -60, so row 3 falls into the cell.
            g.translate(0, -m_visibleRow * getRowHeight());
            super.paint(g);
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column)
        {
            // The highlighted row is the table row under the mouse; tree rows line up with table
            // rows because the root is hidden.
            final boolean hightLightRow = (m_highlightedRow == row) ? true : false;

            if (isSelected)
            {
                setBackground(table.getSelectionBackground());
            }
            else
            {
                if (hightLightRow)
                {
                    setBackground(Color.LIGHT_GRAY);
                }
                else
                {
                    setBackground(table.getBackground());
                }
            }

            // Must be set before the table paints the returned component, since paint reads it to
            // pick the visible row.
            m_visibleRow = row;
            return this;
        }

        @Override
        public String getToolTipText(final MouseEvent event)
        {
            Object treeNode = null;
            // The tooltip shows the LOV value of the row under the mouse, taken from the
            // highlighted row rather than the event position; with no such row it is empty.
            final TreePath path = getPathForRow(m_highlightedRow);

            if (path != null)
            {
                treeNode = path.getLastPathComponent();
            }

            if (treeNode != null)
            {
                final LOVRow lovTreeNode = (LOVRow) treeNode;
                final LOVPropertyValue lovValue = lovTreeNode.getCell(m_lovDataModel.getLovValueColumn());
                return lovValue.getDisplayableValue();

            }

            return "";
        }
    }

    // Renders each tree node, which is what column zero shows, as its value from the LOV value
    // column.
    private class LOVValueCellRenderer implements TreeCellRenderer
    {
        @Override
        public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf,
                final int row, final boolean hasFocus)
        {
            final LOVRow lovRow = (LOVRow) value;
            // The node must be an LOVRow, as the tree model supplies.
            final LOVPropertyValue lovValue = lovRow.getCell(m_lovDataModel.getLovValueColumn());

            // Passing a null color keeps the default text color, and column 0 makes the cut-off
            // leave room for the tree's indent.
            final JTextPane displayLabel = createDecoratedCell(lovValue, null, selected, m_highlightedRow == row, 0);

            return displayLabel;

        }
    }

    // tree height multiplier for padding the row height
    private static final double TREE_ROW_HEIGHT_PADDING_RATIO = 0.25;

    // The tree painting column zero; it is also that column's editor and owns the tree selection
    // model.
    private LOVTreeTableCellRenderer m_firstColumnTree;
    // List selection model of the table, linked to the tree selection; its anchor and lead are
    // reset when the rows are rebuilt.
    private DefaultListSelectionModel m_tableSelectionModel;
    // View row under the mouse, or -1 for none; renderers paint it light gray unless it is
    // selected.
    private int m_highlightedRow = -1;
    // May be null, in which case no completion is signalled on clicks.
    private LOVSelectionCompletionListener m_lovSelectionCompletionListener;
    private LOVDataDisplayProperties m_lovDataModel = null;
    // Suffix appended when a cell's text is cut to fit its column width.
    private final String ELLIPSIS = "...";

    // The selection mode is applied to the table's list selection model, and the view is called to
    // reload the data after each sort change.
    public LOVTreeTable(final LOVDataDisplayProperties model, final ILOVDataView view, final int selectionMode)
    {
        // add the tree to the component
        final LOVTreeModel treeModel = new LOVTreeModel(model);
        // Root hidden with handles shown, so first-level rows are the top rows and can still be
        // expanded; a single click toggles expansion.
        m_firstColumnTree = new LOVTreeTableCellRenderer();
        m_firstColumnTree.setRootVisible(false);
        m_firstColumnTree.setShowsRootHandles(true);
        m_firstColumnTree.setModel(treeModel);
        m_firstColumnTree.setToggleClickCount(1);

        m_lovDataModel = model;

        // The adapter takes its row count from LOVArrayListModel and its cell values through the
        // tree.
        final LOVTableModel fakeModel = new LOVTableModel(m_firstColumnTree, m_lovDataModel);

        // generate a fake list model
        fakeModel.setListModel(new LOVArrayListModel());

        // update the model
        super.setModel(fakeModel);

        // listen to changes in the left side tree structure
        final PresentationModel presentationLOVRootNode = new PresentationModel(model.getLovTreeRoot());
        presentationLOVRootNode.addBeanPropertyChangeListener(new PropertyChangeListener()
        {

            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                // Fires when the root's child rows are replaced; old row indices no longer apply,
                // so highlight, anchor and lead are cleared first.
                if ("childLovRows".equals(evt.getPropertyName()))
                {
                    m_highlightedRow = -1;
                    m_tableSelectionModel.setAnchorSelectionIndex(-1);
                    m_tableSelectionModel.setLeadSelectionIndex(-1);

                    // A new tree model makes the JTree drop its cached layout for the old rows.
                    final LOVTreeModel treeModel = new LOVTreeModel(model);
                    m_firstColumnTree.setModel(treeModel);

                    // determine previously expanded and selected rows and expand paths
                    updateSelectionExpansionStatus();

                    // The row count is derived from the expanded flags, so layout and paint must
                    // run again after the rebuild.
                    revalidate();
                    repaint();
                }
            }

        });

        // setup the selection handling
        m_tableSelectionModel = new DefaultListSelectionModel();
        // The tree selection model drives the table's list selection model, so selecting in either
        // one is reflected in the other.
        final TreeTableTreeSelectionModel treeSelectionModel = new TreeTableTreeSelectionModel();
        treeSelectionModel.setTree(m_firstColumnTree);
        treeSelectionModel.setListSelectionModel(m_tableSelectionModel);

        // Applied after the two models are linked; this selection model also becomes the table's
        // own selection model further down.
        m_tableSelectionModel.setSelectionMode(selectionMode);

        // respond to selection model changes
        final PresentationModel model1 = new PresentationModel(model);
        // Converts each tree selection change into a list of LOV rows for the data model.
        treeSelectionModel.addTreeSelectionListener(new TreeSelectionListener()
        {
            @Override
            public void valueChanged(final TreeSelectionEvent e)
            {
                final TreePath[] treePaths = m_firstColumnTree.getSelectionPaths();
                // Rows marked as not selectable are skipped, so clicking such a row never enters
                // it into the selection.
                final List<LOVRow> selectedRows = new ArrayList<LOVRow>(1);

                // collect all selected rows, ignoring those that cannot be selected
                if (treePaths != null)
                {
                    for (final TreePath path : treePaths)
                    {
                        final LOVRow row = (LOVRow) path.getLastPathComponent();

                        if (row.isRowSelectable())
                        {
                            selectedRows.add(row);
                        }
                    }
                }

                // only non-empty selections are passed on to the data model
                if (!selectedRows.isEmpty())
                {
                    // An empty result is not written, so the data model keeps its last non-empty
                    // selection.
                    model1.setValue("selectedValues", selectedRows);
                }
            }
        });

        model1.addBeanPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                // When the columns change, the tree node renderer is set and the table columns are
                // rebuilt from the table model.
                if ("columnsInfoList".equals(evt.getPropertyName()))
                {
                    // treat differently based on value retrieval
                    final LOVValueCellRenderer cellRenderer = new LOVValueCellRenderer();
                    m_firstColumnTree.setCellRenderer(cellRenderer);

                    // create cell renderers
                    createDefaultColumnsFromModel();

                    // Rebuilding the columns discards renderers set per column, so they are set
                    // again from column 1 on; column zero keeps the tree through the default
                    // renderer for LOVPropertyValue.
                    for (int col = 1; col < getColumnModel().getColumnCount(); ++col)
                    {
                        getColumnModel().getColumn(col).setCellRenderer(new LOVTableCellRenderer());
                    }
                }
            }
        });

        setSelectionModel(m_tableSelectionModel);
        // Both views share the linked models; the tree's selection model is the one that forwards
        // to the list model.
        m_firstColumnTree.setSelectionModel(treeSelectionModel);

        // setup the table header
        getTableHeader().setReorderingAllowed(false);

        // setup row sorting ( tree manages values in columns from LOV internal data model )
        final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getModel())
            {
                {
                    // Only one sort key is kept, so the sort always refers to a single column.
                    setMaxSortKeys(1);
                }

                /**
                 * Notifies the model of the sort and presses the view for refreshing.
                 */
                @Override
                public void sort()
                {
                    // The superclass sort is not called, so row order comes from the data the view
                    // reloads rather than from this sorter.
                    final List<? extends SortKey> sortKeys = getSortKeys();
                    if (sortKeys.size() > 0)
                    {
                        final int sortingColumn = sortKeys.get(0).getColumn();
                        final String columnInternalName = model.getColumnsInfoList().get(sortingColumn).getColumnInternalName();

                        // The order goes to the data model as a short code: 1 for ascending, 2 for
                        // descending, 0 with an empty sort property for unsorted.
                        switch (sortKeys.get(0).getSortOrder())
                        {
                            case ASCENDING:
                                model1.setValue("sortProperty", columnInternalName);
                                model1.setValue("sortOrder", (short) 1);
                                break;

                            case UNSORTED:
                                model1.setValue("sortProperty", "");
                                model1.setValue("sortOrder", (short) 0);
                                break;

                            case DESCENDING:
                                model1.setValue("sortProperty", columnInternalName);
                                model1.setValue("sortOrder", (short) 2);
                                break;
                        }

                        // Reloads the LOV data so it arrives in the new order.
                        view.refreshLOVData();
                    }
                }

                /**
                 * Provides the regular table functionality. In case the second State (Descending) is reached, it gets
                 * to the original order
                 */
                @Override
                public void toggleSortOrder(final int column)
                {
                    // Clicks on columns that the column info marks as not sortable are ignored.
                    if (model.getColumnsInfoList().get(column).isSortable())
                    {
                        final List<? extends SortKey> sortKeys = getSortKeys();

                        if (sortKeys.size() > 0)
                        {
                            final SortKey sortKey = sortKeys.get(0);
                            // Makes the cycle ascending, descending, unsorted: a click on a column
                            // already sorted descending sets it to unsorted instead of back to
                            // ascending.
                            if (sortKey.getColumn() == column && sortKey.getSortOrder() == SortOrder.DESCENDING)
                            {
                                final List<SortKey> unsortedKeys = new ArrayList<RowSorter.SortKey>(getSortKeys());
                                unsortedKeys.set(0, new RowSorter.SortKey(column, SortOrder.UNSORTED));
                                setSortKeys(unsortedKeys);

                                return;
                            }
                        }

                        // Otherwise the standard toggle applies, which starts a new column in
                        // ascending order and flips the current one.
                        super.toggleSortOrder(column);
                    }
                }
            };

        setRowSorter(sorter);

        // cell highlighting code
        addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(final MouseEvent e)
            {
                final JTable table = (JTable) e.getSource();

                // Repaints only when the mouse moves onto a different row, or off all rows, where
                // rowAtPoint gives -1.
                if (m_highlightedRow != table.rowAtPoint(e.getPoint()))
                {
                    m_highlightedRow = table.rowAtPoint(e.getPoint());
                    table.repaint();
                }
            }
        });

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent e)
            {
                // The clicked row is handled against the tree's current selection path, with
                // Ctrl-clicks toggling selection when multiple selection is enabled.
                processMouseClickedEvent(e, model.isMultipleSelectEnabled());
            }
        });

        // handle events when clicking on the tree root node or expansion node
        m_firstColumnTree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent mouseevent)
            {
                // In single-selection mode the tree selection is cleared on every press on the
                // tree.
                if (getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
                {
                    m_firstColumnTree.clearSelection();
                }
                repaint();
            }

            @Override
            public void mouseClicked(final MouseEvent e)
            {
                processMouseClickedEvent(e, model.isMultipleSelectEnabled());
            }
        });

        m_firstColumnTree.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(final MouseEvent e)
            {
                // Motion over the tree is sent on as if it came from the table, so the table's row
                // highlight listener also runs while the tree is under the mouse.
                e.setSource(LOVTreeTable.this);
                processMouseMotionEvent(e);
            }
        });

        // get the base tree font and pad it a bit
        final FontMetrics baseFont = getFontMetrics(getFont());
        final int baseFontHeight = baseFont.getHeight();
        // Pads the font height by a quarter, cast to int; e.g. a 16-pixel font height gives 16 + 4
        // = 20 for both the table and tree rows.
        final int requiredHeight = baseFontHeight + (int) (baseFontHeight * TREE_ROW_HEIGHT_PADDING_RATIO);

        setRowHeight(requiredHeight);
        m_firstColumnTree.setRowHeight(requiredHeight);

        // Keeps each LOVRow's expanded flag equal to the tree state, because the table row count
        // and getFirstLevelChildrenCount read those flags.
        m_firstColumnTree.addTreeExpansionListener(new TreeExpansionListener()
        {
            @Override
            public void treeExpanded(final TreeExpansionEvent event)
            {
                final LOVRow expandedLovRow = (LOVRow) event.getPath().getLastPathComponent();
                expandedLovRow.setExpanded(true);
                // The toggled row is removed from the selection, so expanding or collapsing a row
                // does not leave it selected.
                m_firstColumnTree.removeSelectionPath(event.getPath());
                repaint();
            }

            @Override
            public void treeCollapsed(final TreeExpansionEvent event)
            {
                final LOVRow expandedLovRow = (LOVRow) event.getPath().getLastPathComponent();
                expandedLovRow.setExpanded(false);
                m_firstColumnTree.removeSelectionPath(event.getPath());
                repaint();
            }
        });
        // the tree renders and edits the LOV value cells
        setDefaultRenderer(LOVPropertyValue.class, m_firstColumnTree);
        // Since every column reports LOVPropertyValue, the tree paints and edits column zero,
        // while columns 1 and up get their own renderer when the columns are created.
        setDefaultEditor(LOVPropertyValue.class, new LOVTreeTableCellEditor());

        // The table stretches to fill its viewport even when it has fewer rows than fit.
        setFillsViewportHeight(true);
        setShowGrid(true);

    }

    @Override
    public int getEditingRow()
    {
        // Hides the column-zero edit so the table keeps painting that cell through its renderer;
        // other columns report their editing row as usual.
        final int editingRowNumber = (editingColumn == 0) ? -1 : editingRow;
        return editingRowNumber;
    }

    /**
     * Helper for creating the cell renderer
     * 
     * @param lovValue
     *            - the value to be displayed
     * @param textColor
     *            - the text color, or null for the default one
     * @param isSelected
     *            - is the cell selected?
     * @param isHighlighted
     *            - the row for this cell is highlighted
     * @param columnNum
     *            - the current colum number
     * @return a JTextPane
     */
    private JTextPane createDecoratedCell(final LOVPropertyValue lovValue, final Color textColor, final boolean isSelected, final boolean isHighlighted,
            final int columnNum)
    {
        // define a style
        final StyleContext sc = new StyleContext();
        // A fresh style context per cell, so the color set on its default style applies to this
        // cell only.
        final Style defaultStyle = sc.getStyle(StyleContext.DEFAULT_STYLE);

        if (textColor != null && defaultStyle != null)
        {
            StyleConstants.setForeground(defaultStyle, textColor);
        }

        // Highlighted spans inherit the default style, including any text color, and add a yellow
        // background.
        final Style hasMatchStyle = sc.addStyle("HighlightStyle", defaultStyle);
        StyleConstants.setBackground(hasMatchStyle, Color.YELLOW);

        // The pane cuts its text to the column width each time it is painted, since the width can
        // change between paints.
        final JTextPane displayLabel = new JTextPane()
            {
                @Override
                public String getToolTipText(final MouseEvent event)
                {
                    // The tooltip always shows the full value, even when the painted text is cut.
                    return (lovValue != null) ? lovValue.getDisplayableValue() : "";
                }

                @Override
                public void paint(final Graphics g)
                {
                    final FontMetrics metrics = getFontMetrics(getFont());
                    // The width available is the column width minus half the font's maximum
                    // character advance.
                    final int colMaxWidth = getColumnModel().getColumn(columnNum).getWidth() - metrics.getMaxAdvance() / 2;
                    // Column zero reserves three 'n' widths for the tree's handle and indent.
                    final int treeNodeOffset = (columnNum == 0) ? 3 * metrics.charWidth('n') : 0;

                    boolean limitEnabled = false;
                    final StringBuilder parsedLabelString = new StringBuilder((lovValue != null) ? lovValue.getDisplayableValue() : "");
                    int totalWidth = metrics.stringWidth(parsedLabelString.toString()) + treeNodeOffset;

                    // Appends the ellipsis once, then deletes the character just before it until
                    // the text fits or only one character remains before it; e.g. "ABCDEFGH"
                    // becomes "ABCDEFG..." and then "ABCDEF...".
                    while (totalWidth > colMaxWidth && parsedLabelString.length() > ELLIPSIS.length() + 1)
                    {
                        if (!limitEnabled)
                        {
                            limitEnabled = true;
                            parsedLabelString.append(ELLIPSIS);
                        }

                        parsedLabelString.deleteCharAt(parsedLabelString.length() - 1 - ELLIPSIS.length());
                        totalWidth = metrics.stringWidth(parsedLabelString.toString()) + treeNodeOffset;
                    }

                    try
                    {
                        if (limitEnabled)
                        {
                            // Trims the document to the kept prefix and puts the ellipsis back in
                            // the default style; e.g. for an 8-character document cut to
                            // "ABCDE...", 3 characters are removed from index 5 and "..." is
                            // inserted there.
                            getDocument().remove(parsedLabelString.toString().length() - ELLIPSIS.length(),
                                    getDocument().getLength() - parsedLabelString.toString().length() + ELLIPSIS.length());
                            getDocument().insertString(parsedLabelString.toString().length() - ELLIPSIS.length(), ELLIPSIS, defaultStyle);
                        }
                    }
                    catch (final BadLocationException ex)
                    {
                        // A failed trim is logged and the pane still paints whatever text it
                        // holds.
                        Logger.getLogger(LOVTreeTable.class).error(ex.getLocalizedMessage(), ex);
                    }

                    super.paint(g);
                }
            };
        // The pane only displays the value; it is never used to edit it.
        displayLabel.setEditable(false);

        try
        {
            // break string in chunks and highlight the given portions
            final StyledDocument document = displayLabel.getStyledDocument();

            if (lovValue != null)
            {
                final String displayString = lovValue.getDisplayableValue();
                final Map<Integer, Integer> highlightRanges = lovValue.getHighlightIndices();
                // Starts are sorted so the spans are inserted left to right; each map entry gives
                // a span's start and end index in the displayable string.
                final List<Integer> positions = new ArrayList<Integer>(highlightRanges.keySet());
                Collections.sort(positions);

                for (final Integer start : positions)
                {
                    final Integer end = highlightRanges.get(start);
                    // The text from the end of what is already inserted up to the span start goes
                    // in with the default style; e.g. "abcdef" with the span 2 to 4 yields "ab"
                    // plain, "cd" yellow, then "ef" plain.
                    final String part1 = displayString.substring(document.getLength(), start);
                    document.insertString(document.getLength(), part1, defaultStyle);
                    final String part2 = displayString.substring(start, end);
                    document.insertString(document.getLength(), part2, hasMatchStyle);
                }

                // Spans must be in range and must not overlap, as substring throws when a start
                // lies before the text already inserted.
                final String part3 = displayString.substring(document.getLength());
                document.insertString(document.getLength(), part3, defaultStyle);
            }
        }
        catch (final BadLocationException ex)
        {
            Logger.getLogger(LOVTreeTable.class).error(ex.getLocalizedMessage(), ex);
        }

        // The background follows the same order as the tree renderer: selection color first, then
        // light gray for the row under the mouse, then the table background.
        if (isSelected)
        {
            displayLabel.setBackground(getSelectionBackground());
        }
        else
        {
            if (isHighlighted)
            {
                displayLabel.setBackground(Color.LIGHT_GRAY);
            }
            else
            {
                displayLabel.setBackground(getBackground());
            }
        }
        return displayLabel;
    }

    @Override
    @Transient
    public Font getFont()
    {
        // This runs while the JTable super constructor is still executing, before
        // m_firstColumnTree has been assigned, so that field can still be null here.
        Font retFont = super.getFont();

        if (retFont == null)
        {
            if (m_firstColumnTree != null)
            {
                retFont = m_firstColumnTree.getFont();
            }
        }

        if (retFont == null)
        {
            // When neither the table nor the tree has a font, the RAC table text font is used.
            retFont = RACFonts.getFont(RACFonts.RACFont.TABLE_TEXT_FONT);
        }
        return retFont;
    }

    /**
     * Sets the listener that is notified when a selection is complete.
     * 
     * @param lovSelectionCompletionListener
     */
    public void setLovSelectionCompletionListener(final LOVSelectionCompletionListener lovSelectionCompletionListener)
    {
        // Replaces any earlier listener; passing null turns the completion notice off.
        m_lovSelectionCompletionListener = lovSelectionCompletionListener;
    }

    /**
     * Expand all selected rows.
     */
    public void expandSelectedRows()
    {
        // With nothing selected the tree returns null, and the method does nothing.
        final TreePath[] selectionPaths = m_firstColumnTree.getSelectionPaths();
        if (selectionPaths == null)
        {
            return;
        }
        for (final TreePath path : selectionPaths)
        {
            // Each expansion fires the expansion listener, which sets the row's flag and removes
            // that path from the selection.
            if (!m_firstColumnTree.isExpanded(path))
            {
                m_firstColumnTree.expandPath(path);
            }
        }
    }

    /**
     * Collapse all selected rows.
     */
    public void collapseSelectedRows()
    {
        // As with expanding, each collapse removes the collapsed path from the selection through
        // the expansion listener.
        final TreePath[] selectionPaths = m_firstColumnTree.getSelectionPaths();
        if (selectionPaths == null)
        {
            return;
        }
        for (final TreePath path : selectionPaths)
        {
            if (!m_firstColumnTree.isCollapsed(path))
            {
                m_firstColumnTree.collapsePath(path);
            }
        }
    }

    /**
     * Counts the children of the first level rows; if the flag is set, only those of collapsed rows are counted.
     */
    public int getFirstLevelChildrenCount(final boolean basedOnCollapsedNodeCount)
    {
        // E.g. first-level rows A, expanded with 3 children, and B, collapsed with 2: the count is
        // 2 when the flag is set and 5 when it is not.
        int numberOfFirstLevelChildren = 0;
        final LOVTreeModel model = (LOVTreeModel) m_firstColumnTree.getModel();
        final Object root = model.getRoot();
        final int nodes = model.getChildCount(root);
        for (int index = 0; index < nodes; ++index)
        {
            final Object treeNode = model.getChild(root, index);
            if (treeNode instanceof LOVRow)
            {
                final boolean isTreeExpanded = ((LOVRow) treeNode).isExpanded();
                // With the flag set, expanded rows are skipped; without it every first-level row
                // counts.
                if (!(basedOnCollapsedNodeCount && isTreeExpanded))
                {
                    numberOfFirstLevelChildren += model.getChildCount(treeNode);
                }
            }
        }

        return numberOfFirstLevelChildren;
    }

    private void processMouseClickedEvent(final MouseEvent e, final boolean multipleSelectEnabled)
    {
        // The clicked row and column are view indices; the expansion toggle works on the row
        // clicked, not on the selected one.
        final int row = rowAtPoint(e.getPoint());
        final int col = columnAtPoint(e.getPoint());

        // Clicks are only acted on while the tree has a selection; its bounds give the right edge
        // of the selected node's label.
        final TreePath selectedTreePath = m_firstColumnTree.getSelectionPath();
        if (selectedTreePath != null)
        {
            // The x position of a click in column zero is compared with the selected node's label
            // bounds.
            final Rectangle selectedTreePathNode = m_firstColumnTree.getPathBounds(selectedTreePath);

            // toggle expansion for clicks outside column zero, or in column zero right of the node label
            if (col != 0 || (col == 0 && e.getPoint().x > (selectedTreePathNode.x + selectedTreePathNode.width)))
            {
                // manually expand the tree rows
                if (m_firstColumnTree.isExpanded(row))
                {
                    // A click in another column, or past the label's right edge in column zero,
                    // toggles the clicked row.
                    m_firstColumnTree.collapseRow(row);
                }
                else
                {
                    m_firstColumnTree.expandRow(row);
                }
            }

            // manually handle column zero multiple selection mode and make sure the cursor is inside the label area
            if (col == 0 && (e.getPoint().x < (selectedTreePathNode.x + selectedTreePathNode.width)))
            {
                // The equality test means Ctrl alone; Ctrl combined with Shift or another modifier
                // does not toggle the row's selection.
                if (multipleSelectEnabled && e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)
                {
                    if (m_firstColumnTree.isRowSelected(row))
                    {
                        m_firstColumnTree.removeSelectionRow(row);
                    }
                    else
                    {
                        m_firstColumnTree.addSelectionRow(row);
                    }
                }
            }

            // trigger completion event
            final LOVRow selectedLOVRow = (LOVRow) selectedTreePath.getLastPathComponent();
            // The completion notice goes out only for a click that is not a multi-select
            // Ctrl-click and whose selected row is selectable.
            if (m_lovSelectionCompletionListener != null && !(multipleSelectEnabled && e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) && selectedLOVRow.isRowSelectable())
            {
                m_lovSelectionCompletionListener.lovSelectionComplete();
            }
        }
    }

    /**
     * Restores the expansion and selection of the rows after the tree model was rebuilt.
     */
    private void updateSelectionExpansionStatus()
    {
        // Expansion is applied before selection, as selected rows under a group are only shown
        // once the group is expanded.
        final Stack<Integer> expandedRows = new Stack<Integer>();
        final List<Integer> selectedRows = new ArrayList<Integer>();
        collectSelectionExpansionIndices((LOVRow) m_firstColumnTree.getModel().getRoot(), expandedRows, selectedRows);

        // The stack iterates in push order, so a parent is expanded before the rows collected
        // beneath it.
        for (final Integer row : expandedRows)
        {
            m_firstColumnTree.expandRow(row);
        }

        for (final Integer row : selectedRows)
        {
            m_firstColumnTree.addSelectionRow(row);
        }
    }

    /**
     * Collect the rows to be expanded and selected.
     */
    private void collectSelectionExpansionIndices(final LOVRow root, final Stack<Integer> toBeExpandedIndices, final List<Integer> tobeSelectedIndices)
    {
        // Walks the rows depth first, treating rows that cannot be selected as groups to expand
        // and gathering the selected rows beneath them.
        for (int i = 0; i < root.getChildLovRows().size(); ++i)
        {
            int rowCounter = 0;

            try
            {
                // The row number builds on the last index pushed, plus one, or on 0 when the stack
                // is empty.
                rowCounter = toBeExpandedIndices.peek();
                rowCounter += 1;
            }
            catch (final EmptyStackException ex)
            {
                rowCounter = 0;
            }

            final LOVRow iteratedNode = root.getChildLovRows().get(i);

            // A row that cannot be selected is pushed for expansion and searched; it is popped
            // again when nothing beneath it was selected, so only groups holding a selection stay
            // expanded.
            if (!iteratedNode.isRowSelectable())
            {
                final int previousStackSize = tobeSelectedIndices.size();
                // E.g. for a first group row and its selected first child: the group is pushed as
                // 0, and the child is recorded as 0 + 1 + 0 = 1.
                toBeExpandedIndices.push(rowCounter + i);
                collectSelectionExpansionIndices(iteratedNode, toBeExpandedIndices, tobeSelectedIndices);
                if (tobeSelectedIndices.size() == previousStackSize)
                {
                    toBeExpandedIndices.pop();
                }
            }
            else if (iteratedNode.isRowSelectable() && iteratedNode.isSelected())
            {
                // Selectable rows are not descended into; only their own selected flag is taken.
                tobeSelectedIndices.add(rowCounter + i);
            }
        }
    }

    private int getTreeTableRowHeight(final LOVRow lovRow)
    {
        // Counts the row itself plus the rows shown under it, descending only through rows whose
        // expanded flag is set.
        int rowHeight = 1;

        // A collapsed row counts as one whatever its children, which matches the single row it
        // takes in the tree.
        if (lovRow.isExpanded())
        {
            for (final LOVRow childRow : lovRow.getChildLovRows())
            {
                rowHeight += getTreeTableRowHeight(childRow);
            }

            return rowHeight;
        }
        else
        {
            return rowHeight;
        }

    }

}
