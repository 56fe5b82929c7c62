/*
 * Plain data holders for a user group-membership query: the input names a user and two include
 * flags, and the response holds one or more outputs, each listing groups with the roles held in
 * them, alongside ServiceData.
 */
package com.teamcenter.services.loose.administration._2012_09;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.soa.client.model.ServiceData;

public interface UserManagement
{
    public class GetUserGroupMembersInputData
    {
        public String clientId = "";
        public boolean includeInactive;
        public boolean includeUser;
        public com.teamcenter.soa.client.model.ModelObject user;
    }

    public class GetUserGroupMembersOutput
    {
        public String clientId = "";
        /**
         * Defaults to an empty array, so looping over an output that was never filled finds no
         * members instead of failing on null.
         */
        public UserManagement.UserGroupMemberData[] memebrs = new UserManagement.UserGroupMemberData[0];
    }

    public class GetUserGroupMembersResponse
    {
        public UserManagement.GetUserGroupMembersOutput[] outputs = new UserManagement.GetUserGroupMembersOutput[0];
        public ServiceData serviceData;
    }

    public class RoleUser
    {
        public boolean isDefaultRole;
        public TCComponentRole role;
    }

    public class UserGroupMemberData
    {
        public TCComponentGroup group;
        /**
         * Roles held within this group; empty by default, never null unless reassigned.
         */
        public UserManagement.RoleUser[] roleUsers = new UserManagement.RoleUser[0];
    }
}
