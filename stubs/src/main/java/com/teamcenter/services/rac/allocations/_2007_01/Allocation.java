package com.teamcenter.services.rac.allocations._2007_01;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentAllocationMap;
import com.teamcenter.rac.kernel.TCComponentBOMView;

/**
 * Stand-in for Allocation of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Allocation
{
    public class GetAllocatedBOMViewInfo
    {
        public TCComponentBOMView[] allocatedBOMViewObjects = new TCComponentBOMView[0];
        public TCComponentAllocationMap allocationMap;
    }

    public class GetAllocatedBOMViewResponse
    {
        public Allocation.GetAllocatedBOMViewInfo[] allocatedBOMViewInfo = new Allocation.GetAllocatedBOMViewInfo[0];
        public ServiceData serviceData;
    }
}
