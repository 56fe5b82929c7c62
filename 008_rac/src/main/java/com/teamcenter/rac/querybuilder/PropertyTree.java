package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.TCSession;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of a type's properties: the root holds the type, its children the properties, and a
 * reference property, once it is given the type it refers to, holds the properties of that type.
 */
public class PropertyTree extends JTree
{
    private boolean m_allProperties;
    private boolean m_realName;

    /**
     * The types come from the session's type manager, so the session is not kept.
     */
    public PropertyTree(TCSession session)
    {
        super(new DefaultTreeModel(new PropertyTreeNode("")));
        setShowsRootHandles(true);
    }

    /**
     * Rebuilds the tree with the type as root and its properties below it.
     *
     * @param type the type to query
     * @param allProperties all properties of the type, or only its displayable ones
     * @param realName label nodes with internal names rather than display names
     */
    public void setRoot(QueryableType type, boolean allProperties, boolean realName)
    {
        m_allProperties = allProperties;
        m_realName = realName;
        PropertyTreeNode root = new PropertyTreeNode(type);
        root.setRealNameMode(realName);
        addPropertyNodes(root, type);
        setModel(new DefaultTreeModel(root));
        expandPath(new TreePath(root));
    }

    /**
     * Rebuilds the tree with the type as root in class attribute mode: every property of the type
     * is shown, not only the displayable ones. The name mode stays.
     */
    public void setRootDirectly(QueryableType type)
    {
        setRoot(type, true, m_realName);
    }

    /**
     * Gives a node the properties of its referenced type, unless it has children already, and
     * expands it.
     */
    public void expandSingleNode(PropertyTreeNode node)
    {
        if (node.getChildCount() == 0)
        {
            addPropertyNodes(node, node.getReferencedType());
            ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
        }
        expandPath(new TreePath(node.getPath()));
    }

    /**
     * Replaces a reference node's children by the properties of the type just chosen for it.
     */
    public void expandUntypedReferencedNode(PropertyTreeNode node)
    {
        node.removeAllChildren();
        addPropertyNodes(node, node.getReferencedType());
        ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
        expandPath(new TreePath(node.getPath()));
    }

    /**
     * Expands a typed reference node with the type its property refers to.
     */
    public void expandTypedReferencedNode(PropertyTreeNode node)
    {
        node.setReferencedType(node.getLogicalReferencedType());
        expandUntypedReferencedNode(node);
    }

    private void addPropertyNodes(PropertyTreeNode parent, QueryableType type)
    {
        if (type == null)
        {
            return;
        }
        for (QueryableProperty property : type.getProperties(m_allProperties))
        {
            PropertyTreeNode child = new PropertyTreeNode(property);
            child.setRealNameMode(m_realName);
            parent.add(child);
        }
    }
}
