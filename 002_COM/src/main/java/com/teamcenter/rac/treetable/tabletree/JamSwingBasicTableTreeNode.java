package com.teamcenter.rac.treetable.tabletree;

import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import com.teamcenter.rac.treetable.table.JamSwingTableNode;
import com.teamcenter.rac.treetable.table.JamSwingTableNodeModel;

/**
 * Node of a table tree: a category with a display name that may show a table. The table is
 * either the node's own rows (JamSwingTableNode, in a model with the node's column names) or a
 * table model set from outside; a node without columns and without a set model shows no table.
 */
public class JamSwingBasicTableTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    private JamSwingTableNodeModel rowModel;
    private TableModel tableData;

    public JamSwingBasicTableTreeNode(String displayName)
    {
        super(displayName);
    }

    public JamSwingBasicTableTreeNode(String displayName, String[] columnNames)
    {
        super(displayName);
        setColumnNames(columnNames);
    }

    public String getDisplayName()
    {
        Object userObject = getUserObject();
        return userObject == null ? "" : userObject.toString();
    }

    public void setDisplayName(String displayName)
    {
        setUserObject(displayName);
    }

    /** Gives the node's own rows these columns (and so a table). */
    public void setColumnNames(String[] columnNames)
    {
        if (rowModel == null)
            rowModel = new JamSwingTableNodeModel(columnNames);
        else
            rowModel.setColumnNames(columnNames);
    }

    public String[] getColumnNames()
    {
        return rowModel == null ? new String[0] : rowModel.getColumnNames();
    }

    /**
     * The model of the node's table: the one set by setTableData, else the model of the node's
     * own rows, else null when the node has no table.
     */
    public TableModel getTableData()
    {
        if (tableData != null)
            return tableData;
        return rowModel != null && rowModel.getColumnCount() > 0 ? rowModel : null;
    }

    public void setTableData(TableModel tableData)
    {
        this.tableData = tableData;
    }

    public boolean hasTableData()
    {
        return getTableData() != null;
    }

    private JamSwingTableNodeModel rows()
    {
        if (rowModel == null)
            rowModel = new JamSwingTableNodeModel(new String[0]);
        return rowModel;
    }

    public void addTableNode(JamSwingTableNode node)
    {
        rows().addNode(node);
    }

    public void insertTableNode(JamSwingTableNode node, int index)
    {
        rows().insertNode(node, index);
    }

    public boolean removeTableNode(JamSwingTableNode node)
    {
        return rowModel != null && rowModel.removeNode(node);
    }

    public void removeAllTableNodes()
    {
        if (rowModel != null)
            rowModel.removeAllNodes();
    }

    public void setTableNodes(Collection<? extends JamSwingTableNode> nodes)
    {
        rows().setNodes(nodes);
    }

    public List<JamSwingTableNode> getTableNodes()
    {
        return rows().getNodes();
    }

    public int getTableNodeCount()
    {
        return rowModel == null ? 0 : rowModel.getRowCount();
    }

    /**
     * The row shown at the given index of the node's table (the rows sort themselves, so this is
     * also the row index of the table), or null outside the rows.
     */
    public JamSwingTableNode getNodeAt(int row)
    {
        return rowModel == null ? null : rowModel.getNodeAt(row);
    }

    public int indexOfTableNode(JamSwingTableNode node)
    {
        return rowModel == null ? -1 : rowModel.indexOf(node);
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
