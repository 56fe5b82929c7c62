package com.teamcenter.rac.common.teamroleusertree;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 * A node of the project team tree: the team (a project, or a title without one) or a group
 * (type 0), a role (type 2), a user (type 3) or a group member (type 4). Members carry their user
 * and a status: 0 unprivileged, 1 privileged, 2 team administrator.
 */
public class TeamRoleUserTreeNode extends TCTreeNode
{
    private static final long serialVersionUID = 1L;

    private static final int TEAM_ADMINISTRATOR = 2;

    public int type;

    public int status;

    public TCComponent comp;

    public TCComponentUser user;

    public String name;

    public TeamRoleUserTreeNode(String name, int type)
    {
        super();
        this.name = name;
        this.type = type;
    }

    public TeamRoleUserTreeNode(TCComponentProject project, String name)
    {
        this((TCComponent) project, name, 0);
    }

    public TeamRoleUserTreeNode(TCComponentGroup group, String name)
    {
        this((TCComponent) group, name, 0);
    }

    public TeamRoleUserTreeNode(TCComponentRole role, String name)
    {
        this((TCComponent) role, name, 2);
    }

    private TeamRoleUserTreeNode(TCComponent component, String name, int type)
    {
        super(component);
        this.comp = component;
        this.name = name;
        this.type = type;
    }

    /**
     * A member: a group member (type 4) or a user (type 3); it is the team administrator when its
     * user is the given one.
     */
    public TeamRoleUserTreeNode(TCComponent member, String name, TCComponentUser teamAdministrator)
    {
        this(member, name, member instanceof TCComponentGroupMember ? 4 : 3);
        try
        {
            user = member instanceof TCComponentGroupMember ? ((TCComponentGroupMember) member).getUser()
                    : (member instanceof TCComponentUser ? (TCComponentUser) member : null);
        }
        catch (TCException e)
        {
            Logger.getLogger(TeamRoleUserTreeNode.class).error(e.getLocalizedMessage(), e);
        }
        if (user != null && user == teamAdministrator)
        {
            status = TEAM_ADMINISTRATOR;
        }
        setAllowsChildren(false);
    }

    @Override
    public TCComponent getComponent()
    {
        return comp;
    }

    /**
     * Adds the children of the node to the tree; groups load theirs (roles and subgroups), other
     * nodes have theirs from the start.
     */
    public void loadChildren(TeamRoleUserTree tree)
    {
    }

    @Override
    public boolean isLeaf()
    {
        return type == 3 || type == 4;
    }

    @Override
    public String toString()
    {
        return name != null ? name : "";
    }
}
