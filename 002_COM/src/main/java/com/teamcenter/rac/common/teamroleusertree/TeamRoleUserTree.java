/*
 * Shows a project's team as a Swing tree whose root stands for the project, with group nodes (type
 * 0) and role nodes (type 2) below it and member nodes under each role. loadTeam reads members,
 * team admin and privileged users from the project and queues a LoadNodesOperation on the session
 * to build the nodes, either unfiltered or filtered by a profile group and role. Group nodes fill
 * their own children when the tree is about to expand them. The add, remove, privilege and admin
 * methods edit the same DefaultTreeModel and set the shared modified flag, while getUsers,
 * getTeamMembers and getTeamAdmin read the current tree back out. A wildcard search collects
 * matching nodes into matchedNodes and then expands and selects them.
 */
package com.teamcenter.rac.common.teamroleusertree;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Components, users and nodes are matched with == throughout, so two different objects for the
 * same user, role or group count as different, except where equals or List.contains is used.
 */
public class TeamRoleUserTree extends JTree
{

    /**
     * Session operation that turns an array of team components into tree nodes under parentNode.
     * Group entries become group nodes through addGroup, and group members go under role nodes at
     * the root through addGroupMember. Any other entry is only reported on the debug channel. With
     * the profile constructor, entries are kept only when they fit the profile group, its accepted
     * subgroups or the profile role.
     */
    private class LoadNodesOperation extends AbstractAIFOperation {

