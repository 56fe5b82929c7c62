package com.teamcenter.services.internal.loose.administration._2011_06;

public interface OrganizationManagement
{
    public OrganizationManagement.GetOrganizationGroupResponse getOrganizationGroups(OrganizationManagement.GetGroupsForRoleInput[] getGroupsForRoleInputs);

    public class GetGroupsForRoleInput
    {
        public boolean includeOrgTree;
        public Object role;
    }

    public class GetOrganizationGroupOutput
    {
        public Object[] groups = new Object[0];
    }

    public class GetOrganizationGroupResponse
    {
        public Object outputs;
        public Object serviceData;
    }
}
