package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.WildcardStringMatcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;

/**
 * An adaptation of an AIFTreeLine into a JTable
 */
public class AIFTreeTable extends AbstractAIFTable
{
    /**
     * static Logger instance
     */
    static final Logger logger = Logger.getLogger(AIFTreeTable.class);

    // this is an array of the final column widths
    public int[] columnWidths;

    // this is an array of the final column names
    public String[] columnNames;

    public int charWidth;

    protected AIFTreeTableCellRenderer tree;
    public ExpandBelowOperation myExpandOp;

    public AIFTreeTableModelAdapter modelAdapter;
    protected ImageIcon ascendingIcon;
    protected ImageIcon descendingIcon;
    protected Registry m_reg;

    private boolean bStopped = false; // Disable the stop operation by default.

    private SwingRCPSelectionHelper m_selectionHelper = new SwingRCPSelectionHelper(this);

    public AIFTreeTable()
    {
        m_reg = Registry.getRegistry(this);
    }

    public AIFTreeTable(AIFTreeTableModel treeTableModel)
    {
        this();
        initializeTreeTable(treeTableModel);
        addEventListeners();
    }

    /**
     * Add the mouse selection ability to the tree.
     * 
     * @param tree
     *            input JTree
     */
    protected void addMouseSelectionToTree(final JTree tree)
    {
        this.addMouseListener(new MouseAdapter()
        {

            /**
             * This overrides the method in MouseAdapter.
             * 
             * @param e
             *            MouseEvent
             */
            @Override
            public void mousePressed(MouseEvent e)
            {
                if (e.getModifiers() >= InputEvent.BUTTON1_MASK)
                {
                    boolean isControlDown = e.isControlDown();
                    if (isControlDown)
                    {

                        Point point = e.getPoint();
                        int colIndex = AIFTreeTable.this.columnAtPoint(point);
                        int rowIndex = AIFTreeTable.this.rowAtPoint(point);

                        // Ctrl-press toggles the row under the pointer only in column 0, the tree
                        // column.
                        if (colIndex == 0)
                        {
                            if (AIFTreeTable.this.getSelectionModel().isSelectedIndex(rowIndex))
                            {
                                AIFTreeTable.this.getSelectionModel().removeSelectionInterval(rowIndex, rowIndex);
                            }
                            else
                            {
                                AIFTreeTable.this.getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
                            }
                        }
                    }
                }
            }
        });
    };

    /**
     * initializeTreeTable
     * 
     * @param treeTableModel
     */
    protected void initializeTreeTable(AIFTreeTableModel treeTableModel)
    {
        tree = new AIFTreeTableCellRenderer(treeTableModel);
        registerServiceListener(tree);
        modelAdapter = new AIFTreeTableModelAdapter(treeTableModel, tree);

        super.setModel(modelAdapter);
        addMouseSelectionToTree(tree);

        // create tooltip
        setTableHeader(new JTableHeader(getColumnModel())
        {
            @Override
            public String getToolTipText(MouseEvent event)
            {
                int column = columnAtPoint(event.getPoint());

                try
                {
                    int width = getColumnModel().getColumn(column).getWidth();
                    String columnName = getColumnName(column);
                    if (columnName != null)
                    {
                        // The header tooltip appears only when the name is wider than the column
                        // minus 4 pixels, that is, when it is cut off.
                        if (width < getFontMetrics(getFont()).stringWidth(columnName) + 4)
                        {
                            return columnName;
                        }
                    }
                }
                catch (Exception ex)
                {
                    logger.error("Exception", ex);
                }
                return null;
            }
        });

        // A single selection model backs both views. The tree holds the paths, and its internal
        // list model becomes the table's row selection, so both see the same selection.
        TreeTableSelectionModelAdapter tableSelectionModelAdapter = new TreeTableSelectionModelAdapter();
        tree.setSelectionModel(tableSelectionModelAdapter);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setSelectionModel(tableSelectionModelAdapter.getListSelectionModel());

        setDefaultRenderer(AIFTreeTableModel.class, tree);
        // The tree column's editor is the tree itself, used only to pass mouse events through.
        setDefaultEditor(AIFTreeTableModel.class, new TreeTableCellEditor());

        // This is here to make the tree and the table line up.
        // If we want the tree lines back we just have to remove this
        setIntercellSpacing(new Dimension(0, 0));

        // Column widths come only from setColumnWidths, and the table does not stretch them.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setShowGrid(false);

        // The table starts from the tree's row height so each table row lines up with one tree
        // row.
        setRowHeight(tree.getRowHeight());

        // get ascending and descending icons
        ascendingIcon = m_reg.getImageIcon("ascending.ICON", 12, 7);
        descendingIcon = m_reg.getImageIcon("descending.ICON", 12, 7);

    }

    private void registerServiceListener(JTree tree)
    {
        tree.addTreeSelectionListener(m_selectionHelper);
        addMouseListener(SWTLegacyPopupListener.getInstance());
    }

    /**
     * This method checks if an operation has been soft-aborted.
     */
    public boolean isSoftAborted()
    {
        return bStopped;
    }

    public void setSoftAborted(boolean stopped)
    {
        bStopped = stopped;
    }

    /**
     * setRoot
     * 
     * @param newRoot
     */
    public void setRoot(AIFTreeLine newRoot)
    {
        AIFTreeTableModelAdapter model = (AIFTreeTableModelAdapter) getModel();

        // A null root leaves the model unchanged.
        if (newRoot != null)
        {
            // this takes care of the Tree Table stuff
            model.setRoot(newRoot);
        }

        // auto-expand the new root
        expand(newRoot);
    }

    public AIFTreeLine getRoot()
    {
        return (AIFTreeLine) ((AIFTreeTableModelAdapter) getModel()).getRoot();
    }

    public void setTreeRendererPropertyName(String propertyName)
    {
        tree.setPropertyName(propertyName);
    }

    /**
     * Return the selected tree nodes, otherwise null if nothing selected.
     * 
     * @return selected tree nodes
     */
    public AIFTreeLine[] getSelectedLines()
    {
        int[] idxs = getSelectedRows();
        AIFTreeLine[] nodes = null;
        int size = 0;

        if (idxs != null)
            size = idxs.length;

        if (size > 0)
        {
            // Table rows and tree rows share indexes because the tree renders every row. Nothing
            // selected gives null.
            nodes = new AIFTreeLine[size];
            for (int i = 0; i < size; i++)
            {
                TreePath path = tree.getPathForRow(idxs[i]);
                nodes[i] = (AIFTreeLine) path.getLastPathComponent();
            }
        }

        return nodes;
    }

    /**
     * Return the selected tree nodes, otherwise null if nothing selected.
     * 
     * @return selected tree nodes
     */
    public AIFComponentContext[] getSelected()
    {
        return getSelectedContextObjects();
    }

    /**
     * updateUI
     */
    public void updateUI()
    {
        super.updateUI();

        // tree is still null when the JTable constructor calls updateUI.
        if (tree != null)
            tree.updateUI();

        // Use the colors for the tree
        LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
    }

    /**
     * editingRow
     * 
     * @return the row
     */
    public int getEditingRow()
    {
        // This reports no editing row while the tree column holds the editor, because that editor
        // is the tree itself.
        return (getColumnClass(editingColumn) == AIFTreeTableModel.class) ? -1 : editingRow;
    }

    // **************************************************************************
    // ****
    // **************************************************************************
    //
    // Column Handling
    //
    /**
     * setColumnWidths set the widths of the columns
     * 
     * @param widths
     *            the column widths
     */
    public void setColumnWidths(String widths[])
    {
        if (widths == null || widths.length == 0)
            return;

        Integer w = null;
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();
        FontMetrics fontMetrics = getFontMetrics(getFont());
        // Widths are given in characters and converted with the average of the 'w' and 'a' widths.
        // For example, 9 and 7 pixels give charWidth 8, so "20" becomes 160 pixels.
        charWidth = (fontMetrics.charWidth('w') + fontMetrics.charWidth('a')) / 2;

        int size = columnModel.getColumnCount();
        // Columns beyond the given list reuse the last width. Every entry must parse as an
        // integer.
        Integer lastWidth = Integer.valueOf(widths[widths.length - 1]);

        for (int i = 0; i < size; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            w = ((i < widths.length) ? Integer.valueOf(widths[i]) : lastWidth);
            column.setPreferredWidth(w.intValue() * charWidth);
        }

        columnNames = new String[size];

        columnWidths = new int[size];

        for (int i = 0; i < size; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            int wInt = column.getWidth();
            // The stored widths are converted back to character units.
            columnWidths[i] = wInt / charWidth;
            columnNames[i] = this.getColumnName(i);
        }
    }

