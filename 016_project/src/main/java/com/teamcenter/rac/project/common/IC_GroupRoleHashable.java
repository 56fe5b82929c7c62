/*
 * Gives a (group, role) pair value-based hashing and equality, so pairs built separately with the
 * same group and role act as one key in hash maps; a null role is allowed and matches only another
 * null role.
 */
package com.teamcenter.rac.project.common;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.ui.views.providers.GroupRole;

/**
 * Add hashcode()/equals() to class GroupRole
 */
public class IC_GroupRoleHashable extends GroupRole
{

    /**
     * @param group - TCComponentGroup to set
     * @param role - TCComponentRole to set (could be null)
     */
    public IC_GroupRoleHashable(final TCComponentGroup group, final TCComponentRole role)
    {
        super(group, role);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Starting from 0, this step leaves just the group's hash g, and the next gives g*1000003
        // plus the role's hash, or plus 0 for a null role; the group is read unchecked, so it must
        // be non-null.
        hash = hash * 1000003 + getGroup().hashCode();
        hash = hash * 1000003 + (getRole()==null? 0:getRole().hashCode());
        return hash;
    }
    
    @Override
    public boolean equals(final Object another) {
        if (another instanceof IC_GroupRoleHashable == false) {
            return false;
        }
        
        // Both branches need an equal group and differ only in how the role is compared, which
        // keeps equal pairs at equal hash codes.
        if(getRole()==null) {
            if(getGroup().equals(((IC_GroupRoleHashable)another).getGroup())
                 && ((IC_GroupRoleHashable)another).getRole()==null){
                return true;
            }
        } else {
            if(getGroup().equals(((IC_GroupRoleHashable)another).getGroup())
                && getRole().equals(((IC_GroupRoleHashable)another).getRole())){
                return true;
            }
        }
        
        return false;
    }
}
