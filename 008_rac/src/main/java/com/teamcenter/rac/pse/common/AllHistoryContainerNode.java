package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.Registry;

/**
 * The "All History" root of a structure table: holds the lines shown for the whole history of the
 * structure (lines that are not configured by the current revision rule).
 */
public class AllHistoryContainerNode extends TreeTableNode
{
    private final String m_label;

    public AllHistoryContainerNode()
    {
        m_label = Registry.getRegistry(this).getString("allHistoryNode.NAME", "All History");
    }

    /** Adds the line's node to the branch, once. */
    public void addChild(BOMLineNode node)
    {
        if (node != null && node.getParent() != this)
            add(node);
    }

    @Override
    public String getProperty(String propName)
    {
        return "";
    }

    @Override
    public String getTreeProperty()
    {
        return m_label;
    }

    @Override
    public String toString()
    {
        return m_label;
    }
}