    /**
     * setColumnWidths set the widths of the columns
     * 
     * @param widths
     *            the column widths
     */
    public void setColumnWidths(int widths[])
    {
        if (widths == null || widths.length == 0)
            return;

        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();
        int size = widths.length;

        // The widths here are pixels, and widths.length must not exceed the column count.
        for (int i = 0; i < size; i++)
        {
            TableColumn column = columnModel.getColumn(i);

            column.setPreferredWidth(widths[i]);

        }

        columnWidths = new int[size];

        for (int i = 0; i < size; i++)
        {
            TableColumn column = columnModel.getColumn(i);
            // Until charWidth has been set, the stored character widths stay 0.
            if (charWidth > 0)
                columnWidths[i] = column.getWidth() / charWidth;
        }
    }

    /**
     * getColumnIdentifiers
     */
    public String[] getColumnIdentifiers()
    {
        return modelAdapter.getColumnIdentifiers();
    }

    /**
     * Returns the property name for the column . The first column with an x position of 0 is column 0.
     * 
     * @param col
     *            the column index starting with 0
     */
    public String getColumnIdentify(int col)
    {
        if (col < 0 || col >= getColumnCount())
            return null;

        // col is a view index; the property name comes from the model column behind it.
        int colIndex = convertColumnIndexToModel(col);
        String identity = modelAdapter.getTreeTableModel().getColumnID(colIndex);
        return identity;
    }

