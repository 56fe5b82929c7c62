/*
 * Plain data holders with public fields and no methods; each array field starts empty, while the
 * component and serviceData fields start null until set.
 */
package com.teamcenter.services.internal.rac.structuremanagement._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentViewType;

/**
 * Stand-in for Structure of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Structure
{
    public class CreateOrSaveAsPSBOMViewRevisionInput
    {
        public String clientId = "";
        public boolean isPrecise;
        public TCComponentItem itemObject;
        public TCComponentItemRevision itemRevObj;
        public TCComponentBOMViewRevision srcBvrTag;
        public TCComponentViewType viewTypeTag;
    }

    public class CreateOrSaveAsPSBOMViewRevisionOutput
    {
        public String clientId = "";
        public TCComponentBOMViewRevision bvrTag;
    }

    public class CreateOrSaveAsPSBOMViewRevisionResponse
    {
        public Structure.CreateOrSaveAsPSBOMViewRevisionOutput[] psBVROutputs = new Structure.CreateOrSaveAsPSBOMViewRevisionOutput[0];
        public ServiceData serviceData;
    }

    public class GetAllAvailableViewTypesInput
    {
        public String clientId = "";
        public TCComponentItemRevision itemRevisionObj;
    }

    public class GetAvailableViewTypesOutput
    {
        public TCComponentItemRevision inputItemRevision;
        public TCComponent[] viewTags = new TCComponent[0];
    }

    public class GetAvailableViewTypesResponse
    {
        public ServiceData serviceData;
        public Structure.GetAvailableViewTypesOutput[] viewTypesOutputs = new Structure.GetAvailableViewTypesOutput[0];
    }
}
