/*
 * Declares getSourceItemConfigInfo, which takes an array of ModelElementInfo, each pairing a
 * clientId with a model element. It returns a SourceItemConfigResponse that holds a string-keyed
 * map of SourceItemConfigData, each with a configContext reference and a bomView string.
 */
package com.renberio.services.loose.realization._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://renberio.com/Schemas/Realization/2018-06/RealizationManagement")
public interface RealizationManagement  {

    @InputParam(names = {"elementInfos"})    
    SourceItemConfigResponse
    getSourceItemConfigInfo(
            ModelElementInfo[] elementInfos );


    public static class ModelElementInfo{ 
        public String  clientId = "";
        public ModelObject  modelElement = null;
    }

    public static class SourceItemConfigData{ 
        public ModelObject  configContext = null;
        public String  bomView = "";
    }

    public static class SourceItemConfigResponse{ 
        /**
         * configMap starts as an empty map and serviceData as null until a response fills them.
         */
        public Map<String,SourceItemConfigData>  configMap = new HashMap<String,SourceItemConfigData>();
        public ServiceData  serviceData = null;
    }
}
