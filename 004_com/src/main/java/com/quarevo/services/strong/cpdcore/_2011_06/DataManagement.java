/*
 * Declares a service contract as a Java interface with eight operations. Each takes an array or a
 * wrapper of plain data-holder classes and returns a response class carrying a ServiceData field.
 * The nested classes hold only public fields with defaults, so a caller builds a request by
 * allocating an info object and overwriting the fields it needs. Most element inputs share the
 * same parts: a clientId string, attribute maps from names to string arrays, a guard flag paired
 * with a Calendar, and a string-keyed map of AuxiliaryObjectInfo arrays. Nested creates use the
 * recursive CompoundCreateInfo tree.
 */
package com.quarevo.services.strong.cpdcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Cpd0DesignControlElement;
import com.teamcenter.soa.client.model.strong.Cpd0DesignElement;
import com.teamcenter.soa.client.model.strong.Cpd0DesignFeature;
import com.teamcenter.soa.client.model.strong.Cpd0DesignModelElement;
import com.teamcenter.soa.client.model.strong.Cpd0DesignSubsetElement;
import com.teamcenter.soa.client.model.strong.Cpd0DesignSubsetInstance;
import com.teamcenter.soa.client.model.strong.Cpd0ShapeDesign;
import com.teamcenter.soa.client.model.strong.Cpd0ShapeDesignRevision;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Folder;
import com.teamcenter.soa.client.model.strong.Mdl0CopyStableRelation;
import com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement;
import com.teamcenter.soa.client.model.strong.Mdl0SubsetDefinition;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.StoredOptionSet;
import com.teamcenter.soa.client.model.strong.VariantRule;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The namespace string applies to this interface. The sibling interfaces in this package use the
 * same prefix with their own last segment.
 */
@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2011-06/DataManagement")
public interface DataManagement {

    /**
     * Marked deprecated, so callers compiling against it get a warning. InputParam lists one name
     * per parameter in declaration order, here only elementInfos. Its response is the only one
     * with a top-level ModelObject-to-String csIdMap.
     */
    @Deprecated
    @InputParam (names={"elementInfos"})
    CreateOrUpdateDesignControlElementsResponse  createOrUpdateDesignControlElements(DesignControlElementsInfo[] elementInfos);

    /**
     * A recursive create description: compoundInfo maps a key to an array of further
     * CompoundCreateInfo, forming a tree that ends wherever that map is empty. Construction
     * allocates only empty maps and never a child instance, so building one cannot recurse. A
     * caller adds children explicitly; for example, putting key with a one-element array under
     * compoundInfo gives a single child under key.
     */
    public static class CompoundCreateInfo {
        public String                       boType = "";
        /**
         * Each attribute name maps to an array of strings, so one name can carry several values.
         * For lookups, a key mapped to an empty array differs from an absent key, since get
         * returns the empty array in the first case and null in the second.
         */
        public Map<String,String[]>         attrInfo = new HashMap<String,String[]>();
        public Map<String,CompoundCreateInfo[]>  compoundInfo = new HashMap<String,CompoundCreateInfo[]>();
    }

    /**
     * Wraps a create tree together with a Folder. createInfo is allocated eagerly, so callers can
     * fill its maps without a null check, while folder stays null unless set.
     */
    public static class CompoundCreateInput {
        public CompoundCreateInfo  createInfo = new CompoundCreateInfo();
     
        
        public Folder              folder = null;
    }

    /**
     * Pairs a design object with its revision; both default to null. It is the value type of the
     * shapeDesigns maps in three responses and of shapeOverrideDesigns in one.
     */
    public static class NewShapeDesignData {
        public Cpd0ShapeDesign          shapeDesign = null;
        public Cpd0ShapeDesignRevision  shapeDesignRevsion = null;
    }

    /**
     * Entry type for the four separate add, remove, replace and delete arrays of
     * DesignControlElementsInfo. Each array starts empty, so only arrays a caller fills carry
     * entries.
     */
    public static class ControlModelInfo {
        public String               clientId = "";
        public String               csId = "";
        public POM_object           secondaryObject = null;
        public Map<String,String[]> attrInfo = new HashMap<String,String[]>();
    }

