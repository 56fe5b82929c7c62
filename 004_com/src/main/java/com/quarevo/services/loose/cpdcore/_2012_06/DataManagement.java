/*
 * Declares two service operations bound to one XML namespace, plus the response classes they
 * return. Both operations take arrays of request types from the 2011_06 package of the same
 * service, so only the output classes are declared here. Every map field starts as an empty
 * HashMap, while the serviceData fields and designControlElement start null.
 */
package com.quarevo.services.loose.cpdcore._2012_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2012-06/DataManagement")
public interface DataManagement
{
    /**
     * The names array gives the request name of each parameter in declaration order, so the single
     * array parameter is sent as elementInfos.
     */
    @InputParam(names="elementInfos")
    public CreateOrUpdateDesignControlElementsResponse2 createOrUpdateDesignControlElements2(com.quarevo.services.loose.cpdcore._2011_06.DataManagement.DesignControlElementsInfo[] elementInfos);

    @InputParam(names="substituteInfos")
    public SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement2(com.quarevo.services.loose.cpdcore._2011_06.DataManagement.ReuseDesignElementInfo[] substituteInfos);

    public static class CreateOrUpdateDesignControlElementsResponse2
    {
        public ServiceData serviceData;
        /**
         * The key is a String and each value is one CreateOrUpdateDesignControlElementOutput.
         */
        public Map<String, CreateOrUpdateDesignControlElementOutput> clientIdToDCEOutputMap = new HashMap();
    }

    public static class CreateOrUpdateDesignControlElementOutput
    {
        public ModelObject designControlElement = null;
        /**
         * Starts as a fresh 2011_06 NewShapeDesignData rather than null, so it can be read without
         * a null check until a caller replaces it.
         */
        public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.NewShapeDesignData shapeDesign = new com.quarevo.services.loose.cpdcore._2011_06.DataManagement.NewShapeDesignData();
        public Map<ModelObject, String> csIdMap = new HashMap();
    }

    public static class SubstituteAsReuseDesignElementResponse
    {
        public ServiceData serviceData;
        public Map<String, ModelObject> clientIDMap = new HashMap();
        /**
         * Each key object maps to an array of objects, and the type fixes no count per key.
         */
        public Map<ModelObject, ModelObject[]> subordinateElements = new HashMap();
    }

}
