package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * This adapter converts information from the tree table model to a
 * JTable.  Most clients will be working with a TreeTableModel alone.
 * This adapter is supplied for advanced clients requiring direct
 * access to tree structure.  The only methods that this client should
 * call in the tree table adapter or the tree model.  It should avoid calling
 * table model methods.
 */

public class AIFTreeTableModelAdapter extends AbstractTableModel
{
    protected JTree tree;
    protected AIFTreeTableModel treeTableModel;

    private static final Logger logger = Logger.getLogger(AIFTreeTableModelAdapter.class);

    /**
     * The constructor is called.
     */

    public AIFTreeTableModelAdapter(AIFTreeTableModel treeTableModel, JTree tree)
    {
        this.tree = tree;
        this.treeTableModel = treeTableModel;
        // A single listener takes both kinds of event. Expanding or collapsing changes which tree
        // rows exist, and model changes alter nodes, so the table must be told about both.
        TreeEventListener treelistener = new TreeEventListener();
        tree.addTreeExpansionListener(treelistener);
        treeTableModel.addTreeModelListener(treelistener);
    }

    /**
     * Set the root of the table model to line
     */

    public void setRoot(AIFTreeLine line)
    {
        treeTableModel.setRoot(line);
    }

    /**
     * Get the root of the table model
     */

    public InterfaceAIFNode getRoot()
    {
        return (InterfaceAIFNode)treeTableModel.getRoot();
    }

    /**
     * Get the table TreeTableModel managed by the adapter
     */

    public AIFTreeTableModel getTreeTableModel()
    {
        return treeTableModel;
    }

    /**
     * Gets an array of selected components in the tree
     * table. Returns null if nothing is selected.
     */

    public AIFComponentContext[] getSelected()
    {
        AIFComponentContext context[] = null;
        AIFTreeLine lines[] = getSelectedLines();

        if (lines != null)
        {
            int count = lines.length;
            context = new AIFComponentContext[count];
            for (int i = 0; i < count; i++)
                if (lines[i] != null)
                    context[i] = lines[i].getContextComponent();
        }
        return context;
    }

    /**
     * Gets an array of selected TreeNodes in the tree
     * table. Returns null if nothing is selected.
     */

    public AIFTreeLine[] getSelectedLines()
    {
        AIFTreeLine lines[] = null;

        // The array length is the selection count. Nodes that are not AIFTreeLine are skipped and
        // leave null entries at the end. For example, three selected rows with one plain node give
        // two lines and a trailing null.
        int count = tree.getSelectionCount();
        if (count > 0)
        {
            int selected[] = tree.getSelectionRows();
            Object nodes[] = getRows(selected);
            lines = new AIFTreeLine[count];

            if (nodes != null)
            {
                int k = 0;
                for (int i = 0; i < count; i++)
                    if (nodes[i] instanceof AIFTreeLine)
                        lines[k++] = (AIFTreeLine)nodes[i];
            }
        }
        return lines;
    }


    //----------
    // TABLE MODEL METHODS
    //----------
    /**
     * Return the number of columns
     */

    public int getColumnCount()
    {
        return treeTableModel.getColumnCount();
    }

    /**
     * Return the header for that column
     */

    public String getColumnName(int column)
    {
        return treeTableModel.getColumnName(column);
    }

    public String getColumnOtherID(int col)
    {
        return (treeTableModel.getColumnOtherID(col));
    }

    public String[] getColumnIdentifiers()
    {
        int numCols = getColumnCount();
        String[] colIDs = new String[numCols];

        for (int col = 0; col < numCols; col++)
        {
            colIDs[col] = treeTableModel.getColumnID(col);
        }
        return colIDs;
    }

    /**
     * Return the Class of that column
     */

    public Class getColumnClass(int column)
    {
        return treeTableModel.getColumnClass(column);
    }

    /**
     * Get the number of rows in the table model. This is the number of
     * nodes expanded in the tree.
     */

    public int getRowCount()
    {
        // Table rows are the tree's currently visible rows, so the row count rises and falls with
        // expansion.
        return tree.getRowCount();
    }


    /**
     * Get the value of "column" for node "row"
     */

    public Object getValueAt(int row, int column)
    {
        // The table row index is used directly as the tree row. A row outside the visible range
        // yields a null node, which is passed on to the model as is.
        Object node = nodeForRow(row);
        return treeTableModel.getValueAt(node, column);
    }


    /**
     * Get whether a cell is editable
     */

    public boolean isCellEditable(int row, int column)
    {
        Object node = nodeForRow(row);
        return treeTableModel.isCellEditable(node, column);
    }