    /**
     * Entry type for the auxiliaryObjects maps of seven info classes in this interface. object
     * defaults to null and boType to empty, and subObjects reuses the CompoundCreateInfo tree, so
     * each entry can carry its own nested creates.
     */
    public static class  AuxiliaryObjectInfo {
        public String                   boType = "";
        public ModelObject              object = null;
        public Map<String,String[]>     attrInfo = new HashMap<String,String[]>();
        public Map<String, CompoundCreateInfo[]> subObjects = new HashMap<String, CompoundCreateInfo[]>();
    }

    /**
     * Input for the deprecated operation. element and modelObject default to null, but
     * compoundCreateInput is allocated, so a fresh instance always carries an empty create tree
     * rather than none. transform and boundingBox are zero-length arrays by default, and this type
     * fixes no length for them.
     */
    public static class DesignControlElementsInfo {
        public String                       clientId = "";
        public Cpd0DesignControlElement     element = null;
        public String                       boType = "";
        public WorkspaceObject              modelObject = null;
        public CompoundCreateInput            compoundCreateInput = new CompoundCreateInput();
        public double[]                     transform = new double[0];
        public double[]                     boundingBox = new double[0];
        public Map<String,String[]>         attrInfo = new HashMap<String,String[]>();
        public ControlModelInfo[]           addControlledElements = new ControlModelInfo[0];
        public ControlModelInfo[]           removeControlledElements = new ControlModelInfo[0];
        public ControlModelInfo[]           replaceControlledElements = new ControlModelInfo[0];
        public ControlModelInfo[]           deleteControlledElements = new ControlModelInfo[0];
        public Dataset                      directModelDataset = null;
        public Dataset                      trueshapeDataset = null;
        /**
         * The guard flag defaults to false and its Calendar to null. The type does not tie them
         * together, so setting the flag leaves the date null unless it is assigned separately.
         */
        public boolean                      guardObjLastModifiedDate;
        public Calendar                     objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
    }


    /**
     * clientIDMap is keyed by String, csIdMap by ModelObject, and shapeDesigns by positioned
     * element. The two object-keyed HashMaps rely on the keys' equals and hashCode for lookups.
     * serviceData has no initializer and is null on a fresh instance.
     */
    public static class CreateOrUpdateDesignControlElementsResponse {
        public Map<String,ModelObject>              clientIDMap = new HashMap<String,ModelObject>();
        public Map<Mdl0PositionedModelElement,NewShapeDesignData> shapeDesigns = new HashMap<Mdl0PositionedModelElement,NewShapeDesignData>();
        public Map<ModelObject,String>             csIdMap = new HashMap<ModelObject,String>();
        public ServiceData                          serviceData;
    }


    /**
     * Uses the same InputParam name, substituteInfos, as substituteAsReuseDesignElement, but takes
     * a different element array type.
     */
    @InputParam (names={"substituteInfos"})
    SubstituteAsShapeDesignElementResponse  substituteAsShapeDesignElement(ShapeDesignElementInfo[] substituteInfos);
      
        
    /**
     * Has the same fields as DesignControlElementsInfo, except that element is a Cpd0DesignElement
     * and the four ControlModelInfo arrays are absent. It is also the shape entry type of
     * CreateOrUpdateDesignElementsInfo.
     */
    public static class ShapeDesignElementInfo {
        public String                           clientId = "";
        public Cpd0DesignElement                element = null;
        public String                           boType = "";
        public WorkspaceObject                  modelObject = null;
        public CompoundCreateInput              compoundCreateInput = new CompoundCreateInput();
        public double[]                            transform = new double[0];
        public Dataset                          directModelDataset = null;
        public Dataset                          trueshapeDataset = null;
        public double[]                            boundingBox = new double[0];
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
        public boolean                          guardObjLastModifiedDate;
        public Calendar                         objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
    }

