/*
 * Declares two operations and their nested data classes under one XML namespace.
 * createOrUpdateCompositionSubset takes a single CompositionSubsetModelContentInfo that bundles a
 * createInfo array and an updateInfo array. It returns M2MCompositionSubsetContentResponse, whose
 * srmeData entries each hold an array of OutputSubsetData. uncoupleModelRealization takes an array
 * of UncoupleModelRealizationInputInfo and returns only a ServiceData. Arrays, maps and strings
 * start empty, and model object references start as null.
 */
package com.renberio.services.loose.realization._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://renberio.com/Schemas/Realization/2015-07/RealizationManagement")
public interface RealizationManagement  {

    /**
     * This operation takes one object rather than an array, so creates and updates travel together
     * in the same request.
     */
    @InputParam(names = {"input"})    
    M2MCompositionSubsetContentResponse
    createOrUpdateCompositionSubset(
            CompositionSubsetModelContentInfo input );

    /**
     * The result is a bare ServiceData, with no per-input output class like the other operation
     * has.
     */
    @InputParam(names = {"input"})    
    ServiceData
    uncoupleModelRealization(
            UncoupleModelRealizationInputInfo[] input );


    /**
     * The subObjects map ties each string key to an array of CompoundCreateInfo3. That class can
     * nest further arrays of itself, so this builds a tree of any depth.
     */
    public static class AuxiallaryObjectInfo3{ 
        public Map<String,String[]>  attributeInfo = new HashMap<String,String[]>();
        public String  boType = "";
        public String  relationType = "";
        public ModelObject  auxObject = null;
        public Map<String,CompoundCreateInfo3[]>  subObjects = new HashMap<String,CompoundCreateInfo3[]>();
    }

    /**
     * composition and targetModel start as null, while compositionType and the attrInfo map start
     * empty.
     */
    public static class CompositionInfo{ 
        public ModelObject  composition = null;
        public String  compositionType = "";
        public Map<String,String[]>  attrInfo = new HashMap<String,String[]>();
        public ModelObject  targetModel = null;
    }

    public static class CompositionSubsetContentInfo{ 
        public String  clientID = "";
        /**
         * compositionInfo is given a fresh CompositionInfo instead of null, so code can set its
         * fields without creating it first.
         */
        public CompositionInfo  compositionInfo = new CompositionInfo();
        public SubsetContentInfo[]  subsetCreateInfos = new SubsetContentInfo[0];
        public Map<String,String>  auxInfo = new HashMap<String,String>();
        /**
         * This field uses the AuxObjectInfo type from the 2014_10 namespace, while the update path
         * uses AuxiallaryObjectInfo3 from this file.
         */
        public com.renberio.services.loose.realization._2014_10.RealizationManagement.AuxObjectInfo[]  auxObjectInfo = new com.renberio.services.loose.realization._2014_10.RealizationManagement.AuxObjectInfo[0];
    }

    public static class CompositionSubsetModelContentInfo{ 
        public CompositionSubsetContentInfo[]  createInfo = new CompositionSubsetContentInfo[0];
        public UpdateCompositionSubsetContentInfo[]  updateInfo = new UpdateCompositionSubsetContentInfo[0];
    }

    /**
     * Groups the subset results under a clientId string and a composition reference.
     */
    public static class CompositionSubsetModelElementData{ 
        public String  clientId = "";
        public ModelObject  composition = null;
        public OutputSubsetData[]  subsetData = new OutputSubsetData[0];
    }

    /**
     * Nests recursively through compoundInfo. A node whose map is empty has no children, so that
     * is where the tree ends.
     */
    public static class CompoundCreateInfo3{ 
        public Map<String,String[]>  attributeInfo = new HashMap<String,String[]>();
        public String  boType = "";
        public Map<String,CompoundCreateInfo3[]>  compoundInfo = new HashMap<String,CompoundCreateInfo3[]>();
    }

    /**
     * srmeData starts as an empty array and serviceData as null until a response fills them.
     */
    public static class M2MCompositionSubsetContentResponse{ 
        public CompositionSubsetModelElementData[]  srmeData = new CompositionSubsetModelElementData[0];
        public ServiceData  serviceData = null;
    }

    /**
     * Describes one subset in the output. There is a map from model objects to strings, a map from
     * model objects to model objects, and two arrays of appended and removed source elements.
     */
    public static class OutputSubsetData{ 
        public String  subsetClientId = "";
        public ModelObject  subset = null;
        public Map<ModelObject,String>  csIDMap = new HashMap<ModelObject,String>();
        public String  subsetCsId = "";
        public Map<ModelObject,ModelObject>  persistentObjMap = new HashMap<ModelObject,ModelObject>();
        public ModelObject[]  appendedSourceElementList = new ModelObject[0];
        public ModelObject[]  removedSourceElementList = new ModelObject[0];
    }

    public static class SubsetContentInfo{ 
        public String  subsetClientId = "";
        public String  purpose = "";
        /**
         * transform starts as a zero-length double array, and nothing here fixes its length.
         */
        public double[]  transform = new double[0];
        public ModelObject  sourceModel = null;
        public ModelObject  recipeDef = null;
        public ModelObject  baselineRev = null;
        public ModelObject  configContext = null;
        public ModelObject[]  includeSourceElements = new ModelObject[0];
    }

    /**
     * Every reference in this class starts as null and clientID starts empty.
     */
    public static class UncoupleModelRealizationInputInfo{ 
        public ModelObject  realizedElement = null;
        public ModelObject  realizationContainer = null;
        public ModelObject  sourceModel = null;
        public ModelObject  targetModel = null;
        public String  clientID = "";
    }

    public static class UpdateCompositionSubsetContentInfo{ 
        public String  clientID = "";
        public ModelObject  subsetElement = null;
        /**
         * objLastModifiedDateGuard has no initializer, unlike the fields around it, so it stays
         * null unless it is set.
         */
        public Calendar  objLastModifiedDateGuard;
        public double[]  transform = new double[0];
        public ModelObject  recipeDef = null;
        public ModelObject  baselineRev = null;
        public ModelObject[]  appendList = new ModelObject[0];
        public ModelObject[]  removeList = new ModelObject[0];
        public Map<String,String>  updateAuxInfo = new HashMap<String,String>();
        public AuxiallaryObjectInfo3[]  updateAuxObjectInfo = new AuxiallaryObjectInfo3[0];
        public Map<String,ModelObject>  replaceSourceElements = new HashMap<String,ModelObject>();
        /**
         * persistSourceElements holds a single model reference here and starts as null.
         */
        public ModelObject  persistSourceElements = null;
        /**
         * Both flags default to false when left unset.
         */
        public boolean  updateRecipeForAppendsAndRemoves;
        public boolean  removeSecondaryObjectsAutomatically;
    }
}
