/*
 * Builds a tree of candidate schedule members under a hidden root: for each of the types User,
 * Group and Discipline, a category node holding one leaf per instance of that type. While
 * building, loadTree records each instance in componentsByType, keyed first by type name and then
 * by display string. findTCComponent uses these keys to map a node's type and name back to its
 * component. getSelectedMembers turns the current selection into components and skips nodes that
 * have no type. createNode makes the nodes as ScheduleTreeNode and decides by depth whether a node
 * is a leaf.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeNode;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The users, groups and disciplines that can become members of a schedule, one category each
 * below a hidden root. A member node knows its type, by which the tree finds its component again.
 */
public class ScheduleMemberTree extends TCTree
{
    private static final Logger logger = Logger.getLogger(ScheduleMemberTree.class);
    /**
     * Type names looked up in the session, in this order; the category nodes follow the same
     * order, minus any type the session lacks.
     */
    private static final String[] MEMBER_TYPES = { "User", "Group", "Discipline" };

    private final TCSession tcSession;
    /**
     * Maps a type name to a map from display string to component, and only loadTree fills it. A
     * later component with the same display string replaces the earlier one in the map, though
     * both get a node.
     */
    private final Map<String, Map<String, TCComponent>> componentsByType = new HashMap<String, Map<String, TCComponent>>();
    private ScheduleTreeNode rootNode;

    public ScheduleMemberTree(TCSession session)
    {
        tcSession = session;
        // The root node is not drawn, so the categories show as the top level.
        setRootVisible(false);
        // The root's title text comes from the notification rules bundle.
        Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.notificationrules.notificationrules");
        rootNode = createNode(reg.getString("schedulemember.TITLE"));
        setRoot(rootNode);
        setCellRenderer(new CheckCellRenderer(false, false));
        // Every instance of each type is listed before the constructor returns.
        loadTree();
    }

    private void loadTree()
    {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        for (String typeName : MEMBER_TYPES)
        {
            Map<String, TCComponent> byKey = new HashMap<String, TCComponent>();
            // The map is registered before the lookup, so a type that is missing or fails still
            // has an empty entry, and findTCComponent returns null for it.
            componentsByType.put(typeName, byKey);
            try
            {
                TCComponentType type = tcSession.getTypeComponent(typeName);
                if (type == null)
                {
                    // A type the session does not define gets no category node.
                    continue;
                }
                ScheduleTreeNode category = createNode(type.getDisplayTypeName());
                model.insertNodeInto(category, rootNode, rootNode.getChildCount());
                // extent lists the instances of the type; each one becomes a leaf directly under
                // the category.
                for (TCComponent component : type.extent())
                {
                    ScheduleTreeNode node = new ScheduleTreeNode(component.toString(), this);
                    // Only member nodes get a type; category nodes have none, and
                    // getSelectedMembers uses this to tell them apart.
                    node.setType(typeName);
                    byKey.put(component.toString(), component);
                    model.insertNodeInto(node, category, category.getChildCount());
                }
                // Expands each category so its members show without a click.
                expandPath(new TreePath(category.getPath()));
            }
            catch (Exception e)
            {
                // An error skips only the rest of that type; a category node already inserted
                // stays, possibly with some of its members.
                logger.error("Exception listing " + typeName, e);
            }
        }
    }

    public TCSession getSessionInfo()
    {
        return tcSession;
    }

    /**
     * The component of the given type shown under the given name; null when there is none.
     */
    public TCComponent findTCComponent(String type, String key)
    {
        // A null type gives null without touching the map.
        Map<String, TCComponent> byKey = type == null ? null : componentsByType.get(type);
        return byKey == null ? null : byKey.get(key);
    }

    /**
     * The components of the selected member nodes; category nodes are left out.
     */
    public List<TCComponent> getSelectedMembers()
    {
        List<TCComponent> members = new ArrayList<TCComponent>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null)
        {
            for (TreePath path : paths)
            {
                Object node = path.getLastPathComponent();
                // Only nodes with a type count; the root and the categories have none.
                if (node instanceof ScheduleTreeNode && ((ScheduleTreeNode) node).getType() != null)
                {
                    TCComponent component = ((ScheduleTreeNode) node).getUnderlyingUserObject();
                    if (component != null)
                    {
                        members.add(component);
                    }
                }
            }
        }
        return members;
    }

    @Override
    public ScheduleTreeNode createNode(Object obj)
    {
        return createNode(obj, null);
    }

    @Override
    public ScheduleTreeNode createNode(Object obj, Object obj1)
    {
        // Members sit two levels below the hidden root; everything above shows as a folder.
        return new ScheduleTreeNode(obj, obj1)
        {
            @Override
            public boolean isLeaf()
            {
                // Level 0 is the root, 1 a category and 2 a member, so a category with no members
                // still shows as a folder.
                return getLevel() > 1;
            }
        };
    }
}
