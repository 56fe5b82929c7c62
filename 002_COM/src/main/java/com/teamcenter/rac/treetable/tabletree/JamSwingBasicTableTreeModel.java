package com.teamcenter.rac.treetable.tabletree;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model of a table tree: a tree of categories, each of which may carry a table. By default
 * the table of a node is the one its JamSwingBasicTableTreeNode keeps; subclasses that hold their
 * table models themselves override getTableData. tableCreated lets the model customize each table
 * the tree builds (renderers, widths).
 */
public class JamSwingBasicTableTreeModel extends DefaultTreeModel
{
    private static final long serialVersionUID = 1L;

    /** A model whose root is set later (setRoot). */
    public JamSwingBasicTableTreeModel()
    {
        super(null);
    }

    public JamSwingBasicTableTreeModel(TreeNode root)
    {
        super(root);
    }

    /** The model of the table of the node, or null when the node shows no table. */
    public TableModel getTableData(Object node)
    {
        if (node instanceof JamSwingBasicTableTreeNode)
            return ((JamSwingBasicTableTreeNode) node).getTableData();
        return null;
    }

    public boolean hasTableData(Object node)
    {
        return getTableData(node) != null;
    }

    /**
     * Called after the table for a model has been built. This default widens each column that is
     * narrower than its heading so that the heading can be read; subclasses set their own widths
     * and renderers.
     */
    public void tableCreated(JTable table, TableModel model)
    {
        if (table.getTableHeader() == null)
            return;
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            TableColumn column = table.getColumnModel().getColumn(i);
            TableCellRenderer renderer = column.getHeaderRenderer();
            if (renderer == null)
                renderer = table.getTableHeader().getDefaultRenderer();
            Component c = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, i);
            int width = c.getPreferredSize().width + 8;
            if (column.getPreferredWidth() < width)
                column.setPreferredWidth(width);
        }
    }
}