    /**
     * Set the value of a cell
     */

    public void setValueAt(Object aValue, int row, int column)
    {
        Object node = nodeForRow(row);
        treeTableModel.setValueAt(aValue, node, column);
    }


    /**
     * Returns the node of a given row
     */

    public Object getRow(int row)
    {
        // A negative row yields null without asking the tree.
        Object treeNode = null;
        if (row >= 0)
        {
            treeNode = nodeForRow(row);
        }
        return treeNode;
    }

    /**
     * Returns array of nodes of a given array of rows
     */

    public Object[] getRows(int[] rows)
    {
        // An empty input gives null, not an empty array. The input array itself must not be null.
        Object treeNodes[] = null;
        int m = rows.length;

        if (m > 0)
        {
            treeNodes = new Object[m];
            for (int j = 0; j < m; j++)
            {
                treeNodes[j] = nodeForRow(rows[j]);
            }
        }
        return treeNodes;
    }

    /**
     * Tell the table model to reload all data. Located
     * in the TreeTableModel.
     */

    public void refresh()
    {
        treeTableModel.reload();
    }

    /**
     * For a non-leaf AIFTreeLine, the line is refreshed for the current columns, expanded so its
     * children become rows, reloaded in the model, and then the table is notified. A leaf only
     * refreshes its property cache and fires no event. Any failure is logged and swallowed.
     */
    public void refreshNode(TreeNode node)
    {
        try
        {
            if (node instanceof AIFTreeLine)
            {
                AIFTreeLine line = (AIFTreeLine)node;
                if (!node.isLeaf())
                {
                    line.refresh(getColumnIdentifiers());
                    tree.expandPath(line.getTreePath());
                    treeTableModel.reload(node);
                    fireTableDataChanged();
                }
                else
                {
                    line.refreshPropertyCache();
                }
            }
            else
            {
                treeTableModel.reload(node);
            }
        }
        catch (Exception exception)
        {
            logger.error("Exception", exception);
        }
    }

    /**
     * Process changes in the tree table model
     */

    public void processTableStructureChange()
    {
        fireTableStructureChanged();
    }


    /**
     * While the adapter cannot change the node's order, it needs
     * to listen to itself, and repaint.
     */

    protected void processTableDataChange()
    {
        fireTableDataChanged();
    }

    /**
     * Get the node for a row
     */

    protected synchronized Object nodeForRow(int row)
    {
        // Any exception from the tree lookup, or a row with no path, yields null instead of
        // propagating.
        TreePath path = null;
        Object node = null;

        boolean visible = true;

        try
        {
            path = tree.getPathForRow(row);
            if (path != null)
            {
                node = path.getLastPathComponent();
            }
        }
        catch (Exception exception)
        {
        }

        return node;
    }

    /**
     * Funnel firetabledata through here so coming from the thread queue makes
     * sure events are done in the correct sequence.
     */
    protected void delayedFireTableDataChanged()
    {
        // invokeLater runs the notification after the current event finishes. The tree has then
        // processed the same model change, whatever the listener order, so the table reads rows
        // that match the new tree.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fireTableDataChanged();
            }
        });
    }
    /**
     * Listener for tree events
     */

    protected class TreeEventListener extends MouseAdapter
                                      implements TreeExpansionListener,
                                                 TreeModelListener
    {
        /*
         * Ignore these mouse events.
         */

        public void mousePressed(MouseEvent e)
        {}


        /*
         * Listen to the TreeExpansionListener stuff so we can signal table
         * data change when the user expands and collapses the tree.
         */

        public void treeExpanded(TreeExpansionEvent event)
        {
            // Expansion events notify the table at once rather than being deferred like the model
            // events below.
            AIFTreeTableModelAdapter.this.fireTableDataChanged();
        }

        public void treeCollapsed(TreeExpansionEvent event)
        {
            AIFTreeTableModelAdapter.this.fireTableDataChanged();
        }


        /*
         * Any time the tree data changes, we have to update the table data
         * so it can be seen in our table.  This changes just propagates
         * down into the table model.
         */

        public void treeNodesChanged(TreeModelEvent e)
        {
            // Every model change, however small, triggers a full table data refresh on a later
            // event-queue turn.
            delayedFireTableDataChanged();
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            delayedFireTableDataChanged();
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            delayedFireTableDataChanged();
        }


        /*
         * Propagate changes to the table data
         */

        public void treeStructureChanged(TreeModelEvent e)
        {
            delayedFireTableDataChanged();
        }
    }
}