    /**
     * Matches the control-element response without its csIdMap.
     */
    public static class SubstituteAsShapeDesignElementResponse {
        public Map<String,ModelObject>           clientIDMap = new HashMap<String,ModelObject>();
        public Map<Mdl0PositionedModelElement,NewShapeDesignData> shapeDesigns = new HashMap<Mdl0PositionedModelElement,NewShapeDesignData>();
        public ServiceData                          serviceData;
    }

    @InputParam (names={"substituteInfos"})
    SubstituteAsReuseDesignElementResponse  substituteAsReuseDesignElement(ReuseDesignElementInfo[] substituteInfos);
        

    /**
     * Carries two independent guard pairs: guardLastModifiedDate with lastModifiedDateGuard, and
     * guardObjLastModifiedDate with objLastModifiedDateGuard. Each pair starts as a false flag
     * with a null Calendar. revRule, variantRule and sos default to null and bomView to empty.
     * levelsOfSubordinatesToReturn starts at 0. geometryOverrideShapeCreateInput is allocated with
     * its own empty create tree even when no override is filled in.
     */
    public static class ReuseDesignElementInfo {
        public String                           clientId = "";
        public Cpd0DesignElement                element = null;
        public String                           boType = "";
        public WorkspaceObject                  modelObject = null;
        public ModelObject                      sourceObject = null;
        public RevisionRule                     revRule = null;
        public String                           bomView = "";
        public VariantRule                      variantRule = null;
        public StoredOptionSet                  sos = null;
        public boolean                          updateSubordinates;
        public boolean                          guardLastModifiedDate;
        public Calendar                         lastModifiedDateGuard;
        public double[]                            transform = new double[0];
        public Dataset                          directModelDataset = null;
        public double[]                            boundingBox = new double[0];
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
        public int                              levelsOfSubordinatesToReturn;
        public CompoundCreateInput                geometryOverrideShapeCreateInput = new CompoundCreateInput();
        public boolean                          guardObjLastModifiedDate;
        public Calendar                         objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
    }

    /**
     * Returns only clientIDMap and serviceData, with no shapeDesigns map, unlike the shape
     * substitution response.
     */
    public static class SubstituteAsReuseDesignElementResponse {
        public Map<String,ModelObject>           clientIDMap = new HashMap<String,ModelObject>();
        public ServiceData                          serviceData;
    }

    /**
     * Takes a single wrapper instead of an array, so one call can mix four element kinds.
     */
    @InputParam (names={"input"})
    CreateOrUpdateDesignElementsResponse  createOrUpdateDesignElements(CreateOrUpdateDesignElementsInfo input);
    /**
     * Each of the four arrays starts empty, so a caller fills only the kinds it sends, and a
     * default instance sends none.
     */
    public static class CreateOrUpdateDesignElementsInfo {
        public ShapeDesignElementInfo[]             shapeDesignElements = new ShapeDesignElementInfo[0];
        public ReuseDesignElementInfo[]             reuseDesignElements = new ReuseDesignElementInfo[0];
        public PromissoryDesignElementInfo[]        promissoryDesignElements = new PromissoryDesignElementInfo[0];
        public SubordinateDesignElementInfo[]       subordinateDesignElements = new SubordinateDesignElementInfo[0];
    }

    /**
     * Lacks the boType and modelObject fields that the shape, reuse and promissory inputs have. It
     * shares geometryOverrideShapeCreateInput, allocated by default, with ReuseDesignElementInfo.
     */
    public static class SubordinateDesignElementInfo {
        public String                           clientId = "";
        public Cpd0DesignElement                element = null;
        public double[]                            transform = new double[0];
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
        public CompoundCreateInput                geometryOverrideShapeCreateInput = new CompoundCreateInput();
        public Dataset                          directModelDataset = null;
        public double[]                            boundingBox = new double[0];
        public boolean                          guardObjLastModifiedDate;
        public Calendar                         objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
    }

    /**
     * The smallest element input here: it has no transform, datasets or create input, only
     * bounding box, attributes, the guard pair and auxiliary objects.
     */
    public static class PromissoryDesignElementInfo {
        public String                           clientId = "";
        public Cpd0DesignElement                element = null;
        public String                           boType = "";
        public WorkspaceObject                  modelObject = null;
        public double[]                            boundingBox = new double[0];
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
        public boolean                          guardObjLastModifiedDate;
        public Calendar                         objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
   }

