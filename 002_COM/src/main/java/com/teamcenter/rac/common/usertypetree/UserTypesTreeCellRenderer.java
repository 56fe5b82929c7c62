package com.teamcenter.rac.common.usertypetree;

import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.create.DisplayTypeInfo;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

/**
 * Renders the nodes of a UserTypesTree: a category shows its title with a folder icon, a type
 * entry shows the type's display name where the tree loaded display names (else its type name)
 * with the icon of the type, looked up through its hierarchy and its category as parent type.
 * Nodes that hold a component render as in any TCTree.
 */
public class UserTypesTreeCellRenderer extends TCTreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    protected String getNodeText(TreeNode node)
    {
        if (node instanceof UserTypesTreeNode)
        {
            DisplayTypeInfo info = ((UserTypesTreeNode) node).getDisplayTypeInfo();
            if (info != null && info.getDisplayTypeName() != null && info.getDisplayTypeName().length() > 0)
            {
                return info.getDisplayTypeName();
            }
        }
        return super.getNodeText(node);
    }

    @Override
    protected Icon getNodeIcon(TreeNode node, boolean leaf, boolean expanded)
    {
        if (!(node instanceof UserTypesTreeNode))
        {
            return super.getNodeIcon(node, leaf, expanded);
        }
        UserTypesTreeNode typeNode = (UserTypesTreeNode) node;
        if (typeNode.isCategory())
        {
            return UIManager.getIcon(expanded ? "Tree.openIcon" : "Tree.closedIcon"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Icon icon = super.getNodeIcon(node, leaf, expanded);
        if (icon != null)
        {
            return icon;
        }
        DisplayTypeInfo info = typeNode.getDisplayTypeInfo();
        String typeName = info != null ? info.getTypeName() : typeNode.toString();
        if (info != null && info.getHierarchy() != null)
        {
            return TCTypeRenderer.getTypeIcon(typeName, typeNode.getCategory(), info.getHierarchy());
        }
        return TCTypeRenderer.getTypeIcon(typeName, typeNode.getCategory());
    }
}
