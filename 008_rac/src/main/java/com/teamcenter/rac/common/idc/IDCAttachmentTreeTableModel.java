package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Model of the IDC attachments tree table: under a hidden root, the attachment line of the
 * selected structure line with the lines attached below it, each node kept by its IDC line.
 */
public class IDCAttachmentTreeTableModel extends TreeTableModel
{
    private final Map<TCComponentIDCLine, IDCAttachmentLineNode> m_nodes = new HashMap<TCComponentIDCLine, IDCAttachmentLineNode>();

    public IDCAttachmentTreeTableModel()
    {
        TreeTableNode root = new TreeTableNode();
        setRoot(root);
        root.setModel(this);
    }

    public void addRoot(IDCAttachmentLineNode node)
    {
        IDCModels.addRoot(this, node);
    }

    /**
     * The first root line; null when there is none.
     */
    public TreeTableNode getRoot(int index)
    {
        TreeTableNode root = (TreeTableNode) getRoot();
        return index >= 0 && index < root.getChildCount() ? (TreeTableNode) root.getChildAt(index) : null;
    }

    public void putNode(TCComponentIDCLine line, IDCAttachmentLineNode node)
    {
        if (line != null)
        {
            synchronized (m_nodes)
            {
                m_nodes.put(line, node);
            }
        }
    }

    public IDCAttachmentLineNode getNode(TCComponentIDCLine line)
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

    public IDCAttachmentLineNode createNode(TCComponentIDCLine line)
    {
        return new IDCAttachmentLineNode(this, line);
    }

    public String getActualProperties(String columnId)
    {
        return IDCModels.actualProperty(columnId);
    }
}