        /**
         * Builds a node for each entry and remembers the node made for index 0, so that the tree
         * can scroll to it after loading. If entry 0 was skipped, filtered out or a duplicate,
         * firstNode stays null and no scroll or repaint is scheduled, even when later entries were
         * added.
         */
        public void executeOperation()
        {
            TeamRoleUserTreeNode firstNode = null;
            if(listProfileNodes)
            {
                // profileSet gathers the groups that count as the profile: the profile group
                // itself, which may be null, plus the subgroups chosen below when subgroups are
                // allowed.
                Set profileSet = new HashSet();
                profileSet.add(profileGroup);
                if(allowSubGroupforProfile)
                    try
                    {
                        // With both a role and a group, only direct subgroups of the profile group
                        // whose full name also appears among the role's groups are added; the
                        // match is by full name, not by identity.
                        if(profileRole != null && profileGroup != null)
                        {
                            TCComponentGroup allSubGrps[] = profileRole.getAllGroups();
                            TCComponentGroup profileSubGrpsArray[] = profileGroup.getGroups();
                            Set properSubGroups = new HashSet();
                            for(int i = 0; i < allSubGrps.length; i++)
                                properSubGroups.add(allSubGrps[i].getFullName());

                            // getGroups may return null, so the loop checks the array before
                            // reading its length.
                            for(int i = 0; profileSubGrpsArray != null && i < profileSubGrpsArray.length; i++)
                                if(properSubGroups.contains(profileSubGrpsArray[i].getFullName()))
                                    profileSet.add(profileSubGrpsArray[i]);

                        } else
                        if(profileRole == null && profileGroup != null)
                        {
                            // With only a group, every direct subgroup of it is accepted.
                            TCComponentGroup profileSubGrpsArray[] = profileGroup.getGroups();
                            for(int i = 0; profileSubGrpsArray != null && i < profileSubGrpsArray.length; i++)
                                profileSet.add(profileSubGrpsArray[i]);

                        } else
                        if(profileRole != null && profileGroup == null)
                        {
                            // With only a role, every group of the role is accepted; the
                            // intermediate set drops duplicates before they reach profileSet.
                            TCComponentGroup allSubGrps[] = profileRole.getAllGroups();
                            Set properSubGroups = new HashSet();
                            for(int i = 0; i < allSubGrps.length; i++)
                                properSubGroups.add(allSubGrps[i]);

                            TCComponentGroup str;
                            // The for-update clause adds each group after the body has read it, so
                            // each element of properSubGroups is added once.
                            for(Iterator itr = properSubGroups.iterator(); itr.hasNext(); profileSet.add(str))
                                str = (TCComponentGroup)itr.next();

                        }
                    }
                    catch(Exception e)
                    {
                        // A failure only logs; profileSet then holds whatever was gathered before
                        // the exception, at least the profile group.
                        Logger.getLogger(LoadNodesOperation.class).error("Exception while loading sub Group information", e);
                    }
                // profileSubGrps is the lookup table for isMemberPartOfProfileGroup, so it must be
                // filled before the member loop below. With allowSubGroupforProfile false it holds
                // only profileGroup.
                profileSubGrps = (TCComponentGroup[])profileSet.toArray(new TCComponentGroup[profileSet.size()]);
                for(int i = 0; i < teamMembers.length; i++)
                {
                    TeamRoleUserTreeNode addedNode = null;
                    if(teamMembers[i] instanceof TCComponentGroup)
                    {
                        // A group entry is shown only if it equals the profile group or one of the
                        // accepted subgroups; the role passed to addGroup is not used by it.
                        if(isMemberPartOfProfileGroup((TCComponentGroup)teamMembers[i]))
                        {
                            if(Debug.isOn("project"))
                                Debug.println((new StringBuilder("adding group= ")).append(teamMembers[i].toString()).toString());
                            addedNode = addGroup(treeModel, parentNode, (TCComponentGroup)teamMembers[i], profileRole);
                        }
                    } else
                    if(teamMembers[i] instanceof TCComponentGroupMember)
                    {
                        TCComponentGroupMember member = (TCComponentGroupMember)teamMembers[i];
                        TCComponentRole role = null;
                        TCComponentGroup group = null;
                        try
                        {
                            group = member.getGroup();
                            role = member.getRole();
                            // With no profile group the member's role must equal the profile role;
                            // with no profile role the member's group must be in profileSubGrps.
                            if(profileGroup == null)
                            {
                                if(role.equals(profileRole))
                                {
                                    if(Debug.isOn("project"))
                                        Debug.println((new StringBuilder("adding group member= ")).append(member.toString()).toString());
                                    addedNode = addGroupMember(member);
                                }
                            } else
                            if(profileRole == null)
                            {
                                if(isMemberPartOfProfileGroup(group))
                                {
                                    if(Debug.isOn("project"))
                                        Debug.println((new StringBuilder("adding group member= ")).append(member.toString()).toString());
                                    addedNode = addGroupMember(member);
                                }
                            } else
                            if(isMemberPartOfProfileGroup(group) && role.equals(profileRole) || !group.isDBA())
                            {
                                if(Debug.isOn("project"))
                                    Debug.println((new StringBuilder("adding group member= ")).append(member.toString()).toString());
                                addedNode = addGroupMember(member);
                            }
                        }
                        catch(TCException e)
                        {
                            // A lookup failure skips only this member, and the loop goes on with
                            // the next entry.
                            Logger.getLogger(LoadNodesOperation.class).error("Exception while loading Group/Role information", e);
                        }
                    } else
                    if(Debug.isOn("project"))
                        Debug.println((new StringBuilder("WARNING: unsupported team members= ")).append(teamMembers[i].toString()).toString());
                    // Only index 0 decides the scroll target, whatever its outcome.
                    if(i == 0)
                        firstNode = addedNode;
                }

            } else
            {
                // Without a profile every group and group member is added unfiltered, and groups
                // are added with no role.
                for(int i = 0; i < teamMembers.length; i++)
                {
                    TeamRoleUserTreeNode addedNode = null;
                    if(teamMembers[i] instanceof TCComponentGroup)
                    {
                        if(Debug.isOn("project"))
                            Debug.println((new StringBuilder("adding group= ")).append(teamMembers[i].toString()).toString());
                        addedNode = addGroup(treeModel, parentNode, (TCComponentGroup)teamMembers[i], null);
                    } else
                    if(teamMembers[i] instanceof TCComponentGroupMember)
                    {
                        if(Debug.isOn("project"))
                            Debug.println((new StringBuilder("adding group member= ")).append(teamMembers[i].toString()).toString());
                        addedNode = addGroupMember((TCComponentGroupMember)teamMembers[i]);
                    } else
                    if(Debug.isOn("project"))
                        Debug.println((new StringBuilder("WARNING: unsupported team members= ")).append(teamMembers[i].toString()).toString());
                    if(i == 0)
                        firstNode = addedNode;
                }

            }
            if(firstNode != null)
            {
                final TeamRoleUserTreeNode firstNode1 = firstNode;
                // Scrolling, validation and repainting touch Swing state, so they are posted to
                // the event dispatch thread instead of running inside the queued operation.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        if(firstNode1 != null)
                        {
                            TreePath path = new TreePath(firstNode1.getPath());
                            scrollPathToVisible(path);
                        }
                        validateButtons();
                        validate();
                        repaint();
                    }
                });
            }
        }

        /**
         * Reports whether group equals one of profileSubGrps, using equals rather than identity.
         * It reads profileSubGrps directly, so it relies on executeOperation having set that array
         * before its member loop. Example: with profileSubGrps {G, G/sub}, a member in G/sub
         * passes and one in H does not.
         */
        boolean isMemberPartOfProfileGroup(TCComponentGroup group)
        {
            TCComponentGroup subGroups[] = profileSubGrps;
            int length = subGroups.length;
            for(int i = 0; i < length; i++)
            {
                TCComponentGroup profileSubGrp = subGroups[i];
                if(group.equals(profileSubGrp))
                    return true;
            }

            return false;
        }

        /**
         * Model and parent that receive the new nodes, and the components still to be turned into
         * nodes.
         */
        private DefaultTreeModel treeModel;
        private TeamRoleUserTreeNode parentNode;
        private TCComponent teamMembers[];
        TCComponentGroup profileGroup;
        TCComponentRole profileRole;
        TCComponentGroup profileSubGrps[];
        boolean listProfileNodes;
        boolean allowSubGroupforProfile;

        /**
         * Plain loading: no profile filter, so every group and group member entry is added.
         */
        public LoadNodesOperation(DefaultTreeModel treeModel, TeamRoleUserTreeNode parentNode, TCComponent teamMembers[])
        {
            super();
            listProfileNodes = false;
            allowSubGroupforProfile = false;
            this.treeModel = treeModel;
            this.parentNode = parentNode;
            this.teamMembers = teamMembers;
        }

        /**
         * Profile loading: entries are filtered by group and role, and allowSubGroupforProfile
         * widens the group match to the subgroups chosen in executeOperation.
         */
        public LoadNodesOperation(DefaultTreeModel treeModel, TeamRoleUserTreeNode parentNode, TCComponent teamMembers[], TCComponentGroup group, TCComponentRole role, boolean allowSubGroupforProfile)
        {
            super();
            listProfileNodes = false;
            this.allowSubGroupforProfile = false;
            this.treeModel = treeModel;
            this.parentNode = parentNode;
            this.teamMembers = teamMembers;
            profileGroup = group;
            profileRole = role;
            listProfileNodes = true;
            this.allowSubGroupforProfile = allowSubGroupforProfile;
        }

    }


    /**
     * Loads the group, role and member icons from the caller's registry and the privilege and team
     * icons from this class's own registry reg. It then installs the renderer and the expansion
     * listener and builds a tree whose root is a titled placeholder, since project is still null
     * here.
     */
    public TeamRoleUserTree(TCSession session, Registry registry)
    {
        // Codes are set per instance. PRIVILEGED and PRIV_USERS share 1, and TEAMADMIN and
        // UNPRIV_USERS share 2, but they are compared in separate contexts: node status versus
        // getUsers option.
        PRIVILEGED = 1;
        TEAMADMIN = 2;
        PRIV_USERS = 1;
        UNPRIV_USERS = 2;
        ALL_USERS = 3;
        RESET_ALL = 1;
        SET_SELECTED = 2;
        UNSET_SELECTED = 3;
        project = null;
        teamMembers = null;
        teamAdmin = null;
        privilegedUsers = null;
        modified = false;
        matchedNodes = null;
        isPA = false;
        projectName = null;
        profileGroup = null;
        profileRole = null;
        this.session = session;
        // reg is looked up for this class, separately from the registry argument used for the
        // first three icons.
        reg = Registry.getRegistry(this);
        groupIcon = registry.getImageIcon("group.ICON");
        roleIcon = registry.getImageIcon("role.ICON");
        adminIcon = registry.getImageIcon("groupMember.ICON");
        privIcon = reg.getImageIcon("priv.ICON");
        non_privIcon = reg.getImageIcon("non_priv.ICON");
        teamIcon = reg.getImageIcon("projectteam.ICON");
        TreeCellRenderer renderer = new DefaultTreeCellRenderer() {

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus)
            {
                // The superclass call sets the default text, colours and icon first; only
                // TeamRoleUserTreeNode values then get their icon and text replaced.
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                if(value instanceof TeamRoleUserTreeNode)
                {
                    TeamRoleUserTreeNode node = (TeamRoleUserTreeNode)value;
                    // Type 0 is a group, except for the root, which shows the team icon. Type 2 is
                    // a role. Types 3 and 4 are members, whose icon follows status: TEAMADMIN,
                    // then PRIVILEGED, otherwise the non-privileged icon.
                    if(node.type == 0)
                    {
                        if(node.isRoot())
                            setIcon(teamIcon);
                        else
                            setIcon(groupIcon);
                    } else
                    if(node.type == 2)
                        setIcon(roleIcon);
                    else
                    if(node.type == 4 || node.type == 3)
                        if(((TeamRoleUserTreeNode)value).status == TEAMADMIN)
                            setIcon(adminIcon);
                        else
                        if(((TeamRoleUserTreeNode)value).status == PRIVILEGED)
                            setIcon(privIcon);
                        else
                            setIcon(non_privIcon);
                    // The label comes from the node's toString, overriding the text the superclass
                    // set.
                    setText(value.toString());
                }
                return this;
            }
        };
        setCellRenderer(renderer);
        addTreeWillExpandListener(new TreeWillExpandListener() {

            public void treeWillCollapse(TreeExpansionEvent evt)
                throws ExpandVetoException
            {
            }

            public void treeWillExpand(TreeExpansionEvent evt)
                throws ExpandVetoException
            {
                // A group node loads its children just before it expands, so group contents are
                // fetched on expansion rather than when the group node is added; other node types
                // already hold their children.
                Object node = evt.getPath().getLastPathComponent();
                if(node instanceof TeamRoleUserTreeGroupNode)
                    ((TeamRoleUserTreeGroupNode)node).loadChildren((TeamRoleUserTree)evt.getSource());
            }
        });
        // initializeTree must run after session, reg and the icons are set, because it calls
        // loadTeam, which reads them.
        initializeTree();
    }

    /**
     * Replaces the tree's content with the team of tcProj. It clears the existing children and the
     * modified flag, reads members, admin and privileged users from the project, points the root
     * at the project, then queues the node building: a plain load when neither existingGrp nor
     * existingRole is given, otherwise a profile-filtered load. With a null project the team
     * fields are cleared, and the session user becomes team admin only when isPA is set.
     */
    public void loadTeam(TCComponentProject tcProj, TCComponentGroup existingGrp, TCComponentRole existingRole, boolean allowSubGroupforProfile)
    {
        removeAllChildren();
        modified = false;
        project = tcProj;
        if(project != null)
        {
            try
            {
                List projTeam = project.getTeam();
                // getTeam returns the members at index 0, the admin users at index 1 (only the
                // first is used) and the privileged users at index 2. A TCException is logged,
                // and the fields are cleared.
                teamMembers = (TCComponent[])projTeam.get(0);
                // Members are sorted before any node is built, so the tree lists them in the
                // sorted order.
                ArraySorter.sort(teamMembers);
                if(((TCComponentUser[])projTeam.get(1)).length > 0)
                    teamAdmin = ((TCComponentUser[])projTeam.get(1))[0];
                else
                    teamAdmin = null;
                privilegedUsers = (TCComponentUser[])projTeam.get(2);
                if(Debug.isOn("project"))
                {
                    Debug.println((new StringBuilder("loading team members count=")).append(teamMembers != null ? teamMembers.length : 0).toString());
                    Debug.println((new StringBuilder("loading priv users count=")).append(privilegedUsers != null ? privilegedUsers.length : 0).toString());
                    Debug.println((new StringBuilder("loading team admin=")).append(teamAdmin != null ? teamAdmin.toString() : "null").toString());
                }
            }
            catch(TCException e)
            {
                // On failure teamMembers becomes an empty array rather than null, so the queued
                // operation below still runs and simply adds nothing.
                teamMembers = new TCComponent[0];
                teamAdmin = null;
                privilegedUsers = null;
                Logger.getLogger(TeamRoleUserTree.class).error("Exception while loading team information", e);
            }
            DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
            TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)treeModel.getRoot();
            // The root is relabelled only when it points at another project object.
            if(root.comp != project)
            {
                root.comp = project;
                root.name = project.toString();
                treeModel.nodeChanged(root);
            }
            // Building is always queued on the session, so the tree may still be empty when
            // loadTeam returns.
            if(existingGrp == null && existingRole == null)
            {
                LoadNodesOperation operation = new LoadNodesOperation(treeModel, root, teamMembers);
                session.queueOperation(operation);
            } else
            {
                loadTreeforProfile(treeModel, root, teamMembers, existingGrp, existingRole, allowSubGroupforProfile);
            }
        } else
        {
            teamMembers = null;
            privilegedUsers = null;
            teamAdmin = null;
            if(isPA)
                teamAdmin = session.getUser();
        }
    }

    /**
     * True only when teamAdmin is the very object returned as the session's current user.
     */
    public boolean isUserPTA()
    {
        boolean ptaUser = false;
        if(teamAdmin == session.getUser())
            ptaUser = true;
        return ptaUser;
    }

    /**
     * Creates a fresh root and model. With project null, as when called from the constructor, the
     * root is a titled placeholder of type 0; otherwise it wraps the project and projectName.
     */
    private void initializeTree()
    {
        TeamRoleUserTreeNode root = null;
        if(project == null)
        {
            String teamTitle = reg.getString("projectTeam.TITLE", "Team");
            root = new TeamRoleUserTreeNode(teamTitle, 0);
        } else
        {
            root = new TeamRoleUserTreeNode(project, projectName);
        }
        // The root must allow children even while empty, since DefaultMutableTreeNode refuses
        // inserts into a node that does not.
        root.setAllowsChildren(true);
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        setModel(treeModel);
        loadTeam(project, null, null, false);
        setVisibleRowCount(10);
    }

    /**
     * Clears all top-level nodes and resets the root to the placeholder title with no component.
     * When the root already has no children it returns without touching comp or name, so a root
     * still pointing at a project keeps that project.
     */
    public void removeAllChildren()
    {
        TeamRoleUserTreeNode node = (TeamRoleUserTreeNode)getModel().getRoot();
        DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
        if(node.getChildCount() <= 0)
        {
            return;
        } else
        {
            node.removeAllChildren();
            String rootName = reg.getString("projectTeam.TITLE", "Team");
            node.comp = null;
            node.name = rootName;
            // nodeChanged refreshes the root's label and nodeStructureChanged tells the view its
            // children are gone; both are needed because removeAllChildren on the node itself
            // fires no model events.
            treeModel.nodeChanged(node);
            treeModel.nodeStructureChanged(node);
            return;
        }
    }

    private boolean validForDelete(TeamRoleUserTreeNode node)
    {
        // Only nodes directly under the root, or members under a role that sits directly under the
        // root, may be removed; anything inside a group node is refused.
        int level = node.getLevel();
        if(level == 1)
            return true;
        if(level == 2)
        {
            TeamRoleUserTreeNode parent = (TeamRoleUserTreeNode)node.getParent();
            if(parent.type == 2)
                return true;
        }
        return false;
    }

    /**
     * Inserts member into the existing group node for its group, under that group's matching role
     * node. If the group or role cannot be read, nothing happens.
     */
    public void addNewGroupMember(TCComponentGroupMember member)
    {
        DefaultTreeModel model = null;
        TeamRoleUserTreeNode root = null;
        TCComponentGroup group = null;
        TCComponentRole role = null;
        try
        {
            group = member.getGroup();
            role = member.getRole();
        }
        catch(TCException e) { }
        if(group == null || role == null)
            return;
        model = (DefaultTreeModel)getModel();
        root = (TeamRoleUserTreeNode)model.getRoot();
        addNewGroupMemberInGroup(model, root, member, group, role, false);
    }

    private void addNewGroupMemberInGroup(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentGroupMember member, TCComponentGroup group, TCComponentRole role,
            boolean inTargetGroup)
    {
        // Walks group nodes depth first. Inside a node whose comp is the member's group
        // (inTargetGroup), it looks for a direct role child with the member's role, appends the
        // member there and returns from that level. Nested groups inside the target are not
        // entered, and if the target has no such role node nothing is added.
        int count = parentNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(inTargetGroup)
            {
                if(child.type == 2 && child.comp == role)
                {
                    TeamRoleUserTreeNode mNode = new TeamRoleUserTreeNode(member, member.toString(), teamAdmin);
                    // The team admin's node keeps the status set by the node constructor; for any
                    // other user, status follows an identity search of privilegedUsers.
                    if(mNode.user != teamAdmin && mNode.user != null)
                        if(isPrivilegedUser(mNode.user))
                            mNode.status = PRIVILEGED;
                        else
                            mNode.status = UNPRIVILEGED;
                    model.insertNodeInto(mNode, child, child.getChildCount());
                    return;
                }
                continue;
            }
            if(child.type == 0)
                addNewGroupMemberInGroup(model, child, member, group, role, child.comp == group);
        }

    }

    /**
     * Removes the member's node from every role node in the tree, descending through group nodes.
     */
    public void removeGroupMember(TCComponentGroupMember member)
    {
        DefaultTreeModel model = null;
        TeamRoleUserTreeNode root = null;
        model = (DefaultTreeModel)getModel();
        root = (TeamRoleUserTreeNode)model.getRoot();
        removeGroupMember(model, root, member);
    }

    private void removeGroupMember(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentGroupMember member)
    {
        int count = parentNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(child.type == 0)
                removeGroupMember(model, child, member);
            else
            if(child.type == 2)
                removeGroupMemberInRole(model, child, member);
        }

    }

    private void removeGroupMemberInRole(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentGroupMember member)
    {
        // Finds the member's node (type 4, same object) in this role and removes it. count is read
        // before the removal, so count == 1 means the role held only this member.
        int count = parentNode.getChildCount();
        int i = 0;
        do
        {
            if(i >= count)
                break;
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(child.type == 4 && child.comp == member)
            {
                model.removeNodeFromParent(child);
                // a role directly under the root is dropped with its last member
                if(count == 1)
                {
                    TeamRoleUserTreeNode parent = (TeamRoleUserTreeNode)parentNode.getParent();
                    if(parent.isRoot())
                        model.removeNodeFromParent(parentNode);
                }
                break;
            }
            i++;
        } while(true);
    }

    /**
     * Rebuilds the node for group so its contents reload on the next expansion.
     */
    public void processGroupChange(TCComponentGroup group)
    {
        DefaultTreeModel model = null;
        TeamRoleUserTreeNode root = null;
        model = (DefaultTreeModel)getModel();
        root = (TeamRoleUserTreeNode)model.getRoot();
        processGroupChange(model, root, group);
    }

    private void processGroupChange(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentGroup group)
    {
        int count = parentNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(child.type == 0)
                if(child.comp == group)
                {
                    // The matching group node is removed and a new group node is appended at the
                    // end of the same parent, so the group moves to the last position there.
                    model.removeNodeFromParent(child);
                    addGroup(model, parentNode, group, null);
                    // break ends the scan of this level after a match, since count was read before
                    // the removal and later indexes have shifted.
                    break;
                }
                else
                {
                    processGroupChange(model, child, group);
                }
        }

    }

    public void removeGroup(TCComponentGroup group)
    {
        DefaultTreeModel model = null;
        TeamRoleUserTreeNode root = null;
        model = (DefaultTreeModel)getModel();
        root = (TeamRoleUserTreeNode)model.getRoot();
        removeGroup(model, root, group);
    }

    /**
     * Depth-first removal of group nodes whose comp is group. At each level the loop stops after a
     * match, because count was read before the removal.
     */
    private void removeGroup(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentGroup group)
    {
        int count = parentNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(child.type == 0)
                if(child.comp == group)
                {
                    model.removeNodeFromParent(child);
                    break;
                }
                else
                {
                    removeGroup(model, child, group);
                }
        }

    }

    /**
     * Adds group as a new top-level group node unless a group node with the same component already
     * exists anywhere in the tree. The node is built by a queued LoadNodesOperation, but modified
     * is set right away.
     */
    public void addComponent(TCComponentGroup group)
    {
        DefaultTreeModel model = null;
        TeamRoleUserTreeNode root = null;
        model = (DefaultTreeModel)getModel();
        root = (TeamRoleUserTreeNode)model.getRoot();
        if(!duplicatedGroup(root, group))
        {
            TCComponent comp[] = new TCComponent[1];
            comp[0] = group;
            LoadNodesOperation operation = new LoadNodesOperation(model, root, comp);
            session.queueOperation(operation);
            modified = true;
        }
    }

    /**
     * Depth-first search over group nodes only; role and member nodes are skipped, and the match
     * is by identity.
     */
    private boolean duplicatedGroup(TeamRoleUserTreeNode parentNode, TCComponentGroup group)
    {
        int count = parentNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(child.type != 0)
                continue;
            if(child.comp == group)
                return true;
            if(duplicatedGroup(child, group))
                return true;
        }

        return false;
    }

    /**
     * Appends a group node at the end of parentNode; the role argument is not used. The node's
     * children are filled later by its loadChildren when it expands.
     */
    TeamRoleUserTreeGroupNode addGroup(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentGroup group, TCComponentRole role)
    {
        TeamRoleUserTreeGroupNode node = new TeamRoleUserTreeGroupNode(group, group.toString());
        model.insertNodeInto(node, parentNode, parentNode.getChildCount());
        return node;
    }

    /**
     * Appends a role node under parentNode and fills it with the role's members in that group, so
     * parentNode.comp must be a TCComponentGroup for the cast to succeed. The role node is
     * inserted before the member lookup, so when that lookup throws TCException the empty role
     * node stays in the tree and null is returned.
     */
    TeamRoleUserTreeNode addRole(DefaultTreeModel model, TeamRoleUserTreeNode parentNode, TCComponentRole role)
    {
        TeamRoleUserTreeNode newNode;
        try
        {
            newNode = new TeamRoleUserTreeNode(role, role.toString());
            model.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
            TCComponentGroupMember members[] = role.getGroupMembers((TCComponentGroup)parentNode.comp);
            // Member properties are loaded in one batch for all members before the per-member
            // nodes are built.
            TCComponentProject.loadGroupMemberProperties(members);
            TCComponent memberComps[] = members;
            int length = memberComps.length;
            for(int i = 0; i < length; i++)
            {
                TCComponent member = memberComps[i];
                TeamRoleUserTreeNode mNode = new TeamRoleUserTreeNode(member, member.toString(), teamAdmin);
                if(mNode.user != teamAdmin && mNode.user != null)
                    if(isPrivilegedUser(mNode.user))
                        mNode.status = PRIVILEGED;
                    else
                        mNode.status = UNPRIVILEGED;
                model.insertNodeInto(mNode, newNode, newNode.getChildCount());
            }

        }
        catch(TCException e)
        {
            return null;
        }
        return newNode;
    }

    /**
     * Identity search of privilegedUsers; a null array means nobody is privileged.
     */
    private boolean isPrivilegedUser(TCComponentUser user)
    {
        boolean priv = false;
        if(privilegedUsers != null)
        {
            TCComponentUser privUsers[] = privilegedUsers;
            int length = privUsers.length;
            for(int i = 0; i < length; i++)
            {
                TCComponentUser privUser = privUsers[i];
                if(privUser == user)
                    return true;
            }

        }
        return priv;
    }

    /**
     * Adds a single member under its role node at the root and, on success, marks the team
     * modified and scrolls to the new node on the event thread. Duplicates, and members whose role
     * or user cannot be read, add nothing.
     */
    public void addComponent(TCComponentGroupMember member)
    {
        final TeamRoleUserTreeNode memberNode = addGroupMember(member);
        if(memberNode != null)
        {
            modified = true;
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    TreePath path = new TreePath(memberNode.getPath());
                    scrollPathToVisible(path);
                    validateButtons();
                    validate();
                    repaint();
                }
            });
        }
    }

    private void validateButtons()
    {
    }

    /**
     * Files the member under a top-level role node, creating that role node at the end of the root
     * when none exists. Returns null without changing the tree when the member is already present
     * (see duplicatedGroupMember) or when its role or user cannot be read.
     */
    private TeamRoleUserTreeNode addGroupMember(TCComponentGroupMember member)
    {
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)model.getRoot();
        if(duplicatedGroupMember(root, member, 0))
        {
            if(Debug.isOn("project"))
                Debug.println((new StringBuilder("WARNING: duplicated group member=")).append(member.toString()).toString());
            return null;
        }
        TCComponentRole role = null;
        TCComponentUser user = null;
        try
        {
            role = member.getRole();
            user = member.getUser();
        }
        catch(TCException e) { }
        // Both are needed: the role picks the parent node and the user sets the privilege status.
        if(role == null || user == null)
        {
            if(Debug.isOn("project"))
            {
                TCComponentGroup group = null;
                try
                {
                    group = member.getGroup();
                }
                catch(TCException e) { }
                Debug.println((new StringBuilder("WARNING: group member has role  ")).append(role != null ? role.toString() : "null").append(" and user ").append(user != null ? user.toString() : "null").append(" and group ").append(group != null ? group.toString() : "null").toString());
            }
            return null;
        }
        TeamRoleUserTreeNode roleNode = null;
        int count = root.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
            // Only direct children of the root are searched, and the role is matched by identity.
            if(child.type != 2 || child.comp != role)
                continue;
            roleNode = child;
            break;
        }

        if(roleNode == null)
        {
            roleNode = new TeamRoleUserTreeNode(role, role.toString());
            model.insertNodeInto(roleNode, root, root.getChildCount());
        }
        TeamRoleUserTreeNode mNode = new TeamRoleUserTreeNode(member, member.toString(), teamAdmin);
        if(mNode.user != teamAdmin && mNode.user != null)
            if(isPrivilegedUser(mNode.user))
                mNode.status = PRIVILEGED;
            else
                mNode.status = UNPRIVILEGED;
        model.insertNodeInto(mNode, roleNode, roleNode.getChildCount());
        return mNode;
    }

    // on the top level a member with the same role and user also counts as duplicate
    private boolean duplicatedGroupMember(TeamRoleUserTreeNode parentNode, TCComponentGroupMember member, int level)
    {
        // Scans member nodes under role nodes and searches other children, such as groups,
        // recursively with level raised by one. Example: at level 0, a member with the same role
        // and user as an existing top-level member is a duplicate even when it is another object,
        // while inside a group node only the same object matches.
        int count = parentNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)parentNode.getChildAt(i);
            if(child.type == 2)
            {
                int n = child.getChildCount();
                for(int j = 0; j < n; j++)
                {
                    TeamRoleUserTreeNode mNode = (TeamRoleUserTreeNode)child.getChildAt(j);
                    if(mNode.comp == member || level == 0 && identicalGroupMember(mNode.comp, member))
                        return true;
                }

            } else
            if(duplicatedGroupMember(child, member, level + 1))
                return true;
        }

        return false;
    }

    private boolean identicalGroupMember(TCComponent comp1, TCComponent comp2)
    {
        // Compares role and user by identity; a non-member argument or any TCException gives
        // false.
        boolean identical = false;
        if((comp1 instanceof TCComponentGroupMember) && (comp2 instanceof TCComponentGroupMember))
            try
            {
                TCComponentRole role1 = ((TCComponentGroupMember)comp1).getRole();
                TCComponentRole role2 = ((TCComponentGroupMember)comp2).getRole();
                TCComponentUser user1 = ((TCComponentGroupMember)comp1).getUser();
                TCComponentUser user2 = ((TCComponentGroupMember)comp2).getUser();
                if(role1 == role2 && user1 == user2)
                    identical = true;
            }
            catch(TCException e) { }
        return identical;
    }

    public TCComponentUser[] getUsers(boolean addCurrentUser)
    {
        // All member users, plus the team admin when addCurrentUser is set.
        return getUsers(ALL_USERS, addCurrentUser);
    }

    public TCComponentUser[] getPrivilegedUsers(boolean addCurrentUser)
    {
        // Users whose nodes are not UNPRIVILEGED, so the team admin's node counts as privileged
        // here.
        return getUsers(PRIV_USERS, addCurrentUser);
    }

    public TCComponentUser[] getUnprivilegedUsers()
    {
        return getUsers(UNPRIV_USERS, false);
    }

    /**
     * Collects distinct users from member nodes under all role nodes, descending through groups.
     * userOption picks the statuses that count: ALL_USERS takes any, PRIV_USERS any status except
     * UNPRIVILEGED, UNPRIV_USERS only UNPRIVILEGED.
     */
    private TCComponentUser[] getUsers(int userOption, boolean addCurrentUser)
    {
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
        int nChildren = root.getChildCount();
        List userList = new ArrayList();
        for(int i = 0; i < nChildren; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
            if(child.type == 0)
                getGroupUsers(child, userOption, userList);
            else
            if(child.type == 2)
                getRoleUsers(child, userOption, userList);
        }

        // Example: PRIV_USERS with addCurrentUser true and a team admin who has no node in the
        // tree still returns that admin, at the end of the array.
        if(addCurrentUser && (userOption == ALL_USERS || userOption == PRIV_USERS) && teamAdmin != null && !userList.contains(teamAdmin))
            userList.add(teamAdmin);
        TCComponentUser users[] = new TCComponentUser[userList.size()];
        userList.toArray(users);
        if(Debug.isOn("project"))
            Debug.println((new StringBuilder("geting priv users: useroption= ")).append(userOption).append(" add-current-user=").append(addCurrentUser).append(" user count= ").append(users.length).toString());
        return users;
    }

    private void getGroupUsers(TeamRoleUserTreeNode groupNode, int userOption, List userList)
    {
        int count = groupNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)groupNode.getChildAt(i);
            if(child.type == 2)
                getRoleUsers(child, userOption, userList);
            else
            if(child.type == 0)
                getGroupUsers(child, userOption, userList);
        }

    }

    private void getRoleUsers(TeamRoleUserTreeNode roleNode, int userOption, List userList)
    {
        int count = roleNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)roleNode.getChildAt(i);
            TCComponentUser currUser = child.user;
            // Members without a user are skipped and repeats are dropped by List.contains, so a
            // user holding several roles appears once.
            if((userOption == ALL_USERS || userOption == PRIV_USERS && child.status != UNPRIVILEGED || userOption == UNPRIV_USERS && child.status == UNPRIVILEGED) && currUser != null && !userList.contains(currUser))
                userList.add(currUser);
        }

    }

    /**
     * With addLoginUser an empty admin slot is filled with the session user and stays filled, so
     * later calls return that user even with addLoginUser false.
     */
    public TCComponentUser getTeamAdmin(boolean addLoginUser)
    {
        if(addLoginUser && teamAdmin == null)
            teamAdmin = session.getUser();
        if(Debug.isOn("project"))
            Debug.println((new StringBuilder("geting team admin: ")).append(teamAdmin != null ? teamAdmin.toString() : "null").append("addLoginUser= ").append(addLoginUser ? "true" : "false").toString());
        return teamAdmin;
    }

    /**
     * Returns the top-level group components and every member component from top-level role nodes,
     * then appends the project administrator user and the team admin when they have no member node
     * in the tree. Members inside group nodes are not listed one by one; the group component
     * stands for them.
     */
    public TCComponent[] getTeamMembers()
    {
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
        int count = root.getChildCount();
        List members = new ArrayList();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
            if(child.type == 0)
                members.add(child.comp);
            else
            if(child.type == 2)
                getRoleMembers(child, members);
        }

        TCComponentUser paUser = getPAUser();
        // The contains test keeps one user from being added twice, for example when the project
        // administrator and the team admin are the same object.
        if(paUser != null && !isTeamMember(paUser) && !members.contains(paUser))
        {
            members.add(paUser);
            if(Debug.isOn("project"))
                Debug.println((new StringBuilder("adding PA User: ")).append(paUser.toString()).toString());
        }
        // getTeamAdmin(true) sets teamAdmin to the session user as a side effect when it was null.
        TCComponentUser ptaUser = getTeamAdmin(true);
        if(ptaUser != null && !isTeamMember(ptaUser) && !members.contains(ptaUser))
        {
            members.add(ptaUser);
            if(Debug.isOn("project"))
                Debug.println((new StringBuilder("adding PTA User: ")).append(ptaUser.toString()).toString());
        }
        TCComponent resultTeam[] = new TCComponent[members.size()];
        members.toArray(resultTeam);
        if(Debug.isOn("project"))
            Debug.println((new StringBuilder("team members count: ")).append(resultTeam.length).toString());
        return resultTeam;
    }

    /**
     * Adds every child's component, with no type or duplicate checks.
     */
    private void getRoleMembers(TeamRoleUserTreeNode roleNode, List userList)
    {
        int count = roleNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode member = (TeamRoleUserTreeNode)roleNode.getChildAt(i);
            userList.add(member.comp);
        }

    }

    /**
     * Replaces privilegedUsers and, with RESET_ALL, makes every member node's status follow the
     * new array: listed unprivileged members become privileged and unlisted privileged ones become
     * unprivileged. TEAMADMIN nodes are left alone, and a null array demotes every privileged
     * member.
     */
    public void setPrivilegedUsers(TCComponentUser users[])
    {
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
        int nChildren = root.getChildCount();
        privilegedUsers = users;
        for(int i = 0; i < nChildren; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
            if(child.type == 0)
                setPrivilegedUsersForGroup(child, RESET_ALL, users);
            else
            if(child.type == 2)
                setPrivilegedUsersForRole(child, RESET_ALL, users);
        }

        // Statuses change without model events, so the view is repainted on the event thread to
        // show the new icons.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                invalidate();
                repaint();
            }
        });
    }

    private void setPrivilegedUsersForGroup(TeamRoleUserTreeNode groupNode, int operation, TCComponentUser users[])
    {
        int count = groupNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)groupNode.getChildAt(i);
            if(child.type == 2)
                setPrivilegedUsersForRole(child, operation, users);
            else
            if(child.type == 0)
                setPrivilegedUsersForGroup(child, operation, users);
        }

    }

    /**
     * For each member node of the role, included is found by identity search of users; a null
     * users array leaves it false.
     */
    private void setPrivilegedUsersForRole(TeamRoleUserTreeNode roleNode, int operation, TCComponentUser users[])
    {
        int count = roleNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)roleNode.getChildAt(i);
            boolean included = false;
            if(users != null)
            {
                TCComponentUser checkUsers[] = users;
                int length = checkUsers.length;
                int j = 0;
                do
                {
                    if(j >= length)
                        break;
                    TCComponentUser user = checkUsers[j];
                    if(child.user == user)
                    {
                        included = true;
                        break;
                    }
                    j++;
                } while(true);
            }
            // Promotion: RESET_ALL or SET_SELECTED turns an included UNPRIVILEGED node into
            // PRIVILEGED, and continue skips the demotion test for it.
            if((operation == RESET_ALL || operation == SET_SELECTED) && included && child.status == UNPRIVILEGED)
            {
                child.status = PRIVILEGED;
                modified = true;
                continue;
            }
            // Demotion: RESET_ALL drops privilege from anyone not included and UNSET_SELECTED from
            // anyone included; only PRIVILEGED nodes change, so TEAMADMIN nodes keep their status
            // in every mode. Example: UNSET_SELECTED with users {A} turns A's PRIVILEGED node
            // UNPRIVILEGED and leaves B's node untouched.
            if(((operation == RESET_ALL && !included) || operation == UNSET_SELECTED && included) && child.status == PRIVILEGED)
            {
                child.status = UNPRIVILEGED;
                modified = true;
            }
        }

    }

    /**
     * Makes user the team admin and updates every member node. Nothing happens when user is
     * already the admin object.
     */
    public void setTeamAdmin(TCComponentUser user)
    {
        if(teamAdmin != user)
        {
            modified = true;
            teamAdmin = user;
            TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
            int nChildren = root.getChildCount();
            for(int i = 0; i < nChildren; i++)
            {
                TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
                if(child.type == 0)
                    setTeamAdminForGroup(child, user);
                else
                if(child.type == 2)
                    setTeamAdminForRole(child, user);
            }

            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    invalidate();
                    repaint();
                }
            });
        }
    }

    private void setTeamAdminForGroup(TeamRoleUserTreeNode groupNode, TCComponentUser user)
    {
        int count = groupNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)groupNode.getChildAt(i);
            if(child.type == 2)
                setTeamAdminForRole(child, user);
            else
            if(child.type == 0)
                setTeamAdminForGroup(child, user);
        }

    }

    private void setTeamAdminForRole(TeamRoleUserTreeNode roleNode, TCComponentUser user)
    {
        int count = roleNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)roleNode.getChildAt(i);
            // Each node of the new admin becomes TEAMADMIN; the previous admin's nodes drop to
            // PRIVILEGED, not UNPRIVILEGED, whether or not that user is in privilegedUsers.
            if(child.user == user && child.status != TEAMADMIN)
            {
                child.status = TEAMADMIN;
                modified = true;
            } else
            if(child.user != user && child.status == TEAMADMIN)
            {
                child.status = PRIVILEGED;
                modified = true;
            }
        }

    }

    /**
     * True when any top-level node has at least one child; an empty tree, or one whose top-level
     * nodes are all childless, gives false.
     */
    public boolean teamDefined()
    {
        boolean defined = false;
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
        int count = root.getChildCount();
        for(int i = 0; i < count; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
            if(child.getChildCount() <= 0)
                continue;
            defined = true;
            break;
        }

        return defined;
    }

    public boolean teamModified()
    {
        return modified;
    }

    /**
     * Sets the modified flag directly; loadTeam also clears it.
     */
    public void teamModified(boolean value)
    {
        modified = value;
    }

    /**
     * Removes each selected node that validForDelete allows, then clears teamAdmin when that user
     * no longer has a member node in the tree. The selection paths are read once up front, since
     * removeSelected changes the selection as it goes.
     */
    public void removeSelectedMembers()
    {
        TreePath paths[] = getSelectionPaths();
        for(int i = 0; paths != null && i < paths.length; i++)
        {
            TeamRoleUserTreeNode node = (TeamRoleUserTreeNode)paths[i].getLastPathComponent();
            if(validForDelete(node))
                removeSelected(node);
        }

        if(teamAdmin != null && !isTeamMember(teamAdmin))
        {
            if(Debug.isOn("project"))
                Debug.println((new StringBuilder("removing PTA User: ")).append(teamAdmin.toString()).toString());
            teamAdmin = null;
        }
    }

    /**
     * Removes node and selects a neighbour, showing any exception in a message box. Example:
     * removing the child at index 2 selects the new child at index 1, removing index 0 selects the
     * new index 0, and when the parent becomes empty the parent itself is selected.
     */
    public void removeSelected(TeamRoleUserTreeNode node)
    {
        try
        {
            TeamRoleUserTreeNode memberNode = node;
            TeamRoleUserTreeNode parent = (TeamRoleUserTreeNode)memberNode.getParent();
            // When node is the only member of a top-level role, the role node is removed instead,
            // so no empty role is left at the root.
            if(parent.getLevel() == 1 && parent.type == 2 && parent.getChildCount() == 1)
            {
                memberNode = parent;
                parent = (TeamRoleUserTreeNode)memberNode.getParent();
            }
            if(Debug.isOn("project"))
                Debug.println((new StringBuilder("deleting node: ")).append(memberNode.toString()).append(" from node: ").append(parent.toString()).toString());
            // The index is taken before removal; stepping back one picks the previous sibling,
            // which keeps that index after the removal.
            int deleteIndex = parent.getIndex(memberNode);
            if(deleteIndex > 0)
                deleteIndex--;
            ((DefaultTreeModel)getModel()).removeNodeFromParent(memberNode);
            TreePath path = null;
            if(parent.getChildCount() > 0)
            {
                DefaultMutableTreeNode newSelectedNode = (DefaultMutableTreeNode)parent.getChildAt(deleteIndex);
                path = new TreePath(newSelectedNode.getPath());
            } else
            {
                path = new TreePath(parent.getPath());
            }
            setSelectionPath(path);
            modified = true;
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Queues a search for nodes whose lowercased name contains the trimmed, lowercased filter or
     * matches it as a wildcard pattern. A null or blank filter only clears earlier results.
     */
    public void startSearchOperation(String newFilter)
    {
        if(newFilter != null && newFilter.trim().length() > 0)
        {
            final String filter = newFilter;
            String searchStr = reg.getString("findStatus.MESSAGE", "Finding group,role, member whose name begins with");
            AbstractAIFOperation search = new AbstractAIFOperation(searchStr + " " + filter + "...") {

                public void executeOperation()
                    throws Exception
                {
                    TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
                    // Cursor 3 is the predefined wait cursor and 0 the default one, set around the
                    // search.
                    setCursor(Cursor.getPredefinedCursor(3));
                    // matchedNodes is created on the first search and reused afterwards.
                    if(matchedNodes == null)
                        matchedNodes = new ArrayList();
                    else
                        matchedNodes.clear();
                    findMatchedNodes(root, filter.trim().toLowerCase());
                    setCursor(Cursor.getPredefinedCursor(0));
                    selectAndExpandMatchedNodes();
                }
            };
            session.queueOperation(search);
        } else
        if(matchedNodes != null)
            matchedNodes.clear();
    }

    /**
     * Expands the parent of each match so it becomes visible, selects the first match and reports
     * the count in the session status; with no matches it shows a not-found status and message
     * instead. matchedNodes must already exist, so a search must have run first.
     */
    public void selectAndExpandMatchedNodes()
    {
        if(matchedNodes.isEmpty())
        {
            setNoFoundMessage();
            session.setReadyStatus();
            return;
        }
        for(Iterator i = matchedNodes.iterator(); i.hasNext();)
        {
            TeamRoleUserTreeNode node = (TeamRoleUserTreeNode)i.next();
            TeamRoleUserTreeNode parent = (TeamRoleUserTreeNode)node.getParent();
            expandPath(new TreePath(parent.getPath()));
        }

        TeamRoleUserTreeNode firstOne = matchedNodes.get(0);
        setSelectionPath(new TreePath(firstOne.getPath()));
        // Scrolling is deferred to the event thread so it runs after the expansions have laid out
        // the rows.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                TreePath selPath = getSelectionPath();
                scrollPathToVisible(selPath);
            }
        });
        setFoundMessage(matchedNodes.size());
        session.setReadyStatus();
    }

    /**
     * Visits node and its descendants depth first, so matches are listed in tree order, and only
     * nodes already present are searched, since no group is loaded here. Example: filter "eng"
     * matches a node named "Engineering" by substring, and the wildcard matcher is tried whenever
     * the substring test fails.
     */
    private void findMatchedNodes(TeamRoleUserTreeNode node, String filter)
    {
        String nodeName = node.name.toLowerCase();
        WildcardStringMatcher wcMatcher = new WildcardStringMatcher(filter);
        if(nodeName.indexOf(filter) >= 0 || wcMatcher.match(nodeName))
            matchedNodes.add(node);
        Enumeration enu = node.children();
        // The for-update clause recurses into each child as it is taken from the enumeration.
        for(; enu.hasMoreElements(); findMatchedNodes((TeamRoleUserTreeNode)enu.nextElement(), filter)) { }
    }

    private void setFoundMessage(Integer count)
    {
        // Writes a status such as "3 found", taking the word from the registry.
        String foundStr = reg.getString("found.MSG", "found");
        session.setStatus((new StringBuilder(String.valueOf(count))).append(" ").append(foundStr).toString());
    }

    private void setNoFoundMessage()
    {
        // Sets a zero-count status and also posts a message box with the registry's not-found
        // text.
        String notFoundStr = reg.getString("noFound.MSG", "noFound");
        session.setStatus((new StringBuilder("0 ")).append(notFoundStr).toString());
        MessageBox.post(reg.getString("notFound.MSG", "No objects were located using the specified criteria."), reg.getString("search.TITLE"), 2);
    }

    /**
     * Refreshes the root's label from its component, so root.comp must be set, as loadTeam does
     * for a non-null project. Only the model notification is deferred to the event thread.
     */
    public void projectModified()
    {
        final DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
        final TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)treeModel.getRoot();
        root.name = root.comp.toString();
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                treeModel.nodeChanged(root);
            }
        });
    }

    /**
     * True when any of the user's group members has a member node (type 4) anywhere in the tree,
     * matched by identity. A user with no group members, or a TCException, gives false.
     */
    public boolean isTeamMember(TCComponentUser user)
    {
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
        try
        {
            TCComponentGroupMember members[] = user.getGroupMembers();
            if(members != null && members.length > 0)
                return isTeamMember(root, members);
        }
        catch(TCException e) { }
        return false;
    }

    private boolean isTeamMember(TeamRoleUserTreeNode parentNode, TCComponentGroupMember checks[])
    {
        // Member nodes are compared against checks, and all other nodes are searched recursively.
        for(Enumeration enu = parentNode.children(); enu.hasMoreElements();)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)enu.nextElement();
            if(child.type == 4)
            {
                TCComponentGroupMember checkMembers[] = checks;
                int length = checkMembers.length;
                for(int i = 0; i < length; i++)
                {
                    TCComponentGroupMember check = checkMembers[i];
                    if(check == child.comp)
                        return true;
                }

            } else
            if(isTeamMember(child, checks))
                return true;
        }

        return false;
    }

    /**
     * Without a project the session user counts as the project administrator; a TCException yields
     * null.
     */
    private TCComponentUser getPAUser()
    {
        TCComponentUser user = null;
        try
        {
            if(project == null)
                user = session.getUser();
            else
                user = project.getPAUser();
        }
        catch(TCException e) { }
        return user;
    }

    public TCComponentGroup getProfileGroup()
    {
        return profileGroup;
    }

    public TCComponentRole getProfileRole()
    {
        return profileRole;
    }

    /**
     * Stores the profile filter so getProfileGroup and getProfileRole report it, then queues a
     * filtered load into parentNode.
     */
    public void loadTreeforProfile(DefaultTreeModel treeModel, TeamRoleUserTreeNode parentNode, TCComponent teamMembers[], TCComponentGroup profileGroup, TCComponentRole profileRole,
            boolean allowSubGroupforProfile)
    {
        this.profileGroup = profileGroup;
        this.profileRole = profileRole;
        LoadNodesOperation operation = new LoadNodesOperation(treeModel, parentNode, teamMembers, profileGroup, profileRole, allowSubGroupforProfile);
        session.queueOperation(operation);
    }

    /**
     * Grants privilege (selected true) or withdraws it for the users under the given nodes: a
     * group or role node contributes all its member users and a member node its own user. Statuses
     * change through SET_SELECTED or UNSET_SELECTED, and privilegedUsers is updated to match.
     * Nothing happens when no users are collected.
     */
    public void changePrivilegedUsers(TeamRoleUserTreeNode selectedNodes[], boolean selected)
    {
        List userList = new ArrayList();
        for(int i = 0; selectedNodes != null && i < selectedNodes.length; i++)
        {
            TeamRoleUserTreeNode node = selectedNodes[i];
            if(node == null)
                continue;
            if(node.type == 0)
                getGroupUsers(node, ALL_USERS, userList);
            else
            if(node.type == 2)
                getRoleUsers(node, ALL_USERS, userList);
            else
            if(node.type == 3 || node.type == 4)
            {
                TCComponentUser currUser = node.user;
                if(currUser != null && !userList.contains(currUser))
                    userList.add(currUser);
            }
        }

        if(userList.isEmpty())
            return;
        TCComponentUser users[] = new TCComponentUser[userList.size()];
        userList.toArray(users);
        TeamRoleUserTreeNode root = (TeamRoleUserTreeNode)((DefaultTreeModel)getModel()).getRoot();
        int nChildren = root.getChildCount();
        int operation = selected ? SET_SELECTED : UNSET_SELECTED;
        for(int i = 0; i < nChildren; i++)
        {
            TeamRoleUserTreeNode child = (TeamRoleUserTreeNode)root.getChildAt(i);
            if(child.type == 0)
                setPrivilegedUsersForGroup(child, operation, users);
            else
            if(child.type == 2)
                setPrivilegedUsersForRole(child, operation, users);
        }

        // An existing list is edited: selected users are appended if missing and withdrawn users
        // removed. Example: old {A, B}, users {B, C} gives {A, B, C} when selected and {A} when
        // not.
        if(privilegedUsers != null)
        {
            userList.clear();
            TCComponentUser oldUsers[] = privilegedUsers;
            int oldCount = oldUsers.length;
            int j = 0;
            do
            {
                if(j >= oldCount)
                    break;
                TCComponentUser currUser = oldUsers[j];
                userList.add(currUser);
                j++;
            } while(true);
            TCComponentUser changedUsers[] = users;
            int changedCount = changedUsers.length;
            int k = 0;
            do
            {
                if(k >= changedCount)
                    break;
                TCComponentUser currUser = changedUsers[k];
                if(selected && !userList.contains(currUser))
                    userList.add(currUser);
                else
                if(!selected && userList.contains(currUser))
                    userList.remove(currUser);
                k++;
            } while(true);
            privilegedUsers = new TCComponentUser[userList.size()];
            userList.toArray(privilegedUsers);
        } else
        {
            // With no list yet, it is rebuilt from the statuses just set, including the team
            // admin's node, since PRIV_USERS keeps every status except UNPRIVILEGED.
            privilegedUsers = getPrivilegedUsers(false);
        }
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                invalidate();
                repaint();
            }
        });
        validateButtons();
    }

    /**
     * Returns null when nothing is selected; otherwise the last component of each selection path,
     * which must be a TCTreeNode for the cast to succeed.
     */
    public TCTreeNode[] getSelectedNodes()
    {
        int count = getSelectionCount();
        if(count == 0)
            return null;
        TreePath paths[] = getSelectionPaths();
        TCTreeNode pNode[] = new TCTreeNode[paths.length];
        for(int i = 0; i < count; i++)
            pNode[i] = (TCTreeNode)paths[i].getLastPathComponent();

        return pNode;
    }

    public TCComponentProject getProject()
    {
        return project;
    }

    /**
     * Icons the renderer picks by node type and status.
     */
    private ImageIcon teamIcon;
    private ImageIcon groupIcon;
    private ImageIcon roleIcon;
    private ImageIcon adminIcon;
    private ImageIcon privIcon;
    private ImageIcon non_privIcon;
    private TCSession session;
    private Registry reg;
    /**
     * Node status codes; UNPRIVILEGED is never assigned in this class, so it holds 0.
     */
    public int UNPRIVILEGED;
    public int PRIVILEGED;
    public int TEAMADMIN;
    /**
     * Options for getUsers.
     */
    private int PRIV_USERS;
    private int UNPRIV_USERS;
    private int ALL_USERS;
    /**
     * Modes for setPrivilegedUsersForRole.
     */
    private int RESET_ALL;
    private int SET_SELECTED;
    private int UNSET_SELECTED;
    private TCComponentProject project;
    /**
     * Team as last read and sorted by loadTeam; getTeamMembers reports the tree, not this array.
     */
    private TCComponent teamMembers[];
    /**
     * Current team admin, compared by identity.
     */
    private TCComponentUser teamAdmin;
    /**
     * Users marked privileged; null means none.
     */
    private TCComponentUser privilegedUsers[];
    /**
     * Set by edits to the team, cleared by loadTeam and teamModified(false).
     */
    private boolean modified;
    /**
     * Results of the last search, in tree order.
     */
    private List<TeamRoleUserTreeNode> matchedNodes;
    /**
     * When true, loadTeam with no project makes the session user the team admin.
     */
    private boolean isPA;
    private String projectName;
    /**
     * Profile filter from the last loadTreeforProfile.
     */
    private TCComponentGroup profileGroup;
    private TCComponentRole profileRole;
}
