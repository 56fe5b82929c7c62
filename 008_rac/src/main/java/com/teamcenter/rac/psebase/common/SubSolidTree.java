package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.Viewable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The solids of one viewable after a solid breakdown: the tree of its sub solid nodes, built from
 * the JT viewer's component hierarchy below the root node, with each node found by its id.
 */
public class SubSolidTree
{
    /** How many of the tree's solids are loaded (checked) in the viewer. */
    public enum LoadingState { FULLY_LOADED, PARTIAL_LOADED, NONE_LOADED }

    private final SubSolidLineNode root;
    private final Viewable viewable;
    private final BOMLineViewer viewer;
    private final Map<Integer, SubSolidLineNode> nodes = new LinkedHashMap<Integer, SubSolidLineNode>();

    public SubSolidTree(SubSolidLineNode root, Viewable viewable, BOMLineViewer viewer)
    {
        this.root = root;
        this.viewable = viewable;
        this.viewer = viewer;
        build(root);
    }

    private void build(SubSolidLineNode node)
    {
        nodes.put(node.getNodeId(), node);
        Integer[] ids = node.getChildrenIds();
        if (ids == null)
            return;
        for (Integer id : ids)
        {
            if (nodes.containsKey(id))
                continue;
            build(new SubSolidLineNode(node.getNodeId().intValue(), id.intValue(), viewer, viewable,
                    node.getNodeUnit(), node.getTransform()));
        }
    }

    public SubSolidLineNode getRootNode()
    {
        return root;
    }

    public SubSolidLineNode getNode(Integer id)
    {
        return nodes.get(id);
    }

    /** The direct children of the node, in the viewer's order; null for a leaf. */
    public SubSolidLineNode[] getChildren(SubSolidLineNode node)
    {
        Integer[] ids = node.getChildrenIds();
        if (ids == null)
            return null;
        List<SubSolidLineNode> out = new ArrayList<SubSolidLineNode>(ids.length);
        for (Integer id : ids)
        {
            SubSolidLineNode child = nodes.get(id);
            if (child != null)
                out.add(child);
        }
        return out.toArray(new SubSolidLineNode[out.size()]);
    }

    /** All nodes below the node, depth first. */
    public SubSolidLineNode[] getAllChildren(SubSolidLineNode node)
    {
        List<SubSolidLineNode> out = new ArrayList<SubSolidLineNode>();
        collect(node, out);
        return out.toArray(new SubSolidLineNode[out.size()]);
    }

    private void collect(SubSolidLineNode node, List<SubSolidLineNode> out)
    {
        SubSolidLineNode[] children = getChildren(node);
        if (children == null)
            return;
        for (SubSolidLineNode child : children)
        {
            out.add(child);
            collect(child, out);
        }
    }

    private List<SubSolidLineNode> leaves()
    {
        List<SubSolidLineNode> out = new ArrayList<SubSolidLineNode>();
        for (SubSolidLineNode node : nodes.values())
            if (node.getNodeType() == SubSolidLineNode.NodeType.TYPE_LEAF)
                out.add(node);
        return out;
    }

    public boolean isAnySolidChecked()
    {
        for (SubSolidLineNode leaf : leaves())
            if (leaf.getChecked())
                return true;
        return false;
    }

    public LoadingState getSubSolidTreeLoadStatus()
    {
        int checked = 0;
        List<SubSolidLineNode> leaves = leaves();
        for (SubSolidLineNode leaf : leaves)
            if (leaf.getChecked())
                checked++;
        if (checked == 0)
            return LoadingState.NONE_LOADED;
        return checked == leaves.size() ? LoadingState.FULLY_LOADED : LoadingState.PARTIAL_LOADED;
    }

    /** Checks every solid and shows it in the viewer, or unchecks and hides them all. */
    public void loadAllSubSolids(boolean load)
    {
        for (SubSolidLineNode leaf : leaves())
        {
            leaf.setNodeChecked(load);
            leaf.setNodeVisible(load);
        }
    }

    /** Takes the tree's nodes out of the viewable map and out of the table's tree. */
    public void deleteSubSolidTree(AbstractBOMTreeViewPanel.Bimap map)
    {
        for (SubSolidLineNode node : nodes.values())
        {
            if (map != null)
            {
                if (node.getNodeType() == SubSolidLineNode.NodeType.TYPE_LEAF)
                    map.remove(node.getPartName());
                else
                    map.removeAssy(node.getPartName());
            }
            if (node.getParent() != null)
                node.removeFromParent();
        }
        nodes.clear();
    }
}
