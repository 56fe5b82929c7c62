package com.teamcenter.rac.commandsuppression.commandstree;

import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the command suppression tree: a shown command in the normal font with its
 * own icon (or the "show" icon), a hidden command greyed and in italics with the "hide" icon, so
 * the administrator sees at once what the users of the group and role will not get.
 */
public class CSCommandsTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    private final Icon m_showIcon;

    private final Icon m_hideIcon;

    public CSCommandsTreeCellRenderer()
    {
        Registry registry = Registry.getRegistry(this);
        m_showIcon = registry.getImageIcon("show.ICON");
        m_hideIcon = registry.getImageIcon("hide.ICON");
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus)
    {
        Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Font font = tree.getFont();
        if (value instanceof CSCommandsTreeNode)
        {
            CSCommandsTreeNode node = (CSCommandsTreeNode) value;
            setText(node.getDisplayName());
            if (node.isHidden())
            {
                setIcon(m_hideIcon != null ? m_hideIcon : getIcon());
                if (!selected)
                {
                    setForeground(SystemColor.textInactiveText);
                }
                setFont(font.deriveFont(Font.ITALIC));
            }
            else
            {
                Icon icon = node.getIcon() != null ? node.getIcon() : m_showIcon;
                if (icon != null && !node.isRoot())
                {
                    setIcon(icon);
                }
                setFont(font);
            }
            setToolTipText(node.getActionCommand());
        }
        else
        {
            setFont(font);
            setToolTipText(null);
        }
        return component;
    }
}
