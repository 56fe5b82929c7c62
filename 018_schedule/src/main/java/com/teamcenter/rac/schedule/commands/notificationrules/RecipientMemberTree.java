/*
 * Builds a Swing tree of possible notification recipients for the schedule behind the schedule
 * view's current selection. The constructor stores the session and type names; init then makes a
 * hidden root, and loadTree hangs six category nodes under it and fills four of them with the
 * resources that the schedule's members refer to. Nodes from createNode report themselves as
 * leaves below the first level. findNode and findNodes walk every node under a start node and
 * compare it with the target; a schedule target resolves straight to the "all" node.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeNode;
import com.teamcenter.rac.schedule.common.util.TCComponentComparator;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RecipientMemberTree extends TCTree {
    private TCSession tcSession = null;
    /**
     * Kept as the caller passed it and exposed through getTypeNames; loadTree takes its categories
     * from the registry, not from this array.
     */
    private String typeNames[] = null;
    private Registry registry = null;
    private ScheduleTreeNode rootNode = null;
    /**
     * Set by loadTree: findNode returns allTreeNode for a schedule, and getMeNode returns
     * meTreeNode. Both stay null if loading fails before they are created.
     */
    ScheduleTreeNode allTreeNode = null;
    ScheduleTreeNode meTreeNode = null;
    /**
     * Supplies the selected component whose schedule provides the members listed in the tree.
     */
    ScheduleViewApplicationPanel schedulePanel;

    public RecipientMemberTree(TCSession tcsession, String[] types) {
        this(tcsession, types, null);
    }

    public RecipientMemberTree(TCSession tcsession, String[] types, TCComponent targetComp) {
        tcSession = null;
        typeNames = null;
        rootNode = null;
        allTreeNode = null;
        meTreeNode = null;
        tcSession = tcsession;
        typeNames = types;
        // The registry found for this class supplies every type name and title that loadTree
        // reads.
        registry = Registry.getRegistry(this);
        // The panel must be fetched before init runs, because loadTree reads its selected
        // component.
        schedulePanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
        // Runs last because loading needs tcSession, registry and schedulePanel, all set above.
        init();
    }

    public TCSession getTCSession() {
        return tcSession;
    }

    public String[] getTypeNames() {
        return typeNames;
    }

    public void init() {
        // The root is hidden, so the six categories appear as top-level rows. setRoot must come
        // before loadTree, which inserts the categories under rootNode through the model.
        setRootVisible(false);
        rootNode = createNode("ScheduleMember");
        setRoot(rootNode);
        loadTree();
    }

    /**
     * Adds six category nodes in this order: discipline, group, user, resource pool, all, me. The
     * first four carry their type component as user object; "all" and "me" carry registry strings,
     * which findNodes can match. A TCException while reading members is posted to the user and
     * leaves the categories empty and collapsed; any other exception stops loading with nothing
     * shown.
     */
    protected void loadTree() {
        // Nodes are inserted through the model, not added to parent nodes directly, so the model
        // fires the insert events that make the view show the new rows.
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        String disciplineType = registry.getString("discipline.TYPE_COMPONENT");
        String groupType = registry.getString("group.TYPE_COMPONENT");
        String userType = registry.getString("user.TYPE_COMPONENT");
        String resourcePoolType = registry.getString("resourcepool.TYPE_COMPONENT");
        String allType = registry.getString("all.TYPE_COMPONENT");
        String meType = registry.getString("me.TYPE_COMPONENT");
        try {
            TCComponentType disciplineTypeComp = tcSession.getTypeComponent(disciplineType);
            TCComponentType groupTypeComp = tcSession.getTypeComponent(groupType);
            TCComponentType userTypeComp = tcSession.getTypeComponent(userType);
            TCComponentType resourcePoolTypeComp = tcSession.getTypeComponent(resourcePoolType);
            ScheduleTreeNode treeNodeDiscipline = createNode(registry.getString("discipline.TITLE"));
            ScheduleTreeNode treeNodeGroup = createNode(registry.getString("group.TITLE"));
            ScheduleTreeNode treeNodeUser = createNode(registry.getString("user.TITLE"));
            ScheduleTreeNode treeNodeResou = createNode(registry.getString("resourcepool.TITLE"));
            allTreeNode = createNode(registry.getString("all.TITLE"));
            meTreeNode = createNode(registry.getString("me.TITLE"));
            treeNodeDiscipline.setUserObject(disciplineTypeComp);
            treeNodeGroup.setUserObject(groupTypeComp);
            treeNodeUser.setUserObject(userTypeComp);
            treeNodeResou.setUserObject(resourcePoolTypeComp);
            allTreeNode.setUserObject(allType);
            meTreeNode.setUserObject(meType);
            // Each insert uses the current child count as its index and so appends; the order of
            // these calls is the display order.
            defaultTreeModel.insertNodeInto(treeNodeDiscipline, rootNode, rootNode.getChildCount());
            defaultTreeModel.insertNodeInto(treeNodeGroup, rootNode, rootNode.getChildCount());
            defaultTreeModel.insertNodeInto(treeNodeUser, rootNode, rootNode.getChildCount());
            defaultTreeModel.insertNodeInto(treeNodeResou, rootNode, rootNode.getChildCount());
            defaultTreeModel.insertNodeInto(allTreeNode, rootNode, rootNode.getChildCount());
            defaultTreeModel.insertNodeInto(meTreeNode, rootNode, rootNode.getChildCount());
            try {
                // A selected schedule gives its underlying component; any other selection, such as
                // a task, is resolved to its schedule through TaskHelper.
                TCComponent selectComp = schedulePanel.getSelectedComponent();

                TCComponent parentSched = null;

                if (selectComp instanceof TCComponentSchedule) {
                    parentSched = selectComp.getUnderlyingComponent();
                }
                else {
                    parentSched = TaskHelper.getScheduleForTask(selectComp);
                }
                // Each entry of this reference list is cast to TCComponentScheduleMember below, so
                // the list is expected to hold only schedule members.
                TCProperty tcProperty = parentSched.getTCProperty("fnd0Schedulemember_taglist");
                // The current user's name is later compared, ignoring case, with each user
                // resource's id so that the current user is left out.
                String currentUserId = Activator.getDefault().getSessionService().getActivePerspectiveSession().getUserName();
                List tcComponents = new ArrayList(Arrays.asList(tcProperty.getReferenceValueArray()));
                // Members are sorted with TCComponentComparator before insertion, so each category
                // lists its entries in that order.
                Collections.sort(tcComponents, new TCComponentComparator());
                for (int i = 0; i < tcComponents.size(); i++) {
                    // A member with no resource_tag reference adds nothing to the tree.
                    TCComponent resourceTagObj = ((TCComponentScheduleMember) tcComponents.get(i)).getReferenceProperty("resource_tag");
                    if (resourceTagObj != null) {
                        // The checks compare exact classes, not instanceof, so a resource whose
                        // class is a subclass of these types matches no branch and is skipped.
                        if (resourceTagObj.getClass() == TCComponentGroup.class) {
                            // A group member adds the group itself and then each group returned by
                            // getGroups, all as siblings under the group category. Duplicates are
                            // not removed, so a group that appears both ways is listed twice.
                            defaultTreeModel.insertNodeInto(new ScheduleTreeNode(resourceTagObj), treeNodeGroup, treeNodeGroup.getChildCount());
                            TCComponentGroup groupsArray[] = ((TCComponentGroup) resourceTagObj).getGroups();
                            for (TCComponent tcComponent1 : groupsArray) {
                                defaultTreeModel.insertNodeInto(new ScheduleTreeNode(tcComponent1), treeNodeGroup, treeNodeGroup.getChildCount());
                            }
                            continue;

                        }
                        if (resourceTagObj.getClass() == TCComponentUser.class) {
                            // the current user is left out; only users with status 0 are listed
                            if (!(currentUserId.equalsIgnoreCase(((TCComponentUser) resourceTagObj).getUserId()))
                                    && ((TCComponentUser) resourceTagObj).getIntProperty("status") == 0) {
                                defaultTreeModel.insertNodeInto(new ScheduleTreeNode(resourceTagObj), treeNodeUser, treeNodeUser.getChildCount());
                            }

                        }
                        else if (resourceTagObj.getClass() == TCComponentDiscipline.class) {
                            defaultTreeModel.insertNodeInto(new ScheduleTreeNode(resourceTagObj), treeNodeDiscipline, treeNodeDiscipline.getChildCount());
                        }
                        else if (resourceTagObj.getClass() == TCComponentRole.class) {
                            // roles are not listed
                        }
                        else if (resourceTagObj.getClass() == TCComponentResourcePool.class) {
                            defaultTreeModel.insertNodeInto(new ScheduleTreeNode(resourceTagObj), treeNodeResou, treeNodeResou.getChildCount());
                        }

                    }
                }

                // Only the four member categories are expanded, and only after member loading has
                // finished without a TCException.
                expandPath(treeNodeDiscipline.getTreePath());
                expandPath(treeNodeGroup.getTreePath());
                expandPath(treeNodeUser.getTreePath());
                expandPath(treeNodeResou.getTreePath());
            }
            catch (TCException tcexception) {
                MessageBox.post(tcexception);
            }
            return;
        }
        catch (Exception exception) {
        }
    }

    @Override
    public ScheduleTreeNode getSelectedNode() {
        ScheduleTreeNode treeNode = null;
        TreePath treePath = getSelectionPath();
        if (treePath != null)
            treeNode = (ScheduleTreeNode) treePath.getLastPathComponent();
        return treeNode;
    }

    /**
     * A null argument falls back to the selected node. Returns null for the root, when there is no
     * node, or when the node has no child components; otherwise it copies the children into a
     * TCComponent array, so each child must be a TCComponent or the cast fails.
     */
    protected Object[] getChildren(AIFTreeNode tcAIFTreeNode1) {
        TCComponent atccomponent[] = null;
        ScheduleTreeNode treeNode = (ScheduleTreeNode) tcAIFTreeNode1;
        if (treeNode == null)
            treeNode = getSelectedNode();
        if (treeNode != null && !getRootNode().equals(treeNode)) {
            InterfaceAIFComponent ainterfaceaifcomponent[] = treeNode.getChildComponents();
            if (ainterfaceaifcomponent != null && ainterfaceaifcomponent.length > 0) {
                atccomponent = new TCComponent[ainterfaceaifcomponent.length];
                for (int i = 0; i < ainterfaceaifcomponent.length; i++)
                    atccomponent[i] = (TCComponent) ainterfaceaifcomponent[i];
            }
        }
        return atccomponent;
    }

    @Override
    public ScheduleTreeNode findNode(InterfaceAIFComponent interfaceaifcomponent) {
        return findNode(getRootNode(), interfaceaifcomponent);
    }

    public ScheduleTreeNode getMeNode() {
        return meTreeNode;
    }

    /**
     * Returns null when either argument is null. A schedule is answered with allTreeNode without
     * searching; any other component gets the first match from findNodes, in the order
     * getAllTreeNodes collects the nodes, or null when nothing matches.
     */
    public ScheduleTreeNode findNode(TreeNode treenode, InterfaceAIFComponent interfaceaifcomponent) {
        ScheduleTreeNode treeNode = null;
        if (treenode == null || interfaceaifcomponent == null)
            return null;
        else if (interfaceaifcomponent instanceof TCComponentSchedule)
            treeNode = allTreeNode;
        else {

            ScheduleTreeNode atreenode[] = findNodes(treenode, interfaceaifcomponent);
            if (atreenode != null && atreenode.length > 0)
                treeNode = atreenode[0];
        }
        return treeNode;
    }

    @Override
    public ScheduleTreeNode[] findNodes(TreeNode treenode, Object target) {
        if (target == null || treenode == null)
            return null;
        List allNodes = new ArrayList();
        List matches = new ArrayList();
        ScheduleTreeNode aschedulertreenode[] = (ScheduleTreeNode[]) null;
        // getAllTreeNodes gathers every node under treenode into allNodes; entries that are not
        // ScheduleTreeNode are ignored in the loop.
        getAllTreeNodes(treenode, allNodes);
        for (int i = 0; i < allNodes.size(); i++) {
            Object node = allNodes.get(i);
            if (node instanceof ScheduleTreeNode) {
                ScheduleTreeNode treeNode = (ScheduleTreeNode) node;
                Object nodeValue = null;
                if (target instanceof InterfaceAIFComponent)
                    nodeValue = treeNode.getComponent();
                else if (target instanceof AIFComponentContext)
                    nodeValue = treeNode.getContextComponent();
                else
                    nodeValue = treeNode.getUserObject();
                if (nodeValue != null && nodeValue.equals(target))
                    matches.add(treeNode);
            }
        }

        if (!matches.isEmpty())
            aschedulertreenode = (ScheduleTreeNode[]) matches.toArray(new ScheduleTreeNode[matches.size()]);
        return aschedulertreenode;
    }

    @Override
    public ScheduleTreeNode createNode(Object obj) {
        return createNode(obj, null);
    }

    /**
     * The anonymous subclass counts a node as a leaf only below level 1. The root (level 0) and
     * the categories (level 1) are never leaves, so an empty category still shows an expand handle
     * and member rows never show one.
     */
    @Override
    public ScheduleTreeNode createNode(Object obj, Object obj1) {
        return new ScheduleTreeNode(obj, obj1) {

            @Override
            public boolean isLeaf() {
                if (getLevel() > 1)
                    return true;
                else
                    return false;
            }

        };
    }
}
