/*
 * Declares four create-or-update operations bound to the 2014-10 DataManagement XML namespace,
 * together with the input and output classes they exchange. Each class is a holder of public
 * fields. Strings default to empty, arrays to zero length and maps to empty HashMaps, while
 * ModelObject, Calendar and ServiceData fields stay null and booleans start false. Most
 * design-element inputs carry a clientId, a target object, a boType string, an attrInfo map of
 * string arrays and a guard flag paired with a Calendar. The classes nest one another and reuse
 * several 2011_06 types.
 */
package com.quarevo.services.loose.cpdcore._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2014-10/DataManagement")
public abstract interface DataManagement
{
    /**
     * Takes one CreateOrUpdateDesignElementsInfo that bundles four kinds of element input, and
     * returns the 2011_06 response type, so its results keep that older shape.
     */
    @InputParam(names={"input"})
    public abstract com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements(CreateOrUpdateDesignElementsInfo input);

    @InputParam(names={"featureInfos"})
    public abstract com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(DesignFeatureInfo[] featureInfos);

    /**
     * Input and output are both the "2" variants declared below, and results come back as
     * DesignSubsetElementData2 entries in dseData.
     */
    @InputParam(names={"subsetInfos"})
    public abstract CreateOrUpdateDesignSubsetElementsResponse2 createOrUpdateDesignSubsetElements2(DesignSubsetElementInfo2[] subsetInfos);

    /**
     * Unlike the operations that take arrays, this one takes a single
     * ModelToModelInstantiationInfo, which in turn holds arrays of entries.
     */
    @InputParam(names={"instantiationInfo"})
    public abstract ModelToModelInstantiationResponse createOrUpdateModelToModelInstantiation(ModelToModelInstantiationInfo instantiationInfo);

    /**
     * Describes one auxiliary object by boType, an object reference that stays null unless set,
     * and attribute values. subObjects maps a string key to arrays of CompoundCreateInfo2 trees.
     */
    public static class AuxiliaryObjectInfo2
    {
        public String boType = "";
        public ModelObject object = null;
        public Map<String, String[]> attrInfo = new HashMap();
        public Map<String, DataManagement.CompoundCreateInfo2[]> subObjects = new HashMap();
    }

    /**
     * Recursive: compoundInfo maps a string key to more CompoundCreateInfo2 entries, so one
     * instance can root a tree of nested entries whose leaves simply keep an empty map.
     */
    public static class CompoundCreateInfo2
    {
        public String boType = "";
        public Map<String, String[]> attrInfo = new HashMap();
        public Map<String, CompoundCreateInfo2[]> compoundInfo = new HashMap();
    }

    /**
     * Each of the four arrays defaults to length zero, so a caller can fill only the kinds it
     * needs and leave the rest empty rather than null.
     */
    public static class CreateOrUpdateDesignElementsInfo
    {
        public DataManagement.ShapeDesignElementInfo[] shapeDesignElementInfo = new ShapeDesignElementInfo[0];
        public DataManagement.ReuseDesignElementInfo[] reuseDesignElementInfo = new ReuseDesignElementInfo[0];
        public DataManagement.PromissoryDesignElementInfo[] promissoryDesignElementInfo = new PromissoryDesignElementInfo[0];
        public DataManagement.SubordinateDesignElementInfo[] subordinateDesignElementInfo = new SubordinateDesignElementInfo[0];
    }

    public static class CreateOrUpdateDesignSubsetElementsResponse2
    {
        public ServiceData serviceData;
        public DataManagement.DesignSubsetElementData2[] dseData = new DesignSubsetElementData2[0];
    }

    /**
     * One connection of a design feature to a design element, identified by its own clientId and a
     * csId string. These are held in DesignFeatureInfo.connectedInfo.
     */
    public static class DesignFeatureConnectionInfo
    {
        public String clientId = "";

        public ModelObject designElement = null;

        public String csId = "";
        public Map<String, String[]> attrInfo = new HashMap();
    }

    public static class DesignFeatureInfo
    {
        public String clientId = "";

        public ModelObject feature = null;

        public String boType = "";

        public ModelObject modelObject = null;

        /**
         * Both arrays start empty, and the class fixes no length for either.
         */
        public double[] transform = new double[0];

        public double[] boundingBox = new double[0];

        public Map<String, String[]> attrInfo = new HashMap();
        public DataManagement.DesignFeatureConnectionInfo[] connectedInfo = new DesignFeatureConnectionInfo[0];
        public boolean mergeConnected;
        public ModelObject directModelDataset = null;
        public ModelObject trueshapeDataset = null;
        /**
         * The guard flag and the Calendar form a pair: the flag starts false and the Calendar is
         * null until set.
         */
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, DataManagement.AuxiliaryObjectInfo2[]> auxiliaryObjects = new HashMap();
    }

