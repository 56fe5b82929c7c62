/*
 * Tree node for a group whose loadChildren asks the group for its child roles and subgroups and
 * adds each one under this node through the owning TeamRoleUserTree. Roles are filtered by the
 * tree's profile role when one is set, while every subgroup child is added. Nothing is added if
 * the fetch fails.
 */
package com.teamcenter.rac.common.teamroleusertree;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;

import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

public class TeamRoleUserTreeGroupNode extends TeamRoleUserTreeNode {

    public TeamRoleUserTreeGroupNode(TCComponentGroup tccomponentgroup, String s) {
        super(tccomponentgroup, s);
    }

    public TeamRoleUserTreeGroupNode(String s) {
        super(s, 0);
    }

    @Override
    public void loadChildren(final TeamRoleUserTree paramTeamRoleUserTree) {
        TCComponentGroup tccomponentgroup = (TCComponentGroup) getComponent();
        // Starts as an empty array so that a failed fetch leaves the loop below with nothing to
        // add.
        TCComponent[] atccomponent = new TCComponent[0];
        try {
            atccomponent = tccomponentgroup.getRolesAndGroups();
        } catch (TCException tcexception) {
            // The failure is only logged, and this call adds no children.
            Logger.getLogger(TeamRoleUserTreeGroupNode.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
        // Guards against getRolesAndGroups itself returning null.
        if (atccomponent != null) {
            for (TCComponent childComponent : atccomponent) {
                if (childComponent instanceof TCComponentRole) {
                    // When the tree has a profile role, only the matching role is added; with
                    // none, every role child is added. For example, children [RoleA, RoleB,
                    // GroupX] with profile role RoleB add RoleB and GroupX.
                    TCComponentRole profileRole = paramTeamRoleUserTree.getProfileRole();
                    if (profileRole != null) {
                        if (profileRole.equals(childComponent)) {
                            paramTeamRoleUserTree.addRole((DefaultTreeModel) paramTeamRoleUserTree.getModel(), this, (TCComponentRole) childComponent);
                        }
                    } else {
                        paramTeamRoleUserTree.addRole((DefaultTreeModel) paramTeamRoleUserTree.getModel(), this, (TCComponentRole) childComponent);
                    }
                } else if (childComponent instanceof TCComponentGroup) {
                    // Subgroups are passed with null as the last addGroup argument. Children that
                    // are neither a role nor a group are skipped.
                    paramTeamRoleUserTree.addGroup((DefaultTreeModel) paramTeamRoleUserTree.getModel(), this, (TCComponentGroup) childComponent, null);
                }
            }

        }
    }
}
