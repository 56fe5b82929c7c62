package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model of the IDC (incremental data change) structure tree table: under a hidden root, the root
 * lines of the structure, each node kept by its IDC line so that a line is shown by one node.
 */
public class IDCBOMTreeTableModel extends TreeTableModel
{
    private final Map<TCComponentIDCLine, IDCBOMLineNode> m_nodes = new LinkedHashMap<TCComponentIDCLine, IDCBOMLineNode>();

    public IDCBOMTreeTableModel()
    {
        TreeTableNode root = new TreeTableNode();
        setRoot(root);
        root.setModel(this);
    }

    /**
     * Adds a root line under the hidden root.
     */
    public void addRoot(IDCBOMLineNode node)
    {
        IDCModels.addRoot(this, node);
    }

    /**
     * Keeps the node of the line (a node calls this when it is made).
     */
    public void putNode(TCComponentIDCLine line, IDCBOMLineNode node)
    {
        if (line != null)
        {
            synchronized (m_nodes)
            {
                m_nodes.put(line, node);
            }
        }
    }

    /**
     * The node of the line; null when the line has none.
     */
    public IDCBOMLineNode getNode(TCComponentIDCLine line)
    {
        synchronized (m_nodes)
        {
            return m_nodes.get(line);
        }
    }

    public void removeNode(TCComponentIDCLine line)
    {
        synchronized (m_nodes)
        {
            m_nodes.remove(line);
        }
    }

    /**
     * A new node for the line, kept by the model.
     */
    public IDCBOMLineNode createNode(TCComponentIDCLine line)
    {
        return new IDCBOMLineNode(this, line);
    }

    /**
     * The lines that have a node, in the order the nodes were made (a copy, safe to walk while
     * the model changes).
     */
    public Iterator<TCComponentIDCLine> loadedLinesIterator()
    {
        synchronized (m_nodes)
        {
            return new java.util.ArrayList<TCComponentIDCLine>(m_nodes.keySet()).iterator();
        }
    }

    /**
     * The property of the lines a column id shows.
     */
    public String getActualProperties(String columnId)
    {
        return IDCModels.actualProperty(columnId);
    }
}
