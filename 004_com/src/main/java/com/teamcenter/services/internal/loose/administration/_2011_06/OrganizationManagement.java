/*
 * Defines the organization-groups operation and its holders. An array of role inputs goes in, and
 * a response comes back carrying output entries and service data.
 */
package com.teamcenter.services.internal.loose.administration._2011_06;

import com.teamcenter.soa.client.model.ServiceData;

public interface OrganizationManagement
{
    public OrganizationManagement.GetOrganizationGroupResponse getOrganizationGroups(OrganizationManagement.GetGroupsForRoleInput[] getGroupsForRoleInputs);

    public class GetGroupsForRoleInput
    {
        public boolean includeOrgTree;
        public com.teamcenter.soa.client.model.ModelObject role;
    }

    public class GetOrganizationGroupOutput
    {
        public Object[] groups = new Object[0];
    }

    public class GetOrganizationGroupResponse
    {
        /**
         * This array and the groups array default to zero length, so an unfilled response reads as
         * empty rather than null.
         */
        public OrganizationManagement.GetOrganizationGroupOutput[] outputs = new OrganizationManagement.GetOrganizationGroupOutput[0];
        public ServiceData serviceData;
    }
}
