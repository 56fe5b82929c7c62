package com.teamcenter.rac.common.propertyrenderer.smartedit;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model of the smart edit tree table: under a hidden root, one component node per object being
 * edited, each with the objects its edits affect as children. A node is found by its object. The
 * filter (criterion name to property name) tells which property values decide the objects shown.
 */
public class SmartEditTreeTableModel extends TreeTableModel
{
    /** The node of each object, kept by the nodes when they are made. */
    private final Map<TCComponent, ComponentNode> m_nodes = new HashMap<TCComponent, ComponentNode>();

    private Map<String, String> m_filter = new LinkedHashMap<String, String>();

    public SmartEditTreeTableModel()
    {
        TreeTableNode root = new TreeTableNode();
        setRoot(root);
        root.setModel(this);
    }

    /**
     * Keeps the node of the object (a node calls this when it is made).
     */
    public void putNode(TCComponent component, ComponentNode node)
    {
        if (component == null)
        {
            return;
        }
        synchronized (m_nodes)
        {
            m_nodes.put(component, node);
        }
    }

    /**
     * The node of the object; null when there is none.
     */
    public ComponentNode getNode(TCComponent component)
    {
        synchronized (m_nodes)
        {
            return m_nodes.get(component);
        }
    }

    /**
     * Forgets the node of the object (after it was taken out of the tree).
     */
    public void removeNode(TCComponent component)
    {
        synchronized (m_nodes)
        {
            m_nodes.remove(component);
        }
    }

    /**
     * A new node for the object, kept by the model but not yet in the tree.
     */
    public ComponentNode createNode(TCComponent component)
    {
        return new ComponentNode(this, component);
    }

    /**
     * Adds a node for the object under the root, unless it is shown already.
     *
     * @return the node of the object
     */
    public ComponentNode insertNode(TCComponent component)
    {
        ComponentNode node = getNode(component);
        TreeTableNode root = (TreeTableNode) getRoot();
        if (node != null && node.getParent() != null)
        {
            return node;
        }
        if (node == null)
        {
            node = createNode(component);
        }
        int index = root.getChildCount();
        root.insert(node, index);
        fireTreeNodesInserted(this, root.getPath(), new int[] { index }, new Object[] { node });
        return node;
    }

    /**
     * The filter: the names of the criteria set by the user, with the property each reads.
     */
    public Map<String, String> getFilter()
    {
        return m_filter;
    }

    public void setFilter(Map<String, String> filter)
    {
        m_filter = filter != null ? filter : new LinkedHashMap<String, String>();
    }
}
