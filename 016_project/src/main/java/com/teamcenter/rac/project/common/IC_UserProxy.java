package com.teamcenter.rac.project.common;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;

/**
 * This class represents the (resource pool, role, TCComponentUser) or (TCComponentGroupMember)
 */
public class IC_UserProxy {
    private TCComponentUser user; //TCComponentUser may be shared between multiple IC_UserProxy
    private IC_GroupRoleHashable groupRole; //IC_GroupRoleHashable may be shared between multiple IC_UserProxy
    private TCComponentGroupMember groupMember; //TCComponentGroupMember is unique to each IC_UserProxy
    private String userName;
    private String userId;
    private boolean isGroupMemberActive;
    private boolean isUserActive;

    /**
     * @param user: TCComponentUser
     * @param groupRole: (Group, role) pair
     * @throws TCException
     */
    public IC_UserProxy(final TCComponentUser user, final IC_GroupRoleHashable groupRole)
            throws TCException {
        this.user = user;
        this.groupRole = groupRole;
        
        // Name, id and active state are read once here. Later changes on the user are not seen,
        // except through setActive.
        this.userName = user.getProperty("user_name");
        this.userId = user.getUserId();
        isUserActive = ProjectManager.getInstance().getUserStatus(user);
    }
    
    /**
     * @param group: TCComponentGroup
     * @param role : TCComponentRole
     * @param user : TCComponentUser
     * @throws TCException
     */
    public IC_UserProxy(final TCComponentGroup group, final TCComponentRole role, final TCComponentUser user)
            throws TCException {
        this(user, new IC_GroupRoleHashable(group, role));
    }
    
    /**
     * @param groupMember : TCComponentGroupMember
     * @throws TCException
     */
    public IC_UserProxy(final TCComponentGroupMember groupMember)
            throws TCException {
        // Delegation must come first, so groupMember is still null while the delegated constructor
        // runs; it is set just after.
        this(groupMember.getGroup(), groupMember.getRole(), groupMember.getUser());
        
        this.groupMember = groupMember;
        // Active unless the status property parses as "true". Any other text, null included,
        // counts as active.
        isGroupMemberActive = !(Boolean.parseBoolean(this.groupMember.getProperty("status")));
    }
    /**
     * @return String - user_name property value
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @return String - user id
     */
    public String getUserId() {
        return userId;
    }
    
    /**
     * @return (group, role)
     */
    public IC_GroupRoleHashable getGrouprole() {
        return groupRole;
    }
    /**
     * @return user
     */
    public TCComponentUser getUser() {
        return user;
    }

    /**
     * @return group member
     */
    public TCComponentGroupMember getGroupMember() {
        return groupMember;
    }

    @Override
    public int hashCode() 
    {
        // Hash and equals use the (group, role) pair plus the user's display string, never the
        // group member. So a proxy built from a group member equals one built from the same group,
        // role and user.
        int hash = 0;
        hash = hash * 1000003 + getGrouprole().hashCode();
        hash = hash * 1000003 + this.toString().hashCode();
        return hash;
    }

    @Override
    public boolean equals(final Object another) 
    {
        if (another instanceof IC_UserProxy == false) {
            return false;
        }
        
        if(((IC_UserProxy) another).getGrouprole().equals(getGrouprole()) 
                && this.toString().equals(another.toString()) ) {
            return true;
        }     
        return false;
    }
    
    @Override
    public String toString()
    {
        // Equality depends on this text, so two users with the same display string under the same
        // pair compare equal.
        return user.toDisplayString();
    }
    
    /**
     * @see TCComponentUser#getFormattedToString
     * @return user name and user id formatted by TCComponentUser
     */
    public String getFormattedToString() {
       return TCComponentUser.getFormattedToString(getUserName(), getUserId());
    }
    /**
     * @return whether the user is active
     */
    public boolean isUserActive() {
        return isUserActive;
    }
    
    /**
     * @return if this is a group member, return group member status
     *         otherwise, return true
     */
    public boolean isGroupMemberActive() {
        if (groupMember == null)
            return true;
        
        return isGroupMemberActive;
    }
    /**
     * @param isActive the user active state to set
     */
    public void setActive(boolean isActive) {
        this.isUserActive = isActive;
    }
}
