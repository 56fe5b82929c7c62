package com.teamcenter.services.internal.rac.administration._2011_06;

import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;

/**
 * Stand-in for OrganizationManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface OrganizationManagement
{
    public class RoleUsers
    {
        public TCComponentGroupMember[] members = new TCComponentGroupMember[0];
        public TCComponentRole role;
    }
}
