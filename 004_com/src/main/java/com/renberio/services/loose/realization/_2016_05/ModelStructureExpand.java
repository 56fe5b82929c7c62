/*
 * Declares expandModelStructure2, which takes an array of ModelExpandControls2. It returns the
 * ModelStructureExpandResponse class from the _2015_07 package, so its results use that package's
 * output classes. ModelExpandControls2 has the same fields as the _2015_07 ModelExpandControls,
 * plus two overlay maps.
 */
package com.renberio.services.loose.realization._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://renberio.com/Schemas/Realization/2016-05/ModelStructureExpand")
public interface ModelStructureExpand  {

    /**
     * The return type comes from the _2015_07 package rather than from a class in this one.
     */
    @InputParam(names = {"input"})    
    com.renberio.services.loose.realization._2015_07.ModelStructureExpand.ModelStructureExpandResponse
    expandModelStructure2(
            ModelExpandControls2[] input );


    public static class ModelExpandControls2{ 
        public ModelObject  configurationContext = null;
        public boolean  expandSubsetAsSaved;
        public boolean  includeCopyStableIDMaps;
        public boolean  includeSourceObjectForSubsets;
        public int  levelsToExpand;
        public boolean  preLoadVisualizationDatasets;
        public ModelObject  contextObject = null;
        public ModelObject  objectToExpand = null;
        public Map<String,String>  expandOptions = new HashMap<String,String>();
        public String  clientId = "";
        /**
         * Both overlay maps link model objects to strings and start empty.
         */
        public Map<ModelObject,String>  effectivityFormulaOverlayMap = new HashMap<ModelObject,String>();
        public Map<ModelObject,String>  variantFormulaOverlayMap = new HashMap<ModelObject,String>();
    }
}