    /**
     * Adds subordinateElements, which maps one object to an array of objects, plus
     * shapeOverrideDesigns and unmappedEffectivityEncountered. That last array is empty rather
     * than null by default.
     */
    public static class CreateOrUpdateDesignElementsResponse {
        public Map<String,ModelObject>              clientIDMap = new HashMap<String,ModelObject>();
        public Map<ModelObject, ModelObject[]>      subordinateElements = new HashMap<ModelObject,ModelObject[]>();
        public Map<Mdl0PositionedModelElement,NewShapeDesignData> shapeDesigns = new HashMap<Mdl0PositionedModelElement,NewShapeDesignData>();
        public Map<Mdl0PositionedModelElement,NewShapeDesignData> shapeOverrideDesigns = new HashMap<Mdl0PositionedModelElement,NewShapeDesignData>();
        public Cpd0DesignElement[]                  unmappedEffectivityEncountered = new Cpd0DesignElement[0];
        public ServiceData                          serviceData;
    }
        
    /**
     * Entry type of DesignFeatureInfo.connectedInfo. It carries its own clientId and csId strings
     * alongside the designElement reference.
     */
    public static class DesignFeatureConnectionInfo {
        public String                           clientId = "";
        public Cpd0DesignModelElement           designElement = null;
        public String                           csId = "";
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
    }


    /**
     * mergeConnected defaults to false and connectedInfo starts empty, so a fresh instance lists
     * no connections.
     */
    public static class DesignFeatureInfo {
        public String                           clientId = "";
        public Cpd0DesignFeature                feature = null;
        public String                           boType = "";
        public WorkspaceObject                  modelObject = null;
        public double[]                            transform = new double[0];
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
        public DesignFeatureConnectionInfo[]    connectedInfo = new DesignFeatureConnectionInfo[0];
        public boolean                          mergeConnected;
        public Dataset                          directModelDataset = null;
        public Dataset                          trueshapeDataset = null;
        public boolean                          guardObjLastModifiedDate;
        public Calendar                         objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
    }

    @InputParam (names={"featureInfos"})
    CreateOrUpdateDesignFeaturesResponse  createOrUpdateDesignFeatures(DesignFeatureInfo[] featureInfos);
        

    /**
     * connectionIDMap maps String to String. It is kept apart from clientIDMap, which maps String
     * to objects.
     */
    public static class CreateOrUpdateDesignFeaturesResponse {
        public Map<String,ModelObject>              clientIDMap = new HashMap<String,ModelObject>();
        public Map<String,String>                   connectionIDMap = new HashMap<String,String>();
        public ServiceData                          serviceData;
    }

    @InputParam (names={"subsetInfos"})
    CreateOrUpdateDesignSubsetElementsResponse  createOrUpdateDesignSubsetElements(DesignSubsetElementInfo[] subsetInfos);

    /**
     * Holds three Mdl0PositionedModelElement arrays (append, remove and subordinate) plus
     * replaceSourceElements keyed by String; all four start empty. Both boolean options default to
     * false, and subset and sourceModel default to null.
     */
    public static class DesignSubsetElementInfo {
        public String                           clientId = "";
        public Cpd0DesignSubsetElement          element = null;
        public String                           boType = "";
        public WorkspaceObject                  modelObject = null;
        public String                           viewType = "";
        public WorkspaceObject                  sourceModel = null;
        public double[]                            transform = new double[0];
        public Map<String,String[]>             attrInfo = new HashMap<String,String[]>();
        public Mdl0PositionedModelElement[]     appendSourceElements = new Mdl0PositionedModelElement[0];
        public Mdl0PositionedModelElement[]     removeSourceElements = new Mdl0PositionedModelElement[0];
        public boolean                          updateRecipeForAppendsAndRemoves;
        public Mdl0PositionedModelElement[]     subordinateSourceElements = new Mdl0PositionedModelElement[0];
        public Mdl0SubsetDefinition             subset = null;
        public boolean                          removeChildrenAutomatically;
        public Map<String,ModelObject>          replaceSourceElements = new HashMap<String,ModelObject>();
        public boolean                          guardObjLastModifiedDate;
        public Calendar                         objLastModifiedDateGuard;
        public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>();
    }

