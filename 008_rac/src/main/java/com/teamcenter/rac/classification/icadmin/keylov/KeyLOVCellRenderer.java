/*
 * For each cell, the default renderer first sets the text and icon. The cell's node is then
 * checked for a popup tree user object flagged deprecated. Such a cell is disabled and, if the
 * icon was found when the renderer was built, gets that icon as its disabled icon.
 */
package com.teamcenter.rac.classification.icadmin.keylov;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the entries of the key-LOV tree: deprecated entries are shown disabled with the
 * deprecated-entry icon of the context's registry, the others as usual.
 */
public class KeyLOVCellRenderer extends DefaultTreeCellRenderer
{
    private ICAKeyLOVContext iCAKeyLOVContext;
    private final ImageIcon m_deprecatedIcon;

    public KeyLOVCellRenderer(ICAKeyLOVContext iCAKeyLOVContext)
    {
        this.iCAKeyLOVContext = iCAKeyLOVContext;
        // The icon is looked up once; with no registry it stays null, and deprecated entries are
        // only drawn disabled.
        m_deprecatedIcon = iCAKeyLOVContext.getRegistry() == null ? null
                : iCAKeyLOVContext.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON");
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
        boolean deprecated = userObject instanceof ICAKeyLOVPanel.PopupTreeUserObj && ((ICAKeyLOVPanel.PopupTreeUserObj) userObject).isDeprecate();
        // Every entry is also disabled while the whole tree is disabled; otherwise only deprecated
        // entries are.
        setEnabled(tree.isEnabled() && !deprecated);
        if (deprecated && m_deprecatedIcon != null)
            setDisabledIcon(m_deprecatedIcon);
        return this;
    }
}
