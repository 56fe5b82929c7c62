package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the classification hierarchy tree: the root, or a group, class, view or sub-class
 * described by its hierarchy descriptor. A node whose children are not loaded yet holds one dummy
 * child, so the tree shows it as expandable; expanding replaces the dummy by the children read
 * from the server.
 */
public class G4MTreeNode extends DefaultMutableTreeNode
{
    /**
     * The user object of the dummy child of a node not loaded yet.
     */
    private static final String DUMMY = "G4MTreeNode.DUMMY"; //$NON-NLS-1$

    private final G4MTree tree;
    private final String nodeType;
    private final String nodeName;
    private ICSHierarchyNodeDescriptor descriptor;
    private String nodeLabel;
    private boolean dragTarget;
    private boolean activePathMember;

    /**
     * A node without descriptor, such as the root: its type, its name (the id used to read its
     * children) and the label shown.
     */
    public G4MTreeNode(G4MTree tree, String nodeType, String nodeName, String nodeLabel)
    {
        super(nodeLabel);
        this.tree = tree;
        this.nodeType = nodeType;
        this.nodeName = nodeName;
        this.nodeLabel = nodeLabel;
    }

    /**
     * The node of a group, class or view.
     */
    public G4MTreeNode(G4MTree tree, ICSHierarchyNodeDescriptor descriptor)
    {
        super();
        this.tree = tree;
        this.descriptor = descriptor;
        this.nodeType = descriptor.getType();
        this.nodeName = descriptor.getId();
        setNodeLabel();
    }

    public G4MTree getG4MTree()
    {
        return tree;
    }

    public ICSHierarchyNodeDescriptor getICSDescriptor()
    {
        return descriptor;
    }

    /**
     * The node type, such as "Root", "Group", "Class", "StorageClass", "View" or "SubClass".
     */
    public String getNodeType()
    {
        return nodeType;
    }

    /**
     * The id of the node: the class, group or view id, or the root id.
     */
    public String getNodeName()
    {
        return nodeName;
    }

    public String getNodeLabel()
    {
        return nodeLabel;
    }

    /**
     * Builds the label from the descriptor: its name, followed by its instance count when the
     * tree shows counts.
     */
    public void setNodeLabel()
    {
        if (descriptor == null)
            return;
        StringBuilder label = new StringBuilder(descriptor.getName() != null ? descriptor.getName() : nodeName);
        if (tree != null && tree.showInstanceCount() && descriptor.getInstanceCount() > 0)
            label.append(" (").append(descriptor.getInstanceCount()).append(')'); //$NON-NLS-1$
        nodeLabel = label.toString();
        setUserObject(nodeLabel);
    }

    /**
     * The icon of the node's type from the tree's icons, the open variant for an expanded node
     * when there is one.
     */
    public Icon getIcon(boolean expanded)
    {
        Hashtable icons = tree != null ? tree.getIcons() : null;
        if (icons == null)
            return null;
        Object icon = expanded ? icons.get(nodeType + "Open") : null; //$NON-NLS-1$
        if (icon == null)
            icon = icons.get(nodeType);
        return (Icon) icon;
    }

    /**
     * Whether the node has children: as the descriptor says, or as loaded.
     */
    public boolean hasChildren()
    {
        if (descriptor != null)
            return descriptor.hasChildren(tree != null && tree.getTreeUser().isAdminApp());
        return getChildCount() > 0;
    }

    /**
     * Gives the node a dummy child, so it can be expanded before its children are read.
     */
    public void addDummyNode()
    {
        if (!hasDummyNode())
            add(new DefaultMutableTreeNode(DUMMY));
    }

    private boolean hasDummyNode()
    {
        return getChildCount() > 0 && DUMMY.equals(((DefaultMutableTreeNode) getFirstChild()).getUserObject());
    }

    /**
     * Removes the dummy child through the tree's model, so a node the tree shows expanded loses its
     * row; answers whether there was one, that is whether the children still have to be read.
     */
    public boolean removeDummyNode()
    {
        if (!hasDummyNode())
            return false;
        if (tree != null)
            tree.getG4MTreeModel().removeNodeFromParent((DefaultMutableTreeNode) getFirstChild());
        else
            remove(0);
        return true;
    }

    public boolean isDragTarget()
    {
        return dragTarget;
    }

    public void setDragTarget(boolean dragTarget)
    {
        this.dragTarget = dragTarget;
    }

    public boolean isActivePathMember()
    {
        return activePathMember;
    }

    public void setActivePathMember(boolean activePathMember)
    {
        this.activePathMember = activePathMember;
    }

    public void refresh()
    {
        refresh(true, true, true);
    }

    /**
     * Reads the children again; a partial refresh keeps the node's own descriptor.
     */
    public void refresh(boolean partial)
    {
        refresh(true, !partial, true);
    }

    /**
     * Refreshes the node: reloadChildren drops the loaded children so they are read again,
     * reloadDescriptor reads the node's descriptor again from its parent's children, expand opens
     * the node afterwards.
     */
    public void refresh(boolean reloadChildren, boolean reloadDescriptor, boolean expand)
    {
        if (reloadDescriptor && descriptor != null && getParent() instanceof G4MTreeNode)
        {
            G4MTreeNode parentNode = (G4MTreeNode) getParent();
            ICSHierarchyNodeDescriptor[] siblings = tree.getTreeUser().getChildren(parentNode.getNodeType() + ";" + parentNode.getNodeName(), 7); //$NON-NLS-1$
            if (siblings != null)
            {
                for (ICSHierarchyNodeDescriptor sibling : siblings)
                {
                    if (nodeName.equals(sibling.getId()))
                    {
                        descriptor = sibling;
                        setNodeLabel();
                        break;
                    }
                }
            }
        }
        if (reloadChildren)
        {
            removeAllChildren();
            if (hasChildren() || descriptor == null)
                addDummyNode();
            tree.getG4MTreeModel().nodeStructureChanged(this);
        }
        else
        {
            tree.getG4MTreeModel().nodeChanged(this);
        }
        if (expand && getChildCount() > 0)
        {
            // the children are read with the node closed (its placeholder row is not drawn meanwhile), then it opens
            tree.getJTree().collapsePath(new TreePath(getPath()));
            tree.expand(this, 1, true);
        }
    }

    @Override
    public String toString()
    {
        return nodeLabel != null ? nodeLabel : nodeName;
    }
}