    /**
     * A per-element result. subordinateMap maps objects to objects and csIDMap maps objects to
     * strings; both are HashMaps whose lookups rely on the keys' equals and hashCode. The appended
     * and removed lists start as empty arrays.
     */
    public static class DesignSubsetElementData {
        public String                               clientID = "";
        public Cpd0DesignSubsetElement              subsetElement = null;
        public Cpd0DesignSubsetInstance             subsetInstance = null;
        public String                               dseCsID = "";
        public Map<ModelObject,ModelObject>         subordinateMap = new HashMap<ModelObject,ModelObject>();
        public Map<ModelObject,String>              csIDMap = new HashMap<ModelObject,String>();
        public Mdl0PositionedModelElement[] appendedSourceElementList = new Mdl0PositionedModelElement[0];
        public Mdl0PositionedModelElement[] removedSourceElementList = new Mdl0PositionedModelElement[0];
    }

    /**
     * Returns its results as an array of DesignSubsetElementData, while the other create responses
     * here use a clientIDMap.
     */
    public static class CreateOrUpdateDesignSubsetElementsResponse {
        public DesignSubsetElementData[]            dseData = new DesignSubsetElementData[0];
        public ServiceData                          serviceData;
    }

    /**
     * The primary and secondary queries take the same ConfigurationContext and RelatedObjectInput
     * array and return the same response type. InputParam lists both names in parameter order.
     */
    @InputParam (names={"configurationContext", "inputObjects"})
    RelatedObjectsResponse  queryRelatedPrimaryObjects(ConfigurationContext configurationContext,
			RelatedObjectInput[] inputObjects);
        
    @InputParam (names={"configurationContext", "inputObjects"})
    RelatedObjectsResponse  queryRelatedSecondaryObjects(ConfigurationContext configurationContext,
			RelatedObjectInput[] inputObjects);

    /**
     * Pairs one source object with an array of relation filters, which is empty by default.
     */
    public static class RelatedObjectInput {
        public ModelObject                  sourceObject = null;
        public RelatedObjectFilter[]        filters = new RelatedObjectFilter[0];
    }

    /**
     * The middle level of a three-level filter: inputs hold these, and each of these holds
     * RelationAttributeFilter entries with typed values.
     */
    public static class RelatedObjectFilter {
        public String                       relationTypeName = "";
        public RelationAttributeFilter[]    filters = new RelationAttributeFilter[0];
        public String                       otherSideObjectTypeName = "";
    }

    /**
     * attributeType is a string, while the values are split across typed arrays; nothing in this
     * type links the string to the array that is read.
     */
    public static class RelationAttributeFilter {
        public String                       attributeName = "";
        public String                       attributeType = "";
        public RelationAttributeValues      attributeValues = new RelationAttributeValues();
    }

    public static class RelatedObjectsResponse {
        public RelatedObjectOutput[]        outputObjects = new RelatedObjectOutput[0];
        public ServiceData                  serviceData;
    }

    /**
     * Pairs a sourceObject with RelationInfo entries, each holding an otherSideObject and a
     * relationObject.
     */
    public static class RelatedObjectOutput {
        public ModelObject                  sourceObject = null;
        public RelationInfo[]               relationInfos = new RelationInfo[0];
    }

    public static class RelationInfo {
        public ModelObject                  otherSideObject = null;
        public Mdl0CopyStableRelation       relationObject = null;
    }

    /**
     * Holds one array per value kind: boolean, int, String, double, Calendar and ModelObject. All
     * six start empty, so a filter sets only the kind it uses.
     */
    public static class RelationAttributeValues {
        public boolean[]                    booleanValues = new boolean[0];
        public int[]                        integerValues = new int[0];
        public String[]                     stringValues = new String[0];
        public double[]                        doubleValues = new double[0];
        public Calendar[]                   dateValues = new Calendar[0];
        public ModelObject[]                tagValues = new ModelObject[0];
    }
}
