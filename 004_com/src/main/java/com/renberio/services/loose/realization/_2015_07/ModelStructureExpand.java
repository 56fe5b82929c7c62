/*
 * Declares one structure-expansion operation and the plain data classes it sends and receives. A
 * request is an array of ModelExpandControls, and the reply is one ModelStructureExpandResponse
 * that holds an array of ModelExpandResponse entries plus a ServiceData. Each array, map and
 * string field starts as an empty value. Model object references and serviceData start as null.
 */
package com.renberio.services.loose.realization._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://renberio.com/Schemas/Realization/2015-07/ModelStructureExpand")
public interface ModelStructureExpand  {

    /**
     * The annotation gives the single array parameter the name "input" for the request.
     */
    @InputParam(names = {"input"})    
    ModelStructureExpandResponse
    expandModelStructure(
            ModelExpandControls[] input );


    /**
     * Pairs one subset reference with a map from model objects to string identifiers. Both are
     * empty or null until they are filled.
     */
    public static class CopyStableIDInfo{ 
        public Map<ModelObject,String> copyStableIDMap = new HashMap<ModelObject,String>();
        public ModelObject subset = null;
    }

    public static class ModelExpandControls{ 
        public ModelObject  configurationContext = null;
        public boolean  expandSubsetAsSaved;
        public boolean  includeCopyStableIDMaps;
        public boolean  includeSourceObjectForSubsets;
        /**
         * When left unset, levelsToExpand is 0 and every boolean flag here is false.
         */
        public int  levelsToExpand;
        public boolean  preLoadVisualizationDatasets;
        public ModelObject  contextObject = null;
        public ModelObject  objectToExpand = null;
        public Map<String,String>  expandOptions = new HashMap<String,String>();
        public String  clientId = "";
    }

    /**
     * Each entry carries a clientId string next to its arrays of copy-stable ID data and element
     * content.
     */
    public static class ModelExpandResponse{ 
        public String  clientId = "";
        public CopyStableIDInfo[]  copyStableIDData = new CopyStableIDInfo[0];
        public ModelObject[]  elementContent = new ModelObject[0];
    }

    public static class ModelStructureExpandResponse{ 
        public ModelExpandResponse[]  output = new ModelExpandResponse[0];
        public ServiceData  serviceData = null;
    }
}
