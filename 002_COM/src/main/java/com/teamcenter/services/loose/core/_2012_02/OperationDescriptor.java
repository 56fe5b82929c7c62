/*
 * DeepCopyDataInput pairs an object with an operation name. The response maps each ModelObject to
 * the _2011_06 DeepCopyData trees for it.
 */
package com.teamcenter.services.loose.core._2012_02;

import java.util.HashMap;
import java.util.Map;

import com.teamcenter.soa.client.model.ModelObject;

public interface OperationDescriptor
{
    public class DeepCopyDataInput
    {
        public ModelObject object;
        public String operation = "";
    }

    public class GetDeepCopyDataResponse
    {
        /**
         * Keys are ModelObjects in a HashMap, so matching depends on their equals and hashCode.
         * The map starts empty.
         */
        public Map<ModelObject, com.teamcenter.services.loose.core._2011_06.OperationDescriptor.DeepCopyData[]> deepCopyInfoMap = new HashMap<ModelObject, com.teamcenter.services.loose.core._2011_06.OperationDescriptor.DeepCopyData[]>();
    }
}
