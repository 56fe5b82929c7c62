package com.teamcenter.rac.treetable.tabletree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.teamcenter.rac.treetable.table.JamSwingTable;

/**
 * A tree of categories in which every category that has table data shows its table (with its
 * column header) below its name. The tables are real JTables kept per node: the node a user
 * clicks becomes the active category and its table takes the mouse and keyboard directly (the
 * tree edits that row with the table), the other tables are painted in place.
 * <p>
 * Tables are built on first need by the table factory, when one is set, or as JamSwingTable
 * followed by the model's tableCreated. Column widths given to the constructor are in average
 * character widths, one array per category in the order of the categories under their parent,
 * indexed by model column.
 */
public class JamSwingTableTree extends JTree
{
    private static final long serialVersionUID = 1L;

    private Map<Object, NodeView> views;
    private TreeModelListener modelListener;
    private List<JamSwingTableTreeSelectionListener> selectionListeners;
    private JamSwingTableFactory tableFactory;
    private String[][] columnWidths;
    private boolean displayingTotals = true;
    private boolean headerAutoResizeDisabled;

    public JamSwingTableTree(JamSwingBasicTableTreeModel model)
    {
        this(model, null);
    }

    public JamSwingTableTree(JamSwingBasicTableTreeModel model, String[][] columnWidths)
    {
        super(model);
        this.columnWidths = columnWidths;
        setRowHeight(0);
        setRootVisible(true);
        setShowsRootHandles(true);
        setCellRenderer(new TableTreeCellRenderer());
        setCellEditor(new TableTreeCellEditor());
        setEditable(true);
        setInvokesStopCellEditing(true);
    }

    private Map<Object, NodeView> views()
    {
        if (views == null)
            views = new IdentityHashMap<Object, NodeView>();
        return views;
    }

    private List<JamSwingTableTreeSelectionListener> selectionListeners()
    {
        if (selectionListeners == null)
            selectionListeners = new CopyOnWriteArrayList<JamSwingTableTreeSelectionListener>();
        return selectionListeners;
    }

    public JamSwingBasicTableTreeModel getTableTreeModel()
    {
        return (JamSwingBasicTableTreeModel) getModel();
    }

    /** Shows another model; the tables of the former model are dropped. */
    @Override
    public void setModel(TreeModel newModel)
    {
        if (isEditing())
            cancelEditing();
        TreeModel old = getModel();
        if (old != null && modelListener != null)
            old.removeTreeModelListener(modelListener);
        for (NodeView view : views().values())
            view.dispose();
        views().clear();
        super.setModel(newModel);
        if (newModel != null)
        {
            if (modelListener == null)
                modelListener = new ModelListener();
            newModel.addTreeModelListener(modelListener);
        }
    }

    /** Tables are built by this factory from now on; tables built before are dropped. */
    public void setTableFactory(JamSwingTableFactory factory)
    {
        if (isEditing())
            cancelEditing();
        tableFactory = factory;
        for (NodeView view : views().values())
            view.dispose();
        views().clear();
        invalidateNodeSizes();
    }

    public JamSwingTableFactory getTableFactory()
    {
        return tableFactory;
    }

    /** Whether the name of a category shows the number of rows of its table. */
    public void setDisplayingTotals(boolean displayingTotals)
    {
        this.displayingTotals = displayingTotals;
        invalidateNodeSizes();
    }

    public boolean isDisplayingTotals()
    {
        return displayingTotals;
    }

