package com.teamcenter.rac.common.amrule;

import com.teamcenter.rac.kernel.TCComponentAMTree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the access manager rule tree; it holds one rule tree component.
 */
public class AMRuleTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    public AMRuleTreeNode(TCComponentAMTree amTree)
    {
        super(amTree);
    }

    /**
     * Whether a direct child of this node holds the rule tree component.
     */
    public boolean isChild(TCComponentAMTree amTree)
    {
        Enumeration<?> nodes = children();
        while (nodes.hasMoreElements())
        {
            Object node = nodes.nextElement();
            if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() == amTree)
            {
                return true;
            }
        }
        return false;
    }
}