    /**
     * Output counterpart of DesignSubsetElementInfo2. Note the spelling clientID here against
     * clientId in the inputs, and appendedSourceElementList and removedSourceElementList against
     * the input's appendSourceElements and removeSourceElements.
     */
    public static class DesignSubsetElementData2
    {
        public String clientID = "";
        public ModelObject subsetElement = null;
        public ModelObject subsetInstance = null;
        public String dseCsID = "";
        /**
         * Both maps are keyed by ModelObject. subordinateMap pairs objects with objects, and
         * csIDMap pairs each object with a string, in the same shape as csIdMap in the 2012_06
         * output.
         */
        public Map<ModelObject, ModelObject> subordinateMap = new HashMap();
        public Map<ModelObject, String> csIDMap = new HashMap();
        public ModelObject[] appendedSourceElementList = new ModelObject[0];
        public ModelObject[] removedSourceElementList = new ModelObject[0];
    }

    public static class DesignSubsetElementInfo2
    {
        public String clientId = "";

        public ModelObject element = null;

        public String boType = "";

        public ModelObject modelObject = null;

        public String viewType = "";

        public ModelObject sourceModel = null;

        public double[] transform = new double[0];

        public Map<String, String[]> attrInfo = new HashMap();
        public ModelObject[] appendSourceElements = new ModelObject[0];
        public ModelObject[] removeSourceElements = new ModelObject[0];
        /**
         * The three booleans in this class, updateRecipeForAppendsAndRemoves,
         * removeChildrenAutomatically and guardObjLastModifiedDate, are independent and all
         * default to false.
         */
        public boolean updateRecipeForAppendsAndRemoves;
        public ModelObject[] subordinateSourceElements = new ModelObject[0];
        public ModelObject subset = null;
        public boolean removeChildrenAutomatically;
        /**
         * Unlike the append and remove arrays, replacements are keyed by a string, with each key
         * naming one ModelObject.
         */
        public Map<String, ModelObject> replaceSourceElements = new HashMap();
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, DataManagement.AuxiliaryObjectInfo2[]> auxiliaryObjects = new HashMap();
    }

    /**
     * One result entry of the instantiation response, carrying its own clientIDMap from string ids
     * to objects.
     */
    public static class InstantiatedObjectsData
    {
        public Map<String, ModelObject> clientIDMap = new HashMap();
        public ModelObject modelReuse = null;
        public ModelObject[] includeSourceElementList = new ModelObject[0];
        public ModelObject[] updatedObjectsList = new ModelObject[0];
    }

    /**
     * SourceModelInfo and ReuseModelMiscInfo both start as fresh instances. auxObjectInfo holds
     * one 2011_06 AuxiliaryObjectInfo rather than the map of AuxiliaryObjectInfo2 arrays used by
     * the element inputs.
     */
    public static class InstantiationObjectInfo
    {
        public String boType = "";
        public SourceModelInfo sourceModelData = new SourceModelInfo();
        public ModelObject targetModel = null;
        public ReuseModelMiscInfo miscInfo = new ReuseModelMiscInfo();
        public Map<String, String[]> attrInfo = new HashMap();
        public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.AuxiliaryObjectInfo auxObjectInfo = new com.quarevo.services.loose.cpdcore._2011_06.DataManagement.AuxiliaryObjectInfo();
    }

    /**
     * The single clientId belongs to the whole request, while objInfo and updateInfo list
     * InstantiationObjectInfo and UpdateInstantiationContentInfo entries; both arrays default to
     * empty.
     */
    public static class ModelToModelInstantiationInfo
    {
        public String clientId = "";

        public DataManagement.InstantiationObjectInfo[] objInfo = new InstantiationObjectInfo[0];

        public DataManagement.UpdateInstantiationContentInfo[] updateInfo = new UpdateInstantiationContentInfo[0];
    }

    public static class ModelToModelInstantiationResponse
    {
        public ServiceData serviceData;
        public DataManagement.InstantiatedObjectsData[] instantiatedObjects = new InstantiatedObjectsData[0];
    }

    public static class PromissoryDesignElementInfo
    {
        public String clientId = "";

        public ModelObject element = null;

        public String boType = "";

        public ModelObject modelObject = null;

        public double[] boundingBox = new double[0];
        public Map<String, String[]> attrInfo = new HashMap();
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, DataManagement.AuxiliaryObjectInfo2[]> auxiliaryObjects = new HashMap();
    }

    public static class ReuseDesignElementInfo
    {
        public String clientId = "";

        public ModelObject element = null;

        public String boType = "";

