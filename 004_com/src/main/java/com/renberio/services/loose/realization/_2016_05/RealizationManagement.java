/*
 * Declares createOrUpdateCompositionSubset again, with input classes defined in this package. The
 * reply is the _2015_07 M2MCompositionSubsetContentResponse, and several fields use _2015_07 or
 * _2014_10 classes. ConditionalElementInfo is added to both the create path and the update path.
 */
package com.renberio.services.loose.realization._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://renberio.com/Schemas/Realization/2016-05/RealizationManagement")
public interface RealizationManagement  {

    /**
     * The response class is reused from the _2015_07 package, so the output classes there apply to
     * this call as well.
     */
    @InputParam(names = {"input"})    
    com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse
    createOrUpdateCompositionSubset(
            CompositionSubsetModelContentInfo input );


    public static class CompositionSubsetContentInfo{ 
        public String  clientID = "";
        /**
         * This field is filled with a new _2015_07 CompositionInfo instance, so it is never null
         * by default.
         */
        public com.renberio.services.loose.realization._2015_07.RealizationManagement.CompositionInfo  compositionInfo = new com.renberio.services.loose.realization._2015_07.RealizationManagement.CompositionInfo();
        public SubsetContentInfo[]  subsetCreateInfos = new SubsetContentInfo[0];
        public Map<String,String>  auxInfo = new HashMap<String,String>();
        public com.renberio.services.loose.realization._2014_10.RealizationManagement.AuxObjectInfo[]  auxObjectInfo = new com.renberio.services.loose.realization._2014_10.RealizationManagement.AuxObjectInfo[0];
    }

    public static class CompositionSubsetModelContentInfo{ 
        public CompositionSubsetContentInfo[]  createInfo = new CompositionSubsetContentInfo[0];
        public UpdateCompositionSubsetContentInfo[]  updateInfo = new UpdateCompositionSubsetContentInfo[0];
    }

    /**
     * Pairs one element reference with an includeChildren flag. The reference starts as null and
     * the flag as false.
     */
    public static class ConditionalElementInfo{ 
        public ModelObject  conditionalElement = null;
        public boolean  includeChildren;
    }

    public static class SubsetContentInfo{ 
        public String  subsetClientId = "";
        public String  purpose = "";
        public double[]  transform = new double[0];
        public ModelObject  sourceModel = null;
        public ModelObject  recipeDef = null;
        public ModelObject  baselineRev = null;
        public ModelObject  configContext = null;
        public ModelObject[]  includeSourceElements = new ModelObject[0];
        /**
         * conditionalElementInfo starts as a fresh ConditionalElementInfo, not null.
         */
        public ConditionalElementInfo  conditionalElementInfo = new ConditionalElementInfo();
    }

    public static class UpdateCompositionSubsetContentInfo{ 
        public String  clientID = "";
        public ModelObject  subsetElement = null;
        /**
         * objLastModifiedDateGuard has no initializer, so this Calendar is null unless it is set.
         */
        public Calendar  objLastModifiedDateGuard;
        public double[]  transform = new double[0];
        public ModelObject  recipeDef = null;
        public ModelObject  baselineRev = null;
        public ConditionalElementInfo  updateConditionalElementInfo = new ConditionalElementInfo();
        /**
         * updateConfigurationContext starts as null.
         */
        public ModelObject  updateConfigurationContext = null;
        public ModelObject[]  appendList = new ModelObject[0];
        public ModelObject[]  removeList = new ModelObject[0];
        public Map<String,String>  updateAuxInfo = new HashMap<String,String>();
        /**
         * The auxiliary entries use AuxiallaryObjectInfo3 from the _2015_07 package, which nests
         * recursively.
         */
        public com.renberio.services.loose.realization._2015_07.RealizationManagement.AuxiallaryObjectInfo3[]  updateAuxObjectInfo = new com.renberio.services.loose.realization._2015_07.RealizationManagement.AuxiallaryObjectInfo3[0];
        public Map<String,ModelObject>  replaceSourceElements = new HashMap<String,ModelObject>();
        /**
         * persistSourceElements is an array here and starts with zero length.
         */
        public ModelObject[]  persistSourceElements = new ModelObject[0];
        public boolean  updateRecipeForAppendsAndRemoves;
        public boolean  removeSecondaryObjectsAutomatically;
    }
}
