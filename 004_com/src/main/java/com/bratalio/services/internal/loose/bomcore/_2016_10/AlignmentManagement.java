/*
 * Declares an operation that takes a configuration context and an array of part usages. It answers
 * with a map from each part usage to its aligned design elements, plus service data.
 */
package com.bratalio.services.internal.loose.bomcore._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://bratalio.com/Schemas/Internal/BomCore/2016-10/AlignmentManagement")
public interface AlignmentManagement{

    @InputParam(names = {"configurationContext", "partUsages"})
    public GetAlignedDesignElementsResponse getAlignedDesignElements(ModelObject configurationContext, ModelObject[] partUsages);

    public class GetAlignedDesignElementsResponse{
        /**
         * Initialised to an empty map, so callers can read it without a null check.
         */
        public Map<ModelObject, ModelObject[]> partUsageToAlignedDesignElements = new HashMap<ModelObject, ModelObject[]>();
        public ServiceData serviceData;
       
    }  

}