    /**
     * With resizing disabled, dragging a column border changes that column only and the table
     * grows or shrinks (the columns are not fitted into a fixed width).
     */
    public void setHeaderAutoResizeDisabled(boolean disabled)
    {
        headerAutoResizeDisabled = disabled;
        for (NodeView view : views().values())
            view.table.setAutoResizeMode(disabled ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        invalidateNodeSizes();
    }

    public boolean isHeaderAutoResizeDisabled()
    {
        return headerAutoResizeDisabled;
    }

    public void addTableTreeSelectionListener(JamSwingTableTreeSelectionListener listener)
    {
        if (listener != null)
            selectionListeners().add(listener);
    }

    public void removeTableTreeSelectionListener(JamSwingTableTreeSelectionListener listener)
    {
        selectionListeners().remove(listener);
    }

    protected void fireTableSelectionChanged(JTable table, ListSelectionEvent event)
    {
        for (JamSwingTableTreeSelectionListener listener : selectionListeners())
            listener.selectionChanged(table, event);
    }

    /** Expands the node and every category below it. */
    public void expandBelow(JamSwingBasicTableTreeNode node)
    {
        if (node == null)
            return;
        expandPath(new TreePath(node.getPath()));
        for (int i = 0; i < node.getChildCount(); i++)
        {
            TreeNode child = node.getChildAt(i);
            if (child instanceof JamSwingBasicTableTreeNode)
                expandBelow((JamSwingBasicTableTreeNode) child);
        }
    }

    /**
     * The category the user works in: the one whose table is in use, else the selected node;
     * null when there is none.
     */
    public Object getActiveCategory()
    {
        if (isEditing() && getEditingPath() != null)
            return getEditingPath().getLastPathComponent();
        TreePath lead = getLeadSelectionPath();
        return lead == null ? null : lead.getLastPathComponent();
    }

    /** The table of the active category, or null when it has none. */
    public JTable getActiveTable()
    {
        Object category = getActiveCategory();
        if (category == null || !hasTable(category))
            return null;
        return viewFor(category).table;
    }

    /** The table showing the given model, or null when no category of the tree has it. */
    public JTable getTableForModel(TableModel model)
    {
        if (model == null)
            return null;
        for (NodeView view : views().values())
            if (view.model == model && view.model == getTableTreeModel().getTableData(view.node))
                return view.table;
        for (Object node : getTableNodes())
            if (getTableTreeModel().getTableData(node) == model)
                return viewFor(node).table;
        return null;
    }

    /** The tables of all categories of the tree, in tree order (they are built if needed). */
    public JTable[] getTables()
    {
        List<Object> nodes = getTableNodes();
        JTable[] tables = new JTable[nodes.size()];
        for (int i = 0; i < tables.length; i++)
            tables[i] = viewFor(nodes.get(i)).table;
        return tables;
    }

    /** The category of a table of this tree, or null. */
    public Object getCategoryForTable(JTable table)
    {
        for (NodeView view : views().values())
            if (view.table == table)
                return view.node;
        return null;
    }

    @Override
    public boolean isPathEditable(TreePath path)
    {
        return path != null && hasTable(path.getLastPathComponent());
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        String text = super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        if (displayingTotals && hasTable(value))
        {
            TableModel model = getTableTreeModel().getTableData(value);
            text = text + " (" + model.getRowCount() + ")";
        }
        return text;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        // rows holding tables are tall: scroll by about a table row, not by a whole tree row
        int increment = super.getScrollableUnitIncrement(visibleRect, orientation, direction);
        int line = getFontMetrics(getFont()).getHeight() + 2;
        return increment <= 0 ? line : Math.min(increment, line);
    }

    private boolean hasTable(Object node)
    {
        TreeModel model = getModel();
        return node != null && model instanceof JamSwingBasicTableTreeModel
                && ((JamSwingBasicTableTreeModel) model).hasTableData(node);
    }

    private List<Object> getTableNodes()
    {
        List<Object> nodes = new ArrayList<Object>();
        TreeModel model = getModel();
        if (model != null && model.getRoot() != null)
            collectTableNodes(model, model.getRoot(), nodes);
        return nodes;
    }

    private void collectTableNodes(TreeModel model, Object node, List<Object> nodes)
    {
        if (hasTable(node))
            nodes.add(node);
        for (int i = 0; i < model.getChildCount(node); i++)
            collectTableNodes(model, model.getChild(node, i), nodes);
    }

    /** The view of a node that has table data; built anew when the node's table model changed. */
    private NodeView viewFor(Object node)
    {
        TableModel data = getTableTreeModel().getTableData(node);
        NodeView view = views().get(node);
        if (view != null && view.model == data)
            return view;
        if (view != null)
            view.dispose();
        view = new NodeView(node, data, buildTable(data));
        views().put(node, view);
        return view;
    }

    private JTable buildTable(TableModel data)
    {
        JTable table;
        if (tableFactory != null)
            table = tableFactory.createTable(data);
        else
        {
            table = new JamSwingTable(data);
            getTableTreeModel().tableCreated(table, data);
        }
        return table;
    }

    private void applyColumnWidths(Object node, JTable table)
    {
        if (columnWidths == null || !(node instanceof TreeNode))
            return;
        TreeNode treeNode = (TreeNode) node;
        if (treeNode.getParent() == null)
            return;
        int index = treeNode.getParent().getIndex(treeNode);
        if (index < 0 || index >= columnWidths.length || columnWidths[index] == null)
            return;
        String[] widths = columnWidths[index];
        FontMetrics metrics = table.getFontMetrics(table.getFont());
        int charWidth = Math.max(1, metrics.charWidth('a'));
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
        {
            TableColumn column = table.getColumnModel().getColumn(i);
            int modelIndex = column.getModelIndex();
            if (modelIndex >= widths.length || widths[modelIndex] == null)
                continue;
            try
            {
                int chars = Integer.parseInt(widths[modelIndex].trim());
                if (chars > 0)
                    column.setPreferredWidth(chars * charWidth);
            }
            catch (NumberFormatException e)
            {
                // a width that is not a number keeps the width the table was built with
                continue;
            }
        }
    }

    /** Makes the tree measure its rows again (a table's size or a category's text changed). */
    private void invalidateNodeSizes()
    {
        int height = getRowHeight();
        setRowHeight(height <= 0 ? 1 : 0);
        setRowHeight(height);
        repaint();
    }

    /** After a table's rows changed: measure its row again and refit it when it is in use. */
    private void tableChanged(NodeView view)
    {
        if (view.refreshPending)
            return;
        view.refreshPending = true;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                view.refreshPending = false;
                if (views().get(view.node) != view)
                    return;
                if (getModel() instanceof DefaultTreeModel && view.node instanceof TreeNode)
                    ((DefaultTreeModel) getModel()).nodeChanged((TreeNode) view.node);
                if (isEditing() && getEditingPath() != null && getEditingPath().getLastPathComponent() == view.node)
                {
                    Rectangle bounds = getPathBounds(getEditingPath());
                    if (bounds != null)
                    {
                        view.panel.setBounds(bounds);
                        view.panel.revalidate();
                    }
                }
                repaint();
            }
        });
    }

    /** Drops the views of nodes that are no longer in the tree. */
    private void pruneViews()
    {
        TreeModel model = getModel();
        Object root = model == null ? null : model.getRoot();
        for (Iterator<Map.Entry<Object, NodeView>> it = views().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<Object, NodeView> entry = it.next();
            Object node = entry.getKey();
            boolean inTree;
            if (node instanceof TreeNode)
            {
                TreeNode top = (TreeNode) node;
                while (top.getParent() != null)
                    top = top.getParent();
                inTree = top == root;
            }
            else
                inTree = root != null;
            if (!inTree)
            {
                entry.getValue().dispose();
                it.remove();
            }
        }
    }

    private class ModelListener implements TreeModelListener
    {
        public void treeNodesChanged(TreeModelEvent e)
        {
            // a category renamed: its row is measured by the tree itself
            repaint();
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            repaint();
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            pruneViews();
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            pruneViews();
        }
    }

    /** The widgets of one category with a table: its name above the table and its header. */
    private class NodeView
    {
        final Object node;
        final TableModel model;
        final JTable table;
        final JPanel panel;
        final DefaultTreeCellRenderer label;
        final TableModelListener modelListener;
        final ListSelectionListener selectionListener;
        boolean refreshPending;

        NodeView(Object node, TableModel model, final JTable table)
        {
            this.node = node;
            this.model = model;
            this.table = table;
            applyColumnWidths(node, table);
            if (headerAutoResizeDisabled)
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            label = new DefaultTreeCellRenderer();
            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            labelPanel.setOpaque(false);
            labelPanel.add(label);

            JPanel tablePanel = new JPanel(new BorderLayout());
            Color line = UIManager.getColor("Table.gridColor");
            tablePanel.setBorder(BorderFactory.createLineBorder(line == null ? Color.GRAY : line));
            if (table.getTableHeader() != null)
                tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
            tablePanel.add(table, BorderLayout.CENTER);

            panel = new JPanel(new BorderLayout(0, 2));
            panel.setOpaque(false);
            panel.add(labelPanel, BorderLayout.NORTH);
            panel.add(tablePanel, BorderLayout.CENTER);

            modelListener = new TableModelListener()
            {
                public void tableChanged(TableModelEvent e)
                {
                    JamSwingTableTree.this.tableChanged(NodeView.this);
                }
            };
            model.addTableModelListener(modelListener);

            selectionListener = new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    if (!e.getValueIsAdjusting())
                        fireTableSelectionChanged(table, e);
                }
            };
            table.getSelectionModel().addListSelectionListener(selectionListener);

            // a table reached with the keyboard makes its category the active one
            table.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    if (node instanceof TreeNode && getActiveCategory() != node)
                    {
                        TreePath path = pathOf((TreeNode) NodeView.this.node);
                        if (path != null)
                            setSelectionPath(path);
                    }
                }
            });
        }

        Component update(boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            label.getTreeCellRendererComponent(JamSwingTableTree.this, node, selected, expanded, leaf, row, hasFocus);
            label.setText(convertValueToText(node, selected, expanded, leaf, row, hasFocus));
            label.setHorizontalAlignment(SwingConstants.LEADING);
            panel.setFont(getFont());
            panel.setEnabled(isEnabled());
            return panel;
        }

        void dispose()
        {
            model.removeTableModelListener(modelListener);
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
    }

    private TreePath pathOf(TreeNode node)
    {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        for (TreeNode n = node; n != null; n = n.getParent())
            nodes.add(0, n);
        if (getModel() == null || nodes.get(0) != getModel().getRoot())
            return null;
        return new TreePath(nodes.toArray());
    }

    /** Paints categories with a table as their name above the table, the others as tree labels. */
    private class TableTreeCellRenderer extends DefaultTreeCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
        {
            if (hasTable(value))
                return viewFor(value).update(selected, expanded, leaf, row, hasFocus);
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
    }

    /**
     * "Edits" a category with a table by handing the live table panel to the tree: from the first
     * click on it the table takes the user's input itself.
     */
    private class TableTreeCellEditor extends AbstractCellEditor implements TreeCellEditor
    {
        private static final long serialVersionUID = 1L;
        private Object editingNode;

        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row)
        {
            editingNode = value;
            return viewFor(value).update(true, expanded, leaf, row, true);
        }

        public Object getCellEditorValue()
        {
            // the category itself is not changed by working in its table
            if (editingNode instanceof DefaultMutableTreeNode)
                return ((DefaultMutableTreeNode) editingNode).getUserObject();
            return editingNode;
        }

        @Override
        public boolean isCellEditable(EventObject event)
        {
            if (event instanceof MouseEvent)
            {
                MouseEvent me = (MouseEvent) event;
                TreePath path = getPathForLocation(me.getX(), me.getY());
                return path != null && hasTable(path.getLastPathComponent());
            }
            return true;
        }

        @Override
        public boolean stopCellEditing()
        {
            NodeView view = editingNode == null ? null : views().get(editingNode);
            if (view != null && view.table.isEditing())
            {
                TableCellEditor cellEditor = view.table.getCellEditor();
                if (cellEditor != null && !cellEditor.stopCellEditing())
                    return false;
            }
            fireEditingStopped();
            editingNode = null;
            return true;
        }

        @Override
        public void cancelCellEditing()
        {
            NodeView view = editingNode == null ? null : views().get(editingNode);
            if (view != null && view.table.isEditing() && view.table.getCellEditor() != null)
                view.table.getCellEditor().cancelCellEditing();
            editingNode = null;
            fireEditingCanceled();
        }
    }
}
