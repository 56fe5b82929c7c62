/*
 * Declares one organization query, filtered by group, role and user, returning a map from groups
 * to their parent, roles and members.
 */
package com.teamcenter.services.internal.rac.administration._2012_10;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import java.util.Map;

/**
 * Stand-in for OrganizationManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface OrganizationManagement
{
    public OrganizationManagement.OrganizationGroupMembers getOrganizationGroupMembers(OrganizationManagement.OrganizationMembersInput organizationMembersInput);

    public class GroupElement
    {
        public TCComponentGroup group;
        public com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[] members = new com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers[0];
        public TCComponentGroup parent;
        public TCComponentRole[] roles = new TCComponentRole[0];
    }

    public class OrganizationGroupMembers
    {
        public Map<TCComponentGroup, OrganizationManagement.GroupElement> groupElementMap;
    }

    public class OrganizationMembersInput
    {
        public String groupName = "";
        public Object includeInactive;
        public boolean includeSubGroups;
        public String roleName = "";
        public String userID = "";
        public String userName = "";
    }
}
