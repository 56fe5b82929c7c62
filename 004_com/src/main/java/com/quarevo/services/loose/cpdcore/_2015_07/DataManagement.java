/*
 * Declares a versioned service contract with three remote operations and the plain data holders
 * they send and receive. The XMLNamespace value ties the interface to one schema version. Each
 * InputParam lists the wire names for the parameters in declaration order. Design features and
 * subsets both carry attribute maps and nested auxiliary objects, which are built from
 * AuxiliaryObjectInfo3 and the self-nesting CompoundCreateInfo3. Every holder's constructor sets
 * strings to empty text and arrays and maps to empty instances, and leaves model references null.
 */
package com.quarevo.services.loose.cpdcore._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2015-07/DataManagement")
public interface DataManagement {
    /**
     * The two wire names follow the parameter order, so renaming or reordering a parameter without
     * changing its name here would misalign them.
     */
    @InputParam(names = {"productName", "productNameSpace"})
    public VariantCriteriaResponse getProductConfigurations(String productName, String productNameSpace);

    /**
     * Returns a response type from the 2011_06 package instead of one declared here, so the shape
     * of that class governs the result.
     */
    @InputParam(names = "featureInfos")
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(
            DesignFeatureInfo[] featureInfos);

    @InputParam(names = "subsetInfos")
    public CreateOrUpdateDesignSubsetResponse createOrUpdateDesignSubsets(
            DesignSubsetsInfo[] subsetInfos);

    /**
     * variantCriteria starts as an empty array, so a response with no matches reads as zero
     * entries rather than null. serviceData stays null until it is assigned.
     */
    class VariantCriteriaResponse {
        public ModelObject[] variantCriteria = new ModelObject[0];
        public ServiceData serviceData;
    }

    /**
     * Describes one extra object. boType names its type, attrInfo maps attribute names to value
     * arrays, and subObjects maps a key to nested CompoundCreateInfo3 entries.
     */
    class AuxiliaryObjectInfo3 {
        public AuxiliaryObjectInfo3() {
            this.boType = "";
            this.object = null;
            this.attrInfo = new HashMap();
            this.subObjects = new HashMap();
        }

        public String boType;
        public ModelObject object;
        public Map<String, String[]> attrInfo;
        public Map<String, CompoundCreateInfo3[]> subObjects;
    }

    /**
     * compoundInfo refers back to CompoundCreateInfo3, so create data can nest to any depth. Code
     * that walks it must stop at an empty map, which is the default.
     */
    class CompoundCreateInfo3 {
        public CompoundCreateInfo3() {
            this.boType = "";
            this.attrInfo = new HashMap();
            this.compoundInfo = new HashMap();
        }

        public String boType;
        public Map<String, String[]> attrInfo;
        public Map<String, CompoundCreateInfo3[]> compoundInfo;
    }

    class DesignFeatureConnectionInfo {
        public DesignFeatureConnectionInfo() {
            this.clientId = "";
            this.designElement = null;
            this.csId = "";
            this.attrInfo = new HashMap();
        }

        public String clientId;
        public ModelObject designElement;
        public String csId;
        public Map<String, String[]> attrInfo;
    }

    /**
     * One feature to create or update. transform and boundingBox default to empty arrays, so a
     * caller that sets neither sends no values. feature and the four dataset references stay null
     * unless assigned.
     */
    class DesignFeatureInfo {
        public DesignFeatureInfo() {
            this.clientId = "";
            this.feature = null;
            this.boType = "";
            this.modelObject = null;
            this.transform = new double[0];
            this.boundingBox = new double[0];
            this.attrInfo = new HashMap();
            this.connectedInfo = new DesignFeatureConnectionInfo[0];
            this.directModelDataset = null;
            this.trueshapeDataset = null;
            this.associatedDataset = null;
            this.thumbnailDataset = null;
            this.auxiliaryObjects = new HashMap();
        }

        public String clientId;
        public ModelObject feature;
        public String boType;
        public ModelObject modelObject;
        public double[] transform;
        public double[] boundingBox;
        public Map<String, String[]> attrInfo;
        public DesignFeatureConnectionInfo[] connectedInfo;
        public boolean mergeConnected;
        public ModelObject directModelDataset;
        public ModelObject trueshapeDataset;
        public ModelObject associatedDataset;
        public ModelObject thumbnailDataset;
        /**
         * The constructor assigns neither guard field, so the flag defaults to false and
         * objLastModifiedDateGuard to null.
         */
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo3[]> auxiliaryObjects;
    }

    /**
     * Result entry for one subset. Its three maps are keyed by ModelObject, so HashMap lookups
     * depend on how ModelObject defines equals and hashCode.
     */
    class DesignSubsetsData {
        public DesignSubsetsData() {
            this.clientID = "";
            this.subsetElement = null;
            this.subsetInstance = null;
            this.dseCsID = "";
            this.subordinateMap = new HashMap();
            this.csIDMap = new HashMap();
            this.appendedSourceElementList = new ModelObject[0];
            this.removedSourceElementList = new ModelObject[0];
            this.contentObjInfoInContextMap = new HashMap();
        }

        public String clientID;
        public ModelObject subsetElement;
        public ModelObject subsetInstance;
        public String dseCsID;
        public Map<ModelObject, ModelObject> subordinateMap;
        public Map<ModelObject, String> csIDMap;
        public ModelObject[] appendedSourceElementList;
        public ModelObject[] removedSourceElementList;
        public Map<ModelObject, ModelObject> contentObjInfoInContextMap;
    }

    /**
     * Request entry for one subset. Unlike DesignFeatureInfo it has no connection list or bounding
     * box. Instead it adds source-element arrays for apply, append, remove and subordinate, plus
     * replaceSourceElements keyed by string.
     */
    class DesignSubsetsInfo {
        public DesignSubsetsInfo() {
            this.clientId = "";
            this.element = null;
            this.boType = "";
            this.modelObject = null;
            this.viewType = "";
            this.sourceModel = null;
            this.transform = new double[0];
            this.attrInfo = new HashMap();
            this.applyTargetPropertiesToElements = new ModelObject[0];
            this.appendSourceElements = new ModelObject[0];
            this.removeSourceElements = new ModelObject[0];
            this.subordinateSourceElements = new ModelObject[0];
            this.subset = null;
            this.replaceSourceElements = new HashMap();
            this.auxiliaryObjects = new HashMap();
        }

        public String clientId;
        public ModelObject element;
        public String boType;
        public ModelObject modelObject;
        public String viewType;
        public ModelObject sourceModel;
        public double[] transform;
        public Map<String, String[]> attrInfo;
        public ModelObject[] applyTargetPropertiesToElements;
        public ModelObject[] appendSourceElements;
        public ModelObject[] removeSourceElements;
        /**
         * The constructor never sets updateRecipeForAppendsAndRemoves or
         * removeChildrenAutomatically, so both read as false until assigned.
         */
        public boolean updateRecipeForAppendsAndRemoves;
        public ModelObject[] subordinateSourceElements;
        public ModelObject subset;
        public boolean removeChildrenAutomatically;
        public Map<String, ModelObject> replaceSourceElements;
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo3[]> auxiliaryObjects;
    }

    /**
     * dseData starts empty, so callers can iterate it without a null check. serviceData is left
     * null.
     */
    class CreateOrUpdateDesignSubsetResponse {
        public CreateOrUpdateDesignSubsetResponse() {
            this.dseData = new DesignSubsetsData[0];
        }

        public DesignSubsetsData[] dseData;
        public ServiceData serviceData;
    }
}