        public ModelObject modelObject = null;
        public ModelObject sourceObject = null;
        public ModelObject revRule = null;
        public String bomView = "";
        public ModelObject variantRule = null;
        public ModelObject sos = null;
        public boolean updateSubordinates;
        /**
         * This class carries two separate guard pairs: guardLastModifiedDate with
         * lastModifiedDateGuard, and guardObjLastModifiedDate with objLastModifiedDateGuard. Each
         * pair defaults to false and null.
         */
        public boolean guardLastModifiedDate;
        public Calendar lastModifiedDateGuard;
        public double[] transform = new double[0];
        public ModelObject directModelDataset = null;
        public double[] boundingBox = new double[0];
        public Map<String, String[]> attrInfo = new HashMap();
        /**
         * levelsOfSubordinatesToReturn and removeOverride are ints that default to 0, and the
         * class states no range for either.
         */
        public int levelsOfSubordinatesToReturn; 
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, DataManagement.AuxiliaryObjectInfo2[]> auxiliaryObjects = new HashMap();
        public int removeOverride;
        /**
         * Starts as a fresh ShapeOverrideInfo, so it stays non-null until a caller replaces it.
         * SubordinateDesignElementInfo holds the same field.
         */
        public DataManagement.ShapeOverrideInfo shapeOverrideInput = new ShapeOverrideInfo();
    }

    public static class ReuseModelMiscInfo
    {
        /**
         * Named transforms in the plural, unlike the transform arrays elsewhere. The class is
         * shared by InstantiationObjectInfo and UpdateInstantiationContentInfo through their
         * miscInfo fields.
         */
        public double[] transforms = new double[0];
        public double[] boundingBox = new double[0];
        public ModelObject directModelDataset = null;
        public ModelObject trueshapeDataset = null;
    }

    public static class ShapeDesignElementInfo
    {
        public String clientId = "";

        public ModelObject element = null;

        public String boType = "";

        public ModelObject modelObject = null;

        /**
         * Embeds a 2011_06 CompoundCreateInput, initialised to a fresh instance, alongside this
         * file's own auxiliaryObjects map of AuxiliaryObjectInfo2 arrays.
         */
        public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CompoundCreateInput compoundCreateInput = new com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CompoundCreateInput();
        public double[] transform = new double[0];
        public ModelObject directModelDataset = null;
        public ModelObject trueshapeDataset = null;
        public double[] boundingBox = new double[0];
        public Map<String, String[]> attrInfo = new HashMap();
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, DataManagement.AuxiliaryObjectInfo2[]> auxiliaryObjects = new HashMap();
    }

    /**
     * Embedded in the reuse and subordinate element inputs. All four dataset references start
     * null, and boundingBox starts empty.
     */
    public static class ShapeOverrideInfo
    {
        public ModelObject thumbnailDataset = null;
        public ModelObject geometryOverrideDataset = null;
        public ModelObject directModelDataset = null;
        public ModelObject trueShapeDataset = null;
        public double[] boundingBox = new double[0];
        public Map<String, String[]> attrInfo = new HashMap();
    }

    /**
     * Used by InstantiationObjectInfo as sourceModelData and by UpdateInstantiationContentInfo as
     * sourceModel. Its three object references start null, and includeSourceElements starts empty.
     */
    public static class SourceModelInfo
    {
        public ModelObject sourceModel = null;
        public ModelObject configContext = null;
        public ModelObject subsetDefinition = null;
        public ModelObject[] includeSourceElements = new ModelObject[0];
    }

    /**
     * Lacks the boType and modelObject fields that every other element input in this file carries,
     * so element is its only reference to the target object.
     */
    public static class SubordinateDesignElementInfo
    {
        public String clientId = "";

        public ModelObject element = null;
        public double[] transform = new double[0];
        public Map<String, String[]> attrInfo = new HashMap();
        public ModelObject directModelDataset = null;
        public double[] boundingBox = new double[0];
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
        public Map<String, DataManagement.AuxiliaryObjectInfo2[]> auxiliaryObjects = new HashMap();
        public int removeOverride;
        public DataManagement.ShapeOverrideInfo shapeOverrideInput = new ShapeOverrideInfo();
    }

    public static class UpdateInstantiationContentInfo
    {
        public ModelObject modelReuse = null;
        public SourceModelInfo sourceModel = new SourceModelInfo();
        public Map<String, String[]> attrInfo = new HashMap();
        public ReuseModelMiscInfo miscInfo = new ReuseModelMiscInfo();
        /**
         * Named auxiliaryObjects, yet it holds one 2011_06 AuxiliaryObjectInfo rather than the map
         * of AuxiliaryObjectInfo2 arrays that same-named fields elsewhere use.
         */
        public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.AuxiliaryObjectInfo auxiliaryObjects = new com.quarevo.services.loose.cpdcore._2011_06.DataManagement.AuxiliaryObjectInfo();
    }
}
