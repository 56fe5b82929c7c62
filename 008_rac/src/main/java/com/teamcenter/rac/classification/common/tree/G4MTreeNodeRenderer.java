package com.teamcenter.rac.classification.common.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the classification tree with the icon of their type. The nodes on the path
 * to the active class are bold, a node under a drag is framed.
 */
public class G4MTreeNodeRenderer extends DefaultTreeCellRenderer
{
    private final G4MTree tree;

    public G4MTreeNodeRenderer(G4MTree tree)
    {
        this.tree = tree;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        super.getTreeCellRendererComponent(jtree, value, selected, expanded, leaf, row, hasFocus);
        setBorder(null);
        if (value instanceof G4MTreeNode)
        {
            G4MTreeNode node = (G4MTreeNode) value;
            Icon icon = node.getIcon(expanded);
            if (icon != null)
                setIcon(icon);
            Font font = jtree.getFont();
            if (font != null)
                setFont(node.isActivePathMember() ? font.deriveFont(Font.BOLD) : font);
            if (node.isDragTarget())
                setBorder(BorderFactory.createLineBorder(Color.BLUE));
        }
        return this;
    }

    public G4MTree getTree()
    {
        return tree;
    }
}
