package com.teamcenter.services.internal.rac.rdv._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentVariantOption;

/**
 * Stand-in for VariantManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    /** The variability of one component and of its parents. */
    public class CompAndParentVarInfo
    {
        public TCComponent component;
        public VariabilityInfo[] parentVarInfo = new VariabilityInfo[0];
    }

    public class GetVariabilityInfoResponse
    {
        public CompAndParentVarInfo[] compAndParentVarInfo = new CompAndParentVarInfo[0];
        public ServiceData serviceData;
    }

    public class VariabilityInfo
    {
        public String comment = "";
        public TCComponentVariantOption variantObj;
    }
}
