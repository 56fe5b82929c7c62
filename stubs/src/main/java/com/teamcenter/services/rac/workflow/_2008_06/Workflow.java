package com.teamcenter.services.rac.workflow._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;

/**
 * Stand-in for Workflow of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Workflow
{
    public class GetResourcePoolResponse
    {
        public Workflow.ResourcePoolInfo[] resourcePoolInfo = new Workflow.ResourcePoolInfo[0];
        public ServiceData serviceData;
    }

    public class GroupRoleRef
    {
        public int allowSubGroup;
        public TCComponentGroup groupTag;
        public int isAllMembers;
        public TCComponentRole roleTag;
    }

    public class ResourcePoolInfo
    {
        public TCComponentResourcePool resourcePoolTag;
    }
}
