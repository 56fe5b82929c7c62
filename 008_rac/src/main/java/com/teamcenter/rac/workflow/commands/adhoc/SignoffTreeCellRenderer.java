package com.teamcenter.rac.workflow.commands.adhoc;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a node of the signoff tree with the node's own icon (the profile's, group member's or
 * signoff's) where it has one, and the tree's usual folder and leaf icons otherwise.
 */
public class SignoffTreeCellRenderer extends DefaultTreeCellRenderer
{
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof SignoffTreeNode && ((SignoffTreeNode) value).getIcon() != null)
        {
            setIcon(((SignoffTreeNode) value).getIcon());
            setDisabledIcon(((SignoffTreeNode) value).getIcon());
        }
        return this;
    }
}
