package com.teamcenter.rac.project.common;

import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.ui.views.providers.GroupRole;

/**
 * This class represents the triplet (Resource pool, role, user)
 */
public class GroupRoleUser
{
    /**
     * Plain holder with no equals or hashCode override, so collections compare instances by
     * identity. The setters accept any value, null included.
     */
    private TCComponentUser user;
    private GroupRole groupRole;
    
    /**
     * @param user
     * @param groupRole (group, role) pair
     */
    public GroupRoleUser(final TCComponentUser user, final GroupRole groupRole)
    {
        setUser(user);
        setGroupRole(groupRole);
    }    
    /**
     * @param user the user to set
     */
    public void setUser(final TCComponentUser user)
    {
        this.user = user;
    }
    /**
     * @return the user
     */
    public TCComponentUser getUser()
    {
        return user;
    }
    /**
     * @param groupRole the groupRole to set
     */
    public void setGroupRole(final GroupRole groupRole)
    {
        this.groupRole = groupRole;
    }
    /**
     * @return the groupRole
     */
    public GroupRole getGroupRole()
    {
        return groupRole;
    }
}
