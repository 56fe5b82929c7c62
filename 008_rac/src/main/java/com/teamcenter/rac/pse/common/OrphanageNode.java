package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.Registry;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The "Unattached" branch of a structure table: the first child of the root that holds the lines
 * shown whose parent line is not shown (orphans) until their parent appears.
 */
public class OrphanageNode extends TreeTableNode
{
    private static final Logger logger = Logger.getLogger(OrphanageNode.class);

    private final String m_label;

    public OrphanageNode()
    {
        m_label = Registry.getRegistry(this).getString("unattachedNode.NAME", "Unattached");
    }

    /**
     * The orphan nodes in this branch whose line's parent is the given line, or null when there is
     * none.
     */
    public Set<BOMLineNode> getChildren(TCComponentBOMLine parentLine)
    {
        Set<BOMLineNode> result = new LinkedHashSet<>();
        for (int i = 0; i < getChildCount(); i++)
        {
            Object child = getChildAt(i);
            if (!(child instanceof BOMLineNode))
                continue;
            BOMLineNode node = (BOMLineNode) child;
            try
            {
                TCComponentBOMLine line = node.getComponent();
                if (line != null && parentLine != null && parentLine.equals(line.parent()))
                    result.add(node);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return result.isEmpty() ? null : result;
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