    /**
     * setRowHeight
     * 
     * @param rowHeight
     *            the row height
     */
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        // This is the other half of the height sync in AIFTreeTableCellRenderer.setRowHeight. tree
        // is null while the JTable constructor runs.
        if (tree != null && tree.getRowHeight() != rowHeight)
            tree.setRowHeight(getRowHeight());
    }

    /**
     * Returns the width of the column
     * 
     * @param col
     *            the column index starting with 0
     */
    public int getColumnWidthInt(int col)
    {
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();

        // charWidth is computed on first use if no string widths have been set yet.
        if (charWidth <= 0)
        {
            FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
            charWidth = (fontMetrics.charWidth('W') + fontMetrics.charWidth('a')) / 2;
        }

        TableColumn column = columnModel.getColumn(col);
        int wInt = column.getWidth();
        int columnWidth = wInt / charWidth;

        return columnWidth;
    }

    /**
     * Returns the pixel widths of all columns
     */
    public int[] getColumnWidthPixels()
    {
        int[] widths = null;
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();

        int size = getColumnCount();

        if (size > 0)
        {
            widths = new int[size];
            for (int i = 0; i < size; i++)
            {
                TableColumn column = columnModel.getColumn(i);
                widths[i] = column.getWidth();
            }
        }

        return widths;
    }

    /**
     * Returns the width of the column
     * 
     * @param col
     *            the column index starting with 0
     */
    public String getColumnWidth(int col)
    {
        String widthString = null;

        int columnWidth = getColumnWidthInt(col);

        if (columnWidth >= 0)
            widthString = "" + columnWidth;

        return widthString;
    }

    // **************************************************************************
    // ****
    // **************************************************************************

    /**
     * getTree
     * 
     * @return the tree
     */
    public JTree getTree()
    {
        return tree;
    }

    /**
     * getModelAdapter
     * 
     * @return the modelAdapter
     */
    public AIFTreeTableModelAdapter getModelAdapter()
    {
        return modelAdapter;
    }

    /**
     * getSelectedTreePath
     */
    public TreePath getSelectedTreePath()
    {
        return tree.getSelectionPath();
    }

    /**
     * getSelectedTreePaths
     */
    public TreePath[] getSelectedTreePaths()
    {
        return tree.getSelectionPaths();
    }

    /**
     * expand
     */
    public void expandPath(TreePath treePath)
    {
        if (treePath != null)
            tree.expandPath(treePath);
    }

    /**
     * collapsePath
     */
    public void collapsePath(TreePath treePath)
    {
        if (treePath != null)
            tree.collapsePath(treePath);
    }

    /**
     * isExpanded
     */
    public boolean isExpanded(TreePath treePath)
    {
        return tree.isExpanded(treePath);
    }

    /**
     * isCollapsed
     */
    public boolean isCollapsed(TreePath treePath)
    {
        return tree.isCollapsed(treePath);
    }

    /**
     * refresh
     */
    public void refresh()
    {
        // The selection is captured by node before the model refresh and reselected afterwards,
        // because the refresh renumbers rows.
        AIFTreeLine[] selectedLines = getSelectedLines();
        modelAdapter.refresh();
        setSelected(selectedLines);
    }

    /**
     * refreshNode
     * 
     * @param node
     */
    public void refreshNode(final AIFTreeNode node)
    {

        try
        {
            // The reload and selection restore run synchronously on the event thread, directly
            // when already on it and otherwise through invokeAndWait.
            Runnable reload = new Runnable()
            {
                public void run()
                {
                    // Selection is saved by node and restored after the reload, because reloading
                    // changes row indexes.
                    AIFTreeLine[] selectedLines = getSelectedLines();
                    modelAdapter.refreshNode(node);
                    setSelected(selectedLines);
                }
            };
            if (SwingUtilities.isEventDispatchThread())
                reload.run();
            else
                SwingUtilities.invokeAndWait(reload);
        }
        catch (Exception e)
        {
            // print out the stack of the Exception.
            logger.error("Exception", e);
        }

    }

    /**
     * addNode
     */
    public void addNode(AIFTreeNode addTo, AIFTreeNode node, boolean shallRefresh)
    {
        if (addTo != null && node != null)
        {
            // find the next available index
            int index = addTo.getChildCount();

            // add it
            addTo.add(node);

            // refresh
            if (shallRefresh)
                refreshNode(addTo);
            else
            {
                AIFTreeTableModel model = modelAdapter.getTreeTableModel();
                model.nodesWereInserted(addTo, new int[]
                { index });
            }
        }
    }

    /**
     * addNode
     */
    public void addNode(AIFTreeNode addTo, AIFTreeNode node)
    {
        addNode(addTo, node, true);
    }

    /**
     * insertNode
     */
    public void insertNode(AIFTreeLine addTo, AIFTreeLine node, int index)
    {
        AIFTreeTableModel model = modelAdapter.getTreeTableModel();

        // check the index
        if (index >= addTo.getChildCount())
        {
            index = addTo.getChildCount();
        }

        addTo.insert(node, index);

        // The property cache is refreshed before the insert event, so listeners see up-to-date
        // values.
        addTo.refreshPropertyCache();

        // do this to fire the insert event
        model.nodesWereInserted(addTo, new int[]
        { index });
    }

    /**
     * insertNodes
     */
    public void insertNodes(AIFTreeLine parent, AIFTreeLine[] nodes)
    {
        AIFTreeTableModel model = modelAdapter.getTreeTableModel();

        if (parent == null || nodes == null || model == null)
        {
            return;
        }
        AIFTreeLine[] selectedNodes = getSelectedLines();
        TreeTableSelectionModelAdapter selectionModel = (TreeTableSelectionModelAdapter) tree.getSelectionModel();
        if (selectedNodes != null && selectedNodes.length == 1 && selectedNodes[0] == parent)
        {
            // With the flag set, neither the row-to-path sync nor resetRowSelection runs while the
            // parent is the only selected line. Nothing in this method clears it again;
            // setUpdatingListSelectionModel(false) does.
            selectionModel.updatingListSelectionModel = true;
        }
        // Nodes are appended after the existing children at consecutive indexes. For example, 3
        // existing children and 2 new nodes give indexes 3 and 4.
        int index = parent.getChildCount();
        int size = nodes.length;
        for (int i = 0; i < size; i++)
        {
            model.insertNodeInto(nodes[i], parent, index + i);
        }

        parent.refreshPropertyCache();
    }

    /**
     * removeNode
     */
    public void removeNode(AIFTreeNode node)
    {

        AIFTreeTableModel model = modelAdapter.getTreeTableModel();

        if (node == null || model == null)
        {
            return;
        }

        // node must already be attached to a parent unless it is the root.
        AIFTreeLine myParent = (AIFTreeLine) node.getParent();

        // The root is replaced by an empty line, never removed, so the table always has a root.
        if (node == getRoot())
        {
            setRoot(new AIFTreeLine(""));
            return;
        }
        Enumeration nodesEnumeration = myParent.children();
        int index = 0;

        while (nodesEnumeration.hasMoreElements())
        {
            AIFTreeNode testNode = (AIFTreeNode) nodesEnumeration.nextElement();

            // This matches on component identity, and the position of the first matching child
            // becomes the index in the removal event. If no child matches, nothing is removed and
            // no event fires.
            if (testNode.getComponent() == node.getComponent())
            {
                myParent.remove(node);
                myParent.refreshPropertyCache();
                // fire the deleted event
                model.nodesWereRemoved(myParent, new int[]
                { index }, new Object[]
                { node });
                return;
            }
            index++;
        }
    }

    public void removeChildren(AIFTreeLine parent)
    {
        AIFTreeTableModel model = modelAdapter.getTreeTableModel();

        if (parent == null || model == null)
        {
            return;
        }

        parent.removeAllChildren();
        parent.refreshPropertyCache();

        // A single structure event covers all the removed children at once.
        model.nodeStructureChanged(parent);

        tree.revalidate();
        tree.repaint();
        revalidate();
        repaint();
    }

    /**
     * removeNode
     */
    public void removeNode(AIFTreeNode removeFrom, AIFTreeNode node, boolean shallRefresh)
    {
        if (removeFrom != null && node != null)
        {
            if (shallRefresh)
            {
                removeFrom.remove(node);
                refreshNode(removeFrom);
            }
            else
            {
                // In this branch removeFrom is ignored and the node's own parent is used.
                removeNode(node);
            }
        }
    }

    /**
     * removeNode
     */
    public void removeNode(AIFTreeNode removeFrom, AIFTreeNode node)
    {
        removeNode(removeFrom, node, true);
        return;
    }

    /**
     * reorderChild
     */
    public void reorderChild(AIFTreeLine child, int mode)
    {
        // get the parent so we can re-order the child on it
        AIFTreeLine parent = (AIFTreeLine) child.getParent();

        if (parent != null)
        {
            int oldNumberOfChildren = parent.getChildCount();
            // re-order
            parent.reorder(child, mode);
            // fire the event if needed
            fireNodeStructureChangedIfNeeded(parent, oldNumberOfChildren);

            // this repaints the table.
            tree.revalidate();
            tree.repaint();
            revalidate();
            repaint();
        }
    }

    /**
     * reorderChildren
     */
    public void reorderChildren(AIFTreeLine parent)
    {
        int oldNumberOfChildren = parent.getChildCount();
        // reorder all children
        parent.reorderChildren();
        // fire the changed event if necessary
        fireNodeStructureChangedIfNeeded(parent, oldNumberOfChildren);

        // this repaints the table.
        tree.revalidate();
        tree.repaint();
        revalidate();
        repaint();
    }

    /**
     * reorderChildren
     */
    public void reorderChildren(AIFTreeLine parent, AIFTreeLine[] newOrder)
    {
        int oldNumberOfChildren = parent.getChildCount();
        // set the child ordering to the array of AIFTreeLines
        parent.reorderChildren(newOrder);
        // fire the changed event if necessary
        fireNodeStructureChangedIfNeeded(parent, oldNumberOfChildren);

        // this repaints the table.
        tree.revalidate();
        tree.repaint();
        revalidate();
        repaint();
    }

    /**
     * fireNodeStructureChangedIfNeeded
     * 
     * @param parent
     * @param oldNumber
     */
    private void fireNodeStructureChangedIfNeeded(AIFTreeLine parent, int oldNumber)
    {
        AIFTreeTableModel treeTableModel = modelAdapter.getTreeTableModel();
        // fire it if there is no old number of children
        // and if there is not equal number of children
        // after the re-order
        AIFComponentContext[] children = parent.getChildren();
        // Row counts changed, so the whole subtree is rebuilt. With an equal count, every child
        // index is reported as changed instead; for example, 4 children before and after gives
        // nodesChanged with [0,1,2,3].
        if (children == null && oldNumber != 0 || children != null && children.length != oldNumber)
        {
            treeTableModel.nodeStructureChanged(parent);
        }
        else if (children != null)
        {
            int[] changedIndices = new int[children.length];
            for (int i = 0; i < changedIndices.length; i++)
            {
                changedIndices[i] = i;
            }
            treeTableModel.nodesChanged(parent, changedIndices);
        }

    }

    /**
     * Adds a ListSelectionListener to the table
     * 
     * @param l
     *            the ListSelectionListener to add
     */
    public void addListSelectionListener(ListSelectionListener l)
    {
        getSelectionModel().addListSelectionListener(l);
    }

    /**
     * findNode
     */
    public AIFTreeLine findNode(InterfaceAIFComponent component)
    {
        if (component == null)
            return null;

        AIFTreeLine node = null;

        AIFTreeLine root = getRoot();
        Vector nodes = new Vector();

        getAllTreeNodes(root, nodes);
        int size = nodes.size();

        for (int i = 0; i < size; i++)
        {
            AIFTreeLine n = (AIFTreeLine) nodes.elementAt(i);
            // Match by identity; the first hit in pre-order is returned.
            if (component == n.getComponent())
            {
                node = n;
                break;
            }

        }

        return node;
    }

    /**
     * findNodes
     * <P>
     * 
     * @return An array of all TreeNodes that has a component value of the desired one.
     */
    public AIFTreeLine[] findNodes(InterfaceAIFComponent component)
    {
        if (component == null)
            return null;

        AIFTreeLine[] theNodes = null;

        AIFTreeLine root = getRoot();
        Vector nodes = new Vector();

        getAllTreeNodes(root, nodes);
        int size = nodes.size();

        // remove components that are not as requested
        for (int i = size - 1; i >= 0; i--)
        {
            AIFTreeLine n = (AIFTreeLine) nodes.elementAt(i);
            InterfaceAIFComponent cmp = n.getComponent();

            if (component != cmp)
            {
                nodes.removeElementAt(i);
            }
        }

        // create the AIFTreeLine array
        size = nodes.size();
        if (size > 0)
        {
            theNodes = new AIFTreeLine[size];
            for (int i = 0; i < size; i++)
            {
                AIFTreeLine n = (AIFTreeLine) nodes.elementAt(i);
                theNodes[i] = n;
            }
        }

        return theNodes;
    }

    /**
     * findNode
     */
    public AIFTreeLine findNode(String objectString)
    {
        String pattern = objectString == null ? null : objectString.trim();
        if (pattern == null)
        {
            return null;
        }
        AIFTreeLine node = null;
        String tmpString;
        // get all nodes within the tree
        AIFTreeLine root = getRoot();
        Vector nodes = new Vector();
        getAllTreeNodes(root, nodes);
        int size = nodes.size();
        WildcardStringMatcher sm = new WildcardStringMatcher(pattern);
        for (int i = 0; i < size; i++)
        {
            AIFTreeLine n = (AIFTreeLine) nodes.elementAt(i);
            // Line text is lowercased and trimmed before matching, while the pattern is only
            // trimmed.
            tmpString = n.toString().toLowerCase().trim();
            if (sm.match(tmpString))
            {
                node = n;
                break;
            }
        }
        return node;
    }

    /**
     * findNodes
     * <P>
     */
    public AIFTreeLine[] findNodes(String objectString)
    {
        String pattern = objectString == null ? null : objectString.trim();
        if (pattern == null)
        {
            return null;
        }
        AIFTreeLine theNodes[] = null;
        AIFTreeLine root = getRoot();
        Vector nodes = new Vector();

        getAllTreeNodes(root, nodes);
        WildcardStringMatcher sm = new WildcardStringMatcher(pattern);

        String tmpString;
        // remove nodes that does not match the pattern
        for (int i = nodes.size() - 1; i >= 0; i--)
        {
            AIFTreeLine n = (AIFTreeLine) nodes.elementAt(i);
            tmpString = n.toString().toLowerCase().trim();
            // Non-matching lines are removed from the end backwards. If nothing matches, the
            // result is null.
            if (tmpString == null || !sm.match(tmpString))
            {
                nodes.removeElementAt(i);
            }

        }

        int size = nodes.size();
        // create node array
        if (size > 0)
        {
            theNodes = new AIFTreeLine[size];
            for (int i = 0; i < size; i++)
            {
                AIFTreeLine n = (AIFTreeLine) nodes.elementAt(i);
                theNodes[i] = n;
            }
        }
        return theNodes;
    }

    /**
     * getAllTreeNodes
     * 
     * @param node
     * @param result
     */
    public void getAllTreeNodes(TreeNode node, Vector result)
    {
        if (node == null)
            return;

        // This is a pre-order walk that includes node itself; recursion depth equals the tree
        // depth.
        result.addElement(node);
        int size = node.getChildCount();
        for (int i = 0; i < size; i++)
        {
            TreeNode child = node.getChildAt(i);
            getAllTreeNodes(child, result);
        }
    }

    /**
     * getAllDisplayedTreeNodes
     * 
     * @param treeNode
     * @param result
     */
    protected void getAllDisplayedTreeNodes(TreeNode treeNode, Vector result)
    {
        if (treeNode == null)
        {
            return;
        }

        result.addElement(treeNode);
        AIFTreeLine node = (AIFTreeLine) treeNode;
        // if the tree is collapsed from the root, then we are done.
        if (tree.isCollapsed(node.getTreePath()))
        {
            return;
        }

        int i, size = treeNode.getChildCount();

        for (i = 0; i < size; i++)
        {
            TreeNode child = treeNode.getChildAt(i);
            getAllDisplayedTreeNodes(child, result);
        }
    }

    /**
     * Removes a ListSelectionListener from the table
     * 
     * @param l
     *            the ListSelectionListener to remove
     */
    public void removeListSelectionListener(ListSelectionListener l)
    {
        getSelectionModel().removeListSelectionListener(l);
    }

    /**
     * Adds an TreeExpansionListener to the table
     * 
     * @param l
     *            the TreeExpnasionListener to add
     */
    public void addTreeTableExpansionListener(TreeExpansionListener l)
    {
        tree.addTreeExpansionListener(l);
    }

    /**
     * Removes an TreeExpansionListener from the table
     * 
     * @param l
     *            the TreeExpansionListener to remove
     */
    public void removeTreeTableExpansionListener(TreeExpansionListener l)
    {
        tree.removeTreeExpansionListener(l);
    }

    /**
     * Adds an TreeWillExpandListener to the table
     * 
     * @param l
     *            the TreeWillExpandListener to add
     */
    public void addTreeWillExpandListener(TreeWillExpandListener l)
    {
        tree.addTreeWillExpandListener(l);
    }

    /**
     * Adds an TreeSelectionListener to the table
     * 
     * @param l
     *            the TreeSelectionListener to add
     */
    public void addTreeTableSelectionListener(TreeSelectionListener l)
    {
        tree.addTreeSelectionListener(l);
    }

    /**
     * Removes an TreeSelectionListener from the table
     * 
     * @param l
     *            the TreeSelectionListener to remove
     */
    public void removeTreeTableSelectionListener(TreeSelectionListener l)
    {
        tree.removeTreeSelectionListener(l);
    }

    /**
     * addTreeMouseListener
     * 
     * @param l
     */
    public void addTreeMouseListener(MouseListener l)
    {
        tree.addMouseListener(l);
    }

    /**
     * removeTreeMouseListener
     * 
     * @param l
     */
    public void removeTreeMouseListener(MouseListener l)
    {
        tree.removeMouseListener(l);
    }

    /**
     * setTreeCellRenderer
     * 
     * @param cr
     */
    public void setTreeCellRenderer(TreeCellRenderer cr)
    {
        if (cr != null)
            tree.setCellRenderer(cr);
    }

    /**
     * Returns the object that represents the row at the specified row
     * 
     * @param row
     *            the row for which an object is desired
     */
    public Object getRow(int row)
    {
        return modelAdapter.getRow(row);
    }

    public Object[] getRows(int[] rows)
    {
        return modelAdapter.getRows(rows);
    }

    /**
     * Expands the node specified to show the children of it. Note that if the node is not already displayed, then this may start a workth thread that will expand the node when it is finished expanding any parent that is
     * not visible.
     * 
     * @param node
     *            the node to expand.
     */
    public synchronized void expand(AIFTreeLine node)
    {
        // Null, leaf, and component-less lines are ignored, which also makes setRoot(null)
        // harmless.
        if (node == null || node.isLeaf() || node.getComponent() == null)
            return;

        Enumeration childEnum = node.children();

        // Children already loaded are only expanded. Otherwise they are loaded first: through a
        // queued session operation when the component has a session, or in this thread when it has
        // none.
        if (childEnum != null && childEnum.hasMoreElements())
        {
            tree.expandPath(node.getTreePath());
        }
        else
        {
            AbstractAIFSession theSess = node.getComponent().getSession();
            if (theSess != null)
            {
                final AIFTreeLine saveNode = node;
                theSess.queueOperation(new AbstractAIFOperation(m_reg.getString("expansionString") + " ... " + node)
                {
                    @Override
                    public void executeOperation()
                    {
                        AIFComponentContext[] children = saveNode.getChildren();
                        if (children != null && children.length > 0)
                        {
                            refreshNode(saveNode);
                            tree.expandPath(saveNode.getTreePath());
                            // The whole table is refreshed later on the event thread, then
                            // scrolled so the last new child is visible.
                            laterUpdateTreeTable(saveNode, true);
                        }
                    }
                });
            }
            else
            {
                // block here while we expand the node
                AIFComponentContext[] children = node.getChildren();
                if (children == null || children.length == 0)
                    return;

                refreshNode(node);

                laterUpdateTreeTable(node, true);
            }
        }
    }

    /**
     * Expands the nodes specified to show the children of it. Note that if the node is not already displayed, then this may start a workth thread that will expand the node when it is finished expanding any parent that is
     * not visible.
     * 
     * @param node
     *            the nodes to expand.
     */
    public void expand(AIFTreeLine[] nodes)
    {
        if (nodes == null)
            return;

        for (AIFTreeLine node : nodes)
        {
            expand(node);

        }
    }

    /**
     * Fully expands the node specified to show the children of it. Note that if the node is not already displayed, then this may start a workth thread that will expand the node when it is finished expanding any parent that is
     * not visible.
     * 
     * @param node
     *            the node to expand.
     */
    public void expandBelow(AIFTreeLine node)
    {
        // node and its component must be non-null; there is no null check here.
        AbstractAIFSession theSess = node.getComponent().getSession();
        if (theSess != null)
        {
            ExpandBelowOperation theOp = new ExpandBelowOperation(m_reg.getString("expansionString") + " ... ", node, theSess);
            // Only the most recently queued expand-below operation is kept here.
            myExpandOp = theOp;
            theSess.queueOperation(theOp);
        }
        else
        {
            expandAll(node);

            laterUpdateTreeTable(node, false);
        }
    }

    /**
     * Fully expands the nodes specified to show the children of it. Note that if the node is not already displayed, then this may start a workth thread that will expand the node when it is finished expanding any parent that is
     * not visible.
     * 
     * @param nodes
     *            the nodes to expand.
     */
    public void expandBelow(AIFTreeLine[] nodes)
    {
        if (nodes == null || nodes.length <= 0)
            return;

        int size = nodes.length;
        // remove child nodes from the list of nodes to be expanded, if
        // parent is included
        Vector validNodes = new Vector();
        // Lines whose ancestor is also in the array are dropped, because expanding the ancestor
        // fully already covers them. Duplicates are dropped too.
        for (int i = 0; i < size; i++)
        {
            if (!isNestedRoot(nodes, nodes[i].getParent()))
            {
                if (!validNodes.contains(nodes[i]))
                    validNodes.add(nodes[i]);
            }
        }

        while (!validNodes.isEmpty())
        {
            // search for node with valid parent
            int theRow = getRowForNode((AIFTreeLine) validNodes.elementAt(0));
            int theIndex = 0;

            // select the node with bottom row first
            size = validNodes.size();
            // This hands the lines out in descending row order; for example, rows 3, 10 and 7 are
            // expanded as 10, 7, 3. A line not currently displayed has row -1 and is taken only
            // after all displayed ones.
            for (int i = 1; i < size; i++)
            {
                int theRow2 = getRowForNode((AIFTreeLine) validNodes.elementAt(i));
                if (theRow < theRow2)
                {
                    theRow = theRow2;
                    theIndex = i;
                }
            }

            expandBelow((AIFTreeLine) validNodes.elementAt(theIndex));
            validNodes.removeElementAt(theIndex);
        }
    }

    /**
     * This returns true if treeNode or any of its ancestors is in nodes. It is called with a
     * node's parent, so a node's own presence in the array does not count.
     */
    private boolean isNestedRoot(AIFTreeLine[] nodes, TreeNode treeNode)
    {
        boolean bReturn = false;

        if (nodes != null && treeNode != null)
        {
            int size = nodes.length;
            for (int i = 0; i < size; i++)
            {
                if (treeNode == nodes[i])
                {
                    return true;
                }
            }

            bReturn = isNestedRoot(nodes, treeNode.getParent());
        }
        return bReturn;
    }

    /**
     * This returns true when any ancestor holds the same component by identity. The walk stops
     * with false at the first ancestor whose component is null.
     */
    private boolean isReferencedByItself(AIFTreeLine node)
    {
        boolean bReturn = false;
        if (node == null)
            return bReturn;

        InterfaceAIFComponent nodeComp = node.getComponent();
        AIFTreeLine savedParentNode = (AIFTreeLine) node.getParent();
        while (savedParentNode != null)
        {
            InterfaceAIFComponent parentComp = savedParentNode.getComponent();
            if (parentComp != null && parentComp == nodeComp)
            {
                return true;
            }
            else if (parentComp == null)
                return bReturn;

            savedParentNode = (AIFTreeLine) savedParentNode.getParent();
        }

        return bReturn;
    }

    /**
     * getBackgroundColorForComponent
     * 
     * @param comp
     * @param isSelected
     * @return
     */
    public Color getBackgroundColorForComponent(InterfaceAIFComponent comp, boolean isSelected)
    {
        return isSelected ? getSelectionBackground() : getBackground();
    }

    /**
     * getForegroundColorForComponent
     * 
     * @param comp
     * @param isSelected
     * @return
     */
    public Color getForegroundColorForComponent(InterfaceAIFComponent comp, boolean isSelected)
    {
        return isSelected ? getSelectionForeground() : getForeground();
    }

    /**
     * getBackgroundColorForRow
     * 
     * @param row
     * @param isSelected
     * @return
     */
    public Color getBackgroundColorForRow(int row, boolean isSelected)
    {
        return getBackgroundColorForComponent(getComponentForRow(row), isSelected);
    }

    /**
     * getForegroundColorForRow
     * 
     * @param row
     * @param isSelected
     * @return
     */
    public Color getForegroundColorForRow(int row, boolean isSelected)
    {
        return getForegroundColorForComponent(getComponentForRow(row), isSelected);
    }

    protected void laterUpdateTreeTable(final AIFTreeLine aNode, final boolean expanded)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                AIFTreeTableModelAdapter model = modelAdapter;
                // The row count changed, so the whole table data is refreshed.
                model.fireTableDataChanged();

                if (expanded)
                {
                    AIFTreeLine lastNode = null;
                    // Only when expanded is true does it scroll to the last child after the data
                    // change.
                    int numChild = aNode.getChildCount();
                    if (numChild > 0)
                    {
                        lastNode = (AIFTreeLine) aNode.getChildAt(numChild - 1);
                    }
                    if (lastNode != null)
                    {
                        int aRow = getRowForNode(lastNode);
                        if (aRow >= 0)
                            scrollRectToVisible(getCellRect(aRow, 0, true));
                    }
                }
            }
        });
    }

    public void saveChangesToPrefs()
    {
    }

    public InterfaceAIFComponent getComponentForRow(int iRow)
    {
        // Out-of-range rows, and rows whose object is not an AIFTreeNode, give null.
        if (iRow >= getRowCount() || iRow < 0)
            return null;

        InterfaceAIFComponent theComp = null;

        Object obj = modelAdapter.getRow(iRow);
        if (obj != null && obj instanceof AIFTreeNode)
        {
            theComp = ((AIFTreeNode) obj).getComponent();
        }

        return theComp;
    }

    /**
     * This is a linear scan by identity over displayed rows. It returns -1 for a node that is not
     * a row, for example one under a collapsed ancestor.
     */
    public int getRowForNode(AIFTreeLine aNode)
    {
        int rowCount = getRowCount();

        int theReturn = -1;
        for (int i = 0; i < rowCount; i++)
        {
            if (aNode == getRow(i))
            {
                theReturn = i;
                break;
            }
        }

        return theReturn;
    }

    public void setSelected(AIFTreeLine[] theNodes)
    {
        // A null or empty array leaves the current selection as it is rather than clearing it.
        if (theNodes == null || theNodes.length <= 0)
        {
            // nothing to select
        }
        else
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            selectionModel.clearSelection();

            // expand the path from root to enclosed node so as to
            // ensure that the sought node is visible when selected
            int size = theNodes.length;
            for (int j = 0; j < size; j++)
            {
                // Expanding the parent's path also expands every ancestor above it, so the node
                // becomes a displayed row and getRowForNode can find it.
                AIFTreeLine parent = (AIFTreeLine) theNodes[j].getParent();
                if (parent != null)
                {
                    TreePath tPth = parent.getTreePath();
                    if (isCollapsed(tPth))
                    {
                        expandPath(tPth);
                    }
                }
            }

            // select set of nodes that coincide with parameter
            for (int j = 0; j < size; j++)
            {
                // A node still not displayed has row -1 and is skipped. Each lookup scans all
                // rows, so the cost grows with nodes times rows.
                int distalRow = getRowForNode(theNodes[j]);
                if (distalRow >= 0)
                {
                    selectionModel.addSelectionInterval(distalRow, distalRow);
                    scrollRectToVisible(getCellRect(distalRow, 0, true));
                }
            }
            setCursor(Cursor.getDefaultCursor());
        }
    }

    public void addSelected(AIFTreeLine[] theNodes)
    {
        if (theNodes == null || theNodes.length < 0)
            return;

        int size = theNodes.length;

        // Adjusting mode turns the added rows into one tree-path update when adjusting ends.
        selectionModel.setValueIsAdjusting(true);
        for (int j = 0; j < size; j++)
        {
            int distalRow = getRowForNode(theNodes[j]);
            if (distalRow >= 0)
            {
                selectionModel.addSelectionInterval(distalRow, distalRow);
                scrollRectToVisible(getCellRect(distalRow, 0, true));
            }
        }

        selectionModel.setValueIsAdjusting(false);
    }

    public void setComponentSelected(InterfaceAIFComponent theComp, boolean isSelected)
    {
        if (theComp == null)
            return;

        // unselect as requested
        selectionModel.clearSelection();

        addComponentSelected(theComp, isSelected);
        return;
    }

    public void setComponentSelected(InterfaceAIFComponent[] theComps, boolean isSelected)
    {
        if (theComps == null)
            return;

        // unselect as requested
        selectionModel.clearSelection();

        addComponentSelected(theComps, isSelected);
        return;
    }

    public void addComponentSelected(InterfaceAIFComponent theComp, boolean isSelected)
    {
        if (theComp == null)
            return;

        int rowCount = getRowCount();

        // Every row showing this component by identity is affected, so a component shown on
        // several lines selects all of them.
        for (int i = 0; i < rowCount; i++)
        {
            if (theComp == getComponentForRow(i))
            {
                if (isSelected)
                {
                    selectionModel.addSelectionInterval(i, i);
                }
                else
                {
                    selectionModel.removeSelectionInterval(i, i);
                }
            }
        }

        return;
    }

    public void addComponentSelected(InterfaceAIFComponent[] theComps, boolean isSelected)
    {
        if (theComps == null)
            return;

        int size = theComps.length;

        if (size <= 0)
            return;

        Vector v = new Vector();
        for (int i = 0; i < size; i++)
        {
            v.add(theComps[i]);
        }

        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            InterfaceAIFComponent comp = getComponentForRow(i);
            // Membership here uses equals through Vector.contains, whereas the single-component
            // form compares by identity.
            if (comp != null && v.contains(comp))
            {
                if (isSelected)
                {
                    selectionModel.addSelectionInterval(i, i);
                }
                else
                {
                    selectionModel.removeSelectionInterval(i, i);
                }
            }
        }

        return;
    }

    public void selectBelow(final AIFTreeLine node, final boolean setSelected)
    {
        if (node == null)
            return;

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // get all nodes within the tree
                Vector nodes = new Vector();

                getAllDisplayedTreeNodes(node, nodes);

                TreePath tPth = node.getTreePath();

                // The starting line and every expanded line that has children are dropped. This
                // leaves the leaves and collapsed lines under it. The walk runs backwards so
                // removals do not shift entries not yet visited.
                nodes.removeElement(node);
                int i, j = nodes.size();
                TreeNode myAIFNode = null;
                Enumeration childEnum = null;
                AIFTreeLine childNode = null;
                TreePath childTreePath = null;
                for (i = j - 1; i >= 0; i--)
                {
                    myAIFNode = (TreeNode) nodes.elementAt(i);
                    childEnum = null;
                    if ((childEnum = myAIFNode.children()) != null && childEnum.hasMoreElements())
                    {
                        childNode = (AIFTreeLine) myAIFNode;
                        childTreePath = childNode.getTreePath();
                        if (tree.isExpanded(childTreePath))
                        {
                            nodes.removeElementAt(i);
                            continue;
                        }
                    }
                }

                j = nodes.size();
                AIFTreeLine[] newSelectedNodes = new AIFTreeLine[j];
                for (i = 0; i < j; i++)
                {
                    newSelectedNodes[i] = (AIFTreeLine) nodes.elementAt(i);
                }

                if (setSelected)
                    setSelected(newSelectedNodes);
                else
                    addSelected(newSelectedNodes);
            }
        });
    }

    public void selectAll(final AIFTreeLine node, final boolean setSelected)
    {
        if (node == null)
            return;

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // get all nodes within the tree
                Vector nodes = new Vector();

                // Unlike selectBelow, the starting line itself is included.
                getAllDisplayedTreeNodes(node, nodes);

                int i, j = nodes.size();
                AIFTreeLine[] newSelectedNodes = new AIFTreeLine[j];
                for (i = 0; i < j; i++)
                {
                    newSelectedNodes[i] = (AIFTreeLine) nodes.elementAt(i);
                }
                if (setSelected)
                    setSelected(newSelectedNodes);
                else
                    addSelected(newSelectedNodes);
            }
        });
    }

    protected void processExpand(AIFTreeLine aNode)
    {
        if (aNode == null)
            return;

        Enumeration childEnum = aNode.children();

        // This only loads lines whose children have not been fetched yet. Lines already loaded are
        // left to the tree's own expansion.
        if (childEnum != null && childEnum.hasMoreElements())
            return;

        if (aNode.getComponent() == null)
            return;

        AbstractAIFSession theSess = aNode.getComponent().getSession();

        if (theSess != null)
        {
            final AIFTreeLine saveNode = aNode;
            theSess.queueOperation(new AbstractAIFOperation(m_reg.getString("expansionString") + " ... " + aNode)
            {
                @Override
                public void executeOperation()
                {
                    // Check if it has already been expanded once.
                    if (saveNode.isLeaf())
                        return;

                    AIFComponentContext[] children = saveNode.getChildren();
                    if (children != null && children.length > 0)
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // The selection is saved by node before the reload shifts rows,
                                // restored after it, and then the view scrolls to the last child.
                                AIFTreeLine[] selectedObjects = getSelectedLines();
                                modelAdapter.refreshNode(saveNode);

                                // reselect the selections that were previously
                                // selected
                                setSelected(selectedObjects);
                                int numChilds = saveNode.getChildCount();

                                if (numChilds > 0)
                                {
                                    // find the last node
                                    AIFTreeLine lastNode = (AIFTreeLine) saveNode.getChildAt(numChilds - 1);
                                    int aRow = getRowForNode(lastNode);
                                    if (aRow >= 0)
                                    {
                                        scrollRectToVisible(getCellRect(aRow, 0, true));
                                    }
                                }
                            }
                        });
                    }
                }
            }

            );
        }
        else
        {
            // block here while we expand the node
            AIFComponentContext[] children = aNode.getChildren();
            if (children == null || children.length == 0)
                return;

            refreshNode(aNode);

            laterUpdateTreeTable(aNode, true);
        }

    }

    /**
     * Tree used as the cell renderer of the tree column
     */
    public class AIFTreeTableCellRenderer extends JTree implements TableCellRenderer, IAdaptable
    {
        /** Last table/tree row asked to renderer */
        protected int visibleRow;

        /**
         * Constructor AIFTreeTableCellRenderer
         */
        public AIFTreeTableCellRenderer(TreeModel model)
        {
            super(model);
            // This cell renderer controls the background of individual lines.
            setCellRenderer(new AIFTreeCellRenderer()); // used to control
                                                        // background of
                                                        // individual cells.
        }

        /**
         * setRowHeight overriding JTree
         * 
         * @param rowHeight
         */
        public void setRowHeight(int rowHeight)
        {
            if (rowHeight > 0)
            {
                super.setRowHeight(rowHeight);
                // The tree and table row heights are kept equal in both directions. Each side
                // calls the other only when the heights differ, so the mutual calls stop after one
                // round. Heights of 0 or less are ignored.
                if (AIFTreeTable.this != null && AIFTreeTable.this.getRowHeight() != rowHeight)
                    AIFTreeTable.this.setRowHeight(getRowHeight());
            }
        }

        /**
         * setBounds overriding JTree
         * 
         * @param x
         * @param y
         * @param w
         * @param h
         */
        public void setBounds(int x, int y, int w, int h)
        {
            // The tree always sits at y 0 and spans the full table height, whatever bounds the
            // table asks for. This lays out every tree row, and a table y coordinate then maps
            // directly to the same tree row, both when painting and when mouse events are
            // forwarded.
            super.setBounds(x, 0, w, AIFTreeTable.this.getHeight());
        }

        /**
         * paint overriding JTree modified to offset for multiple rows of table
         * 
         * @param g
         *            Graphics
         */
        public void paint(Graphics g)
        {
            // The tree paints every row at once, so the canvas is shifted up by the row being
            // drawn. Only that row then falls inside the table cell's clip. For example, with
            // visibleRow 3 and row height 18, painting starts 54 pixels above the cell, so tree
            // row 3 lands in it.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        /**
         * getTableCellRendererComponent to allow setting of cell background
         * 
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         * @param table
         * @param value
         * @param isSelected
         * @param hasFocus
         * @param row
         * @param col
         * @return the renderer
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            Color theColor = getForegroundColorForRow(row, isSelected);
            setForeground(theColor);
            theColor = getBackgroundColorForRow(row, isSelected);
            setBackground(theColor);

            // paint reads this to pick which tree row to shift into the cell, so it must be set
            // before the component is returned and painted.
            visibleRow = row;
            return this;
        }

        public void setPropertyName(String propertyName)
        {
            this.propertyName = propertyName;
        }

        private String propertyName = null;

        @Override
        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            if (value == null)
            {
                return "";
            }
            else if (propertyName == null)
            {
                return value.toString();
            }
            else
            {
                // With a property name set, each value must be an AIFTreeLine whose property is a
                // String or null.
                return (String) ((AIFTreeLine) value).getProperty(propertyName);
            }
        }

        public Object getAdapter(Class adapter)
        {
            // The selected components are offered only when at least one exists; otherwise this
            // returns null.
            if (adapter == InterfaceAIFComponent[].class)
            {
                InterfaceAIFComponent[] comp = getSelectedComponents();
                if (comp != null && comp.length > 0)
                {
                    return comp;
                }
            }
            return null;
        }

    } // class AIFTreeTableCellRenderer

    /**
     * Interface used to select only single items in table cell editors
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {

        /**
         * getTableCellEditorComponent
         * 
         * @param table
         *            is the table wanting the editor
         * @param value
         * @param isSelected
         * @param row
         * @param column
         * @return the tree as the editor
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            return (Component) tree;
        }

        /**
         * isCellEditable
         * 
         * @param anEvent
         *            is the event wishing to edit
         * @return false if the mouse event was forwarded to the tree column, true otherwise
         */
        public boolean isCellEditable(EventObject anEvent)
        {
            if (anEvent instanceof MouseEvent)
            {
                MouseEvent mEvent = (MouseEvent) anEvent;

                Point event = new Point(mEvent.getX(), mEvent.getY());
                int row = -1;
                int colIndex = columnAtPoint(event);

                Class colClass = getColumnClass(colIndex);

                // Mouse events on the tree column are redispatched to the tree with unchanged
                // coordinates, so clicks reach the expand handles and tree selection. Returning
                // false means the table never starts a real edit in this column.
                if (colClass == AIFTreeTableModel.class)
                {

                    // translate x and y to the tree
                    MouseEvent newEvent = new MouseEvent(tree, mEvent.getID(), mEvent.getWhen(), mEvent.getModifiers(), mEvent.getX(), mEvent.getY(), mEvent.getClickCount(), mEvent.isPopupTrigger());
                    // dispatch it to the tree, returning false to this call
                    tree.dispatchEvent(newEvent);// as the wiping of the
                                                 // selected rows will have
                                                 // already occured. Which
                                                 // send out all the no-longer
                                                 // selected events
                    return false;
                }
            }

            // For non-mouse events and other columns the cell counts as editable, and the editor
            // component handed back is the tree itself.
            return true;
        }

    } // class TreeTableCellEditor

    /**
     * class TreeTableSelectionModelAdapter A class that keeps the the JTree and the JTable selection models in sync. This provides an overiding class for the trees selection model class.
     */
    public class TreeTableSelectionModelAdapter extends DefaultTreeSelectionModel
    {
        protected boolean updatingListSelectionModel;

        /**
         * Constructor TreeTableSelectionModelAdapter
         */
        public TreeTableSelectionModelAdapter()
        {
            // Registered once at construction: any row-selection change, including those made
            // through the table, is mirrored into tree paths.
            ListSelectionModel lsm = getListSelectionModel();
            ListSelectionListener lsl = createListSelectionListener();
            lsm.addListSelectionListener(lsl);
        }

        /**
         * getListSelectionModel
         * 
         * @return JTree's listSelectionModel
         */
        public ListSelectionModel getListSelectionModel()
        {
            return listSelectionModel;
        }

        /**
         * resetRowSelection
         * 
         */
        public void resetRowSelection()
        {
            // The guard stops a tree-driven reset of the row selection from firing the list
            // listener, which would rebuild the tree paths from those rows again. The flag is
            // cleared in finally, so an exception cannot leave both directions of the sync
            // switched off.
            if (!updatingListSelectionModel)
            {
                updatingListSelectionModel = true;
                try
                {
                    super.resetRowSelection();
                }
                finally
                {
                    updatingListSelectionModel = false;
                }
            }
        }

        /**
         * Creates and returns the ListSelectionListener that keeps the tree paths in sync with the list selection.
         * 
         * @return ListSelectionListener
         */
        protected ListSelectionListener createListSelectionListener()
        {
            return new ListSelectionHandler();
        }

        /**
         * updateSelectedPathsFromSelectedRows
         * 
         */
        protected void updateSelectedPathsFromSelectedRows()
        {
            // This is the table-to-tree direction of the sync. The guard keeps it from running
            // again while it, or resetRowSelection, is already changing one side.
            if (!updatingListSelectionModel)
            {
                updatingListSelectionModel = true;
                try
                { // this is needed to go from from table to tree as selection
                  // model is not a PropertyChangeProvider
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();
                    // This runs while updatingListSelectionModel is true, so any resetRowSelection
                    // call made by clearSelection or addSelectionPaths is skipped. The row
                    // selection being read here is therefore not rewritten from the tree paths
                    // partway through.
                    clearSelection();

                    if (min != -1 && max != -1)
                    {
                        // The array is sized for every index between min and max, then compacted
                        // to the rows actually selected that have a path. For example, with rows 2
                        // and 5 selected, it allocates 4 slots and copies 2 paths.
                        TreePath[] paths = new TreePath[(max - min) + 1];
                        int count = 0;

                        for (int counter = min; counter <= max; counter++)
                        {
                            if (listSelectionModel.isSelectedIndex(counter))
                            {
                                TreePath selPath = tree.getPathForRow(counter);

                                if (selPath != null)
                                {
                                    paths[count++] = selPath;
                                }
                            }
                        }

                        TreePath[] selpaths = new TreePath[count];

                        System.arraycopy(paths, 0, selpaths, 0, count);
                        addSelectionPaths(selpaths);
                    }
                }
                finally
                {
                    updatingListSelectionModel = false;
                }
            }
        }

        /**
         * class ListSelectionHandler A class that updates the selected tree paths when the list selection model changes.
         */
        class ListSelectionHandler implements ListSelectionListener
        {
            /** Processes selection events to keep selection models in sync */
            public void valueChanged(ListSelectionEvent e)
            {
                // Paths are rebuilt only once a burst of changes ends. Callers that wrap several
                // changes in setValueIsAdjusting(true/false) get a single tree update.
                if (!e.getValueIsAdjusting())
                {
                    updateSelectedPathsFromSelectedRows();
                }
            }
        } // class ListSelectionHandler

    } // class TreeTableSelectionModelAdapter

    /* _______________________________________________________________________ */
    /**
     * private class ExpandBelowOperation An inner class that exists to allow exctention of the AbstractAIFOperation for our expand below operation. It is very similar to the other than the additional array handling for the
     * objects that we need to keep trix of
     */
    private class ExpandBelowOperation extends AbstractAIFOperation
    {
        private AIFTreeLine line;

        /** Constructor ExpandBelowOperation */
        public ExpandBelowOperation(String theName, AIFTreeLine node, AbstractAIFSession session)
        {
            super(theName);
            line = node;
        }

        /**
         * executeOperation
         * 
         * @exception Exception
         */
        public void executeOperation() throws Exception
        {
            // If the cursor is currently the hourglass, reset it
            setCursor(Cursor.getDefaultCursor());

            try
            {
                // While adjusting, tree paths are not resynced on every row change. The finally
                // block always ends adjusting, even when an exception is rethrown.
                getSelectionModel().setValueIsAdjusting(true);

                // get the nodes to expand
                Vector nodes = new Vector();
                nodes.add(line);
                // The selection is captured by node before expanding, because expansion inserts
                // rows and shifts row indexes. setSelected then restores it by node.
                AIFTreeLine[] selectedNodes = getSelectedLines();
                expandAllNodes(nodes);

                setSelected(selectedNodes);
            }
            catch (Exception e)
            {
                // If the cursor is currently the hourglass, reset it
                setCursor(Cursor.getDefaultCursor());
                throw (e);
            }
            finally
            {
                getSelectionModel().setValueIsAdjusting(false);
            }
        }

        /**
         * expandAllNodes
         * 
         * @param nodes
         */
        private void expandAllNodes(Vector nodes)
        {
            if (nodes.isEmpty() || isAbortRequested())
                return;

            // This is a breadth-first walk: the queue is consumed from the front and non-leaf
            // children are appended. An abort request is checked before each line and each child.
            while (!nodes.isEmpty() && !isAbortRequested())
            {
                final AIFTreeLine parent = (AIFTreeLine) nodes.elementAt(0);

                // remove the node from the vector
                nodes.removeElementAt(0);

                getSession().setStatus(getStartMessage() + parent.toString());

                // Skipping a line whose component already appears among its ancestors keeps the
                // breadth-first walk from looping forever on cyclic structures.
                if (isReferencedByItself(parent) || isAbortRequested())
                {
                    continue;
                }
                Enumeration childEnum = parent.children();
                // Only a non-leaf line with no loaded children is reloaded. The reload goes
                // through invokeAndWait, so this operation must not run on the event thread. A
                // line that already has children is only expanded.
                if (!parent.isLeaf() && (childEnum == null || !childEnum.hasMoreElements()))
                {
                    try
                    {
                        SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                modelAdapter.refreshNode(parent);
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        // print out the stack of the Exception.
                        logger.error("Exception", e);
                    }
                }
                else
                {
                    tree.expandPath(parent.getTreePath());
                }

                childEnum = parent.children();
                while (childEnum.hasMoreElements() && !isAbortRequested())
                {
                    Object child = childEnum.nextElement();
                    if (!isAbortRequested())
                    {
                        if (!((AIFTreeNode) child).isLeaf())
                        {
                            nodes.add(child);
                        }
                    }
                    else
                    {
                        Registry m_reg = Registry.getRegistry(this);
                        getSession().setStatus(m_reg.getString("treeTable.softAbort"));
                    }
                }
            }

        }
    } // class ExpandBelowOperation

    public AbstractAIFSession getSession(Object obj)
    {
        AbstractAIFSession session = null;
        // Nodes are checked first, then components, then contexts; any other object gives null.
        if (obj instanceof InterfaceAIFNode)
        {
            InterfaceAIFNode node = (InterfaceAIFNode) obj;
            if (node.getComponent() != null)
            {
                session = node.getComponent().getSession();
            }
        }
        else if (obj instanceof InterfaceAIFComponent)
        {
            session = ((InterfaceAIFComponent) obj).getSession();
        }
        else if (obj instanceof AIFComponentContext)
        {
            InterfaceAIFComponent component = ((AIFComponentContext) obj).getComponent();
            if (component != null)
            {
                session = component.getSession();
            }
        }

        return session;
    }

    /**
     * @param theCol
     *            column number of the column to sort
     */
    public void sortColumn(final int theCol)
    {
        if (getRowCount() < 0)
            return;

        // get the tree item from the root
        InterfaceAIFComponent comp = getRoot().getComponent();
        if (comp == null)
            return;

        final AbstractAIFSession theSess = comp.getSession();
        if (theSess == null)
            return;
        String theName = "";

        // get column number.
        if (theCol > getColumnCount())
            return;
        try
        {
            theName = getColumnName(theCol);
        }
        catch (Exception e)
        {
            logger.error("Exception", e);
        }

        theSess.queueOperation(new AbstractAIFOperation(m_reg.getString("sortingStatus") + " " + theName)
        {
            public void executeOperation() throws Exception
            {
                boolean ascending = true;
                TableColumnModel columnModel = getColumnModel();
                if (theCol < 0)
                    return;

                // change sorting direction on 2nd click
                // get header value

                Object value = null;
                try
                {
                    value = columnModel.getColumn(theCol).getHeaderValue();
                }
                catch (Exception e)
                {
                    logger.error("Exception", e);
                }

                if (value != null && value instanceof JButton)
                {

                    Icon icon = ((JButton) value).getIcon();
                    // The direction flips on each click. If the header shows ascendingIcon, this
                    // pass reverses the sort. First click: no icon, flag true, ascending,
                    // ascendingIcon shown. Second click: reversed, descendingIcon shown. Third
                    // click: ascending again.
                    if (icon == ascendingIcon)
                    {
                        ascending = false;
                    }
                }

                // get selected property
                final String propName = getColumnIdentify(theCol);
                // set flag
                int numberOfNodes = getRowCount();
                final AIFTreeLine[] theNode = new AIFTreeLine[numberOfNodes];
                for (int i = 0; i < numberOfNodes; i++)
                {
                    // get the node at the row and set the comparing property

                    AIFTreeLine theLine = (AIFTreeLine) getRow(i);

                    // Each displayed line is told which property to compare on before Arrays.sort
                    // runs. Lines in collapsed branches are not rows, so they are neither tagged
                    // nor sorted.
                    theLine.setComparingProperty(propName);

                    // Expansion state is recorded before any reorder and re-applied after each
                    // one, because a structure change on a parent can drop the expanded state of
                    // its descendants.
                    theLine.setExpandedStatus(tree.isExpanded(theLine.getTreePath()));

                    theNode[i] = theLine;
                }
                final boolean descending;
                descending = ascending;

                final AbstractAIFOperation operation = this;

                // sort the table
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        // The reorder and header update run on the event thread through
                        // invokeAndWait. This operation must therefore not itself be running on
                        // the event thread.
                        sortByProperty(getRoot(), descending, operation, theNode);
                        // reorder the sorting column
                        int size = getColumnCount();
                        for (int i = 0; i < size; i++)
                        {
                            // get header value
                            Object value = null;
                            try
                            {
                                value = columnModel.getColumn(i).getHeaderValue();
                                // use our own renderer for columns that has not
                                // yet been sorted
                                if (!(value instanceof JButton))
                                {
                                    // Once a header becomes a JButton it keeps it, and its icon
                                    // shows the sort state. Only the sorted column's button gets
                                    // an icon; every other button's icon is cleared.
                                    setColumnRenderer(getColumnModel().getColumn(i));
                                }
                                value = columnModel.getColumn(i).getHeaderValue();
                            }
                            catch (Exception e)
                            {
                                logger.error("Exception", e);
                            }

                            // remove or set a new icon
                            if (value != null && value instanceof JButton)
                            {
                                JButton theButton = (JButton) value;
                                String columnId = getColumnIdentify(i);

                                if (columnId != null && propName != null && columnId.equals(propName))
                                {
                                    if (descending)
                                        theButton.setIcon(ascendingIcon);
                                    else
                                        theButton.setIcon(descendingIcon);
                                }
                                else
                                {
                                    theButton.setIcon(null);
                                }
                            }
                        }
                        // redraw the header
                        getTableHeader().revalidate();
                        getTableHeader().repaint();
                    }
                });
            }
        });

    }

    /**
     * Sorts the node based in a property
     * 
     * @param node
     *            is a Tree node.
     * @param ascending
     * @param operation
     *            to perform the sorting
     */
    protected void sortByProperty(final AIFTreeLine node, boolean ascending, AbstractAIFOperation operation, final AIFTreeLine[] theNode)
    {

        // Leaves, collapsed lines, lines with fewer than two children, and aborted operations are
        // left in their current order.
        if (operation.isAbortRequested() || node == null || node.isLeaf() || isCollapsed(node.getTreePath()))
            return;

        int i, size = node.getChildCount();
        // if none or one child just return
        if (size <= 1)
        {
            return;
        }
        AIFTreeLine[] children = new AIFTreeLine[size];
        for (i = 0; i < size; i++)
        {
            children[i] = (AIFTreeLine) node.getChildAt(i);
        }

        Arrays.sort(children);

        // if a descending sort then sort in reverse
        if (!ascending)
        {
            // The reverse happens in place by swapping from both ends. For size 5, count is 2, so
            // 0↔4 and 1↔3 are swapped and index 2 stays.
            int count = size / 2;
            AIFTreeLine aux;
            for (i = 0; i < count; i++)
            {
                aux = children[size - 1 - i];
                children[size - 1 - i] = children[i];
                children[i] = aux;
            }
        }

        // reorder the children
        if (!operation.isAbortRequested())
        {
            reorderChildren(node, children);

            int length = theNode.length;
            for (int k = 0; k < length; k++)
            {
                if (theNode[k].isExpanded())
                    tree.expandPath(theNode[k].getTreePath());
            }
        }

        // sort the children

        for (i = 0; i < size; i++)
        {
            sortByProperty(children[i], ascending, operation, theNode);
        }

    }

    protected void addEventListeners()
    {
        tree.addTreeWillExpandListener(new TreeWillExpandListener()
        {
            @Override
            public void treeWillCollapse(TreeExpansionEvent event)
            {
            }

            @Override
            public void treeWillExpand(final TreeExpansionEvent event)
            {
                TreePath path = event.getPath();
                if (path == null)
                    return;
                Object lastPath = path.getLastPathComponent();
                if (lastPath == null || !(lastPath instanceof AIFTreeLine))
                {
                    return;
                }
                // Only a line with no loaded children triggers a load, and the selection is
                // restored by node afterwards because new rows shift indexes.
                if (((AIFTreeLine) lastPath).getChildCount() == 0)
                {
                    AIFTreeLine[] theSels = getSelectedLines();
                    processExpand((AIFTreeLine) lastPath);
                    setSelected(theSels);
                }
            }
        });

        MouseAdapter mouseAdapter = new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                saveChangesToPrefs();
            }
        };
        getTableHeader().addMouseListener(mouseAdapter);

    } // addEventListeners

    /**
     * setColumnRenderer
     * 
     * @param column
     */
    protected void setColumnRenderer(TableColumn column)
    {
        TableCellRenderer r = new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                // This renderer returns the header value itself as the component, so any column
                // using it must have a JComponent header value. setColumnRenderer always stores a
                // JButton there.
                return (javax.swing.JComponent) value;
            }
        };

        // create a new buton
        JButton button = new JButton(column.getHeaderValue().toString());
        // set the button margins
        button.setMargin(new Insets(0, 0, 0, 0));
        // set text position
        button.setHorizontalTextPosition(AbstractButton.LEFT);
        // set the header renderer
        column.setHeaderRenderer(r);
        // set the header value
        column.setHeaderValue(button);
    }

    /**
     * @param root
     */
    public void expandAll(final AIFTreeLine root)
    {
        if (root == null || root.isLeaf())
        {
            return;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Each line schedules its own children with invokeLater, so the full expansion
                // finishes over many event-thread passes after this method returns.
                Enumeration childEnum = root.children();
                // the recursive search would hang at a node referencing itself
                if (isReferencedByItself(root))
                {
                    return;
                }
                if (childEnum != null && childEnum.hasMoreElements())
                {
                    tree.expandPath(root.getTreePath());
                }
                else
                {
                    refreshNode(root);
                }
                childEnum = root.children();
                while (childEnum.hasMoreElements())
                {
                    expandAll((AIFTreeLine) childEnum.nextElement());
                }
            }
        });

    }

    @Override
    public boolean isRowSelected(int row)
    {
        boolean isSelected = false;
        int[] selected = getSelectedRows();
        if (selected != null)
        {
            int size = selected.length;
            for (int i = 0; i < size; i++)
            {
                if (selected[i] == row)
                {
                    return true;
                }
            }
        }
        return isSelected;
    }

    @Override
    public String getToolTipText(MouseEvent e)
    {
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());
        if (col == 0)
        {
            // The tooltip shows only when the pointer is over the line's own bounds, not the empty
            // space beside it.
            Rectangle rt = tree.getRowBounds(row);
            if (rt.contains(e.getPoint()) == false)
                return null;
            Rectangle rect1 = this.getCellRect(row, col, false);
            // bias is how far the tree row starts inside the cell, clamped to 0.
            double bias = rt.getX() - rect1.getX();
            if (bias <= 0)
                bias = 0;
            Object obj = this.getValueAt(row, col);
            if (obj != null)
            {
                String sObj = obj.toString().trim();
                FontMetrics fn = tree.getFontMetrics(tree.getFont());
                // The full text is shown when text width plus that offset exceeds the cell width
                // minus 16 pixels. For example, a 200-pixel cell, 40 offset and 150 text gives 190
                // > 184, so it shows.
                if ((fn.stringWidth(sObj) + bias) > (rect1.width - 4 * 4))
                {
                    return sObj.length() == 0 ? null : sObj;
                }
            }
            return null;
        }
        return super.getToolTipText(e);
    }

    protected String getEqualLengthString(String hold, int wantedLength, String endOfCutString)
    {
        // hold must be non-null. Longer strings are cut to wantedLength and then get the suffix.
        // Shorter ones get the suffix first, then spaces. For example, ("abcdef", 4, "..") gives
        // "abcd..", and ("ab", 4, "..") gives "ab..  ".
        String sm = (endOfCutString == null) ? "" : endOfCutString;
        StringBuilder calArr = new StringBuilder(hold);

        if (wantedLength <= 0)
            return calArr + sm;
        int calLength = calArr.length();

        if (calLength > wantedLength) // ..
        {
            calArr.delete(wantedLength, calArr.length());
            calArr.append(sm);
        }
        else
        {
            int dict = wantedLength - calLength;
            calArr = calArr.append(sm);
            for (int i = 0; i < dict; i++)
                calArr.append(" ");
        }

        return calArr.toString();
    }

    protected void printTimeInterval(String hold, long begin)
    {

        // This works in whole seconds. For example, 3725 seconds logs 1 hours 2 minutes 5 seconds.
        long interval = (System.currentTimeMillis() - begin) / 1000;
        logger.info(" Total second is : " + interval);
        long sec = interval % 60;
        long min = (interval / 60) % 60;
        long hour = (interval / 3600);
        logger.info(hold + " " + hour + " hours " + min + " minutes " + sec + " seconds.");
    }
    
    @Override
    protected ListSelectionModel createDefaultSelectionModel()
    {
        // initializeTreeTable replaces this with the tree selection model's list model.
        return new AIFListSelecitonModel(this);
    }

    /**
     * Returns the selected nodes in a ISelection
     * @return
     */
    public ISelection getSelection()
    {
        AIFTreeLine[] lines = this.getSelectedLines();
        return SwingRCPSelectionHelper.createSelection(lines);
    }

    /**
     * Not supported.
     */
    public void setSelection(ISelection selection)
    {
    }

    /**
     * Adds a listener for selection changes: these are implemented as AWT selection listeners
     * registered on the table widget.
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
    	m_selectionHelper.addSelectionChangedListener(listener);
    }

    /**
     * Removed a listener for selection changes: these are implemented as AWT selection listeners
     * registered on the table widget.
     */
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
    	m_selectionHelper.removeSelectionChangedListener(listener);
    }

    /**
     * While true, rows and tree paths are not synced in either direction.
     */
    public void setUpdatingListSelectionModel(boolean _updatingListSelectionModel)
    {
        ((TreeTableSelectionModelAdapter) tree.getSelectionModel()).updatingListSelectionModel = _updatingListSelectionModel;
    }
}
