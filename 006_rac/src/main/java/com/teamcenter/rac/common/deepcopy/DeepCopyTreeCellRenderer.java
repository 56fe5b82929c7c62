package com.teamcenter.rac.common.deepcopy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.util.Registry;

/**
 * Renderer of the deep copy tree: a node of an object shows the object's name (the new name
 * when it is copied as a new object) with the icon of its type; a label node shows its text with
 * its registry icon. When the copy preferences are applied, the tooltip tells the relation and
 * the copy action of the node, the primary objects are bold, and nodes whose action cannot be
 * changed are shown greyed.
 */
public class DeepCopyTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    private static final Registry registry = Registry.getRegistry(DeepCopyTreeCellRenderer.class);

    private final boolean applyCopyPref;

    public DeepCopyTreeCellRenderer(boolean applyCopyPref)
    {
        this.applyCopyPref = applyCopyPref;
    }

    public boolean isApplyCopyPref()
    {
        return applyCopyPref;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Font font = tree.getFont();
        setFont(font);
        setToolTipText(null);
        if (!(value instanceof DeepCopyTreeNode))
            return this;
        DeepCopyTreeNode node = (DeepCopyTreeNode) value;
        setText(node.toString());

        Icon icon = null;
        if (node.getComponent() != null)
            icon = TCTypeRenderer.getIcon(node.getComponent(), false);
        else if (node.getIconString() != null)
            icon = registry.getImageIcon(node.getIconString() + ".ICON");
        if (icon != null)
            setIcon(icon);

        if (applyCopyPref && node.getComponent() != null)
        {
            if (node.isPrimaryComponent())
                setFont(font.deriveFont(Font.BOLD));
            StringBuilder tip = new StringBuilder(node.toString());
            if (node.getRelation() != null && node.getRelation().length() > 0)
                tip.append(" - ").append(node.getRelation());
            String copyType = node.getCopyType();
            if (copyType != null && copyType.length() > 0)
                tip.append(" - ").append(registry.getString(copyType + ".TIP", copyType));
            setToolTipText(tip.toString());
            if (!node.isCopyOptionEditable() && !selected)
            {
                Color disabled = UIManager.getColor("Label.disabledForeground");
                setForeground(disabled == null ? Color.GRAY : disabled);
            }
        }
        return this;
    }
}
