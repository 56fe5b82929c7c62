package com.quarevo.services.loose.cpdcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/*******************************************************************************
 * This service provides operations that are used for the management of 
 * DesignElement and DesignFeature objects
 *******************************************************************************/
@XMLNamespace( "http://quarevo.com/Schemas/CpdCore/2011-06/DataManagement" )
public interface DataManagement
{
 /***
  * This structure captures the information needed to create a compound object
  */
  public class CompoundCreateInfo
  {
    /*** Specifies the type of Business Object to create */
    public String boType = "";
    /*** Specifies the information to initialize the created object with */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /**
     * Each key maps to an array of nested CompoundCreateInfo, so one create description can hold a
     * whole tree of companion objects. An empty map means nothing is nested. Code that walks this
     * field must handle any depth.
     */
    public Map<String, CompoundCreateInfo[]> compoundInfo = new HashMap<String, CompoundCreateInfo[]>(  );
  }

 /***
  * This structure captures information needed to create a compound object in the system
  */
  public class CompoundCreateInput
  {
    /*** Defines the attributes of the objects that should be created */
    public CompoundCreateInfo createInfo = new CompoundCreateInfo(  );
    /*** Specifies the folder to create the compound object in */
    public ModelObject folder = null;
  }

 /***
  * This structure holds a shape design and its revision
  */
  public class NewShapeDesignData
  {
    /*** Returns the newly created shape design object */
    public ModelObject shapeDesign = null;
    /*** Returns the ShapeDesignRevision associated with the shapeDesign */
    public ModelObject shapeDesignRevsion = null;
  }

 /***
  * This structure defines the input data for an auxiliary object managed together
  * with an element
  */
  public class AuxiliaryObjectInfo
  {
    /**
     * The type name of the auxiliary object. It defaults to an empty string, not null.
     */
    public String boType = "";
    /**
     * An existing auxiliary object. It is null by default.
     */
    public ModelObject object = null;
    /**
     * Each key maps to a String array, so one entry can carry several values. An empty map sets
     * nothing.
     */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /**
     * Uses the same recursive CompoundCreateInfo shape as CompoundCreateInfo.compoundInfo, so
     * objects below an auxiliary object are described the same way as companions of a compound
     * object. An empty map means there are no sub objects.
     */
    public Map<String, CompoundCreateInfo[]> subObjects = new HashMap<String, CompoundCreateInfo[]>(  );
  }

 /***
  * This structure defines the data for an element controlled by a design control element.
  */
  public class ControlModelInfo
  {
    /*** This is a client generated id that can be used to correlate this input to the Response */
    public String clientId = "";
    /*** The CS Stable id of the DesignElement object that is being controlled */
    public String csId = "";
    /*** the secondary object to associate with the newly created secondary. This is only valid during object creation, it is illegal to specify this field if the tag object is going to be updated. */
    public ModelObject secondaryObject = null;
    /*** Specifies the data that will be written into the primary and secondary objects */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
  }

 /***
  * This structure defines the return data for an attempt to create or update
  * multiple control elements.
  */
  public class CreateOrUpdateDesignControlElementsResponse
  {
    /*** Returns a map from a client specified id to the corresponding design control element object that was created or updated */
    public Map<String, ModelObject> clientIDMap = new HashMap<String, ModelObject>(  );
    /*** Returns a map from the control element to the new shape design generated for it */
    public Map<ModelObject, NewShapeDesignData> shapeDesigns = new HashMap<ModelObject, NewShapeDesignData>(  );
    /*** Returns a map from the control element objects to their newly assigned CsIds */
    public Map<ModelObject, String> csIdMap = new HashMap<ModelObject, String>(  );
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
  }

 /***
  * This structure defines the input data for a subordinate design element
  */
  public class SubordinateDesignElementInfo
  {
    /**
     * Echoed as a key of the response clientIDMap, which is a HashMap. If two inputs share a
     * clientId, only one of them can appear there.
     */
    public String clientId = "";
    /**
     * The subordinate design element. It is null by default.
     */
    public ModelObject element = null;
    /**
     * The sibling structures document 16 values in column-major order. For example, identity is
     * {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1}. The default is an empty array, not null, so a length
     * check is needed before indexing.
     */
    public double[] transform = new double[0];
    /**
     * Each key maps to a String array, so one entry can carry several values. An empty map sets
     * nothing.
     */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /**
     * Never null by default: it starts as a CompoundCreateInput with an empty boType, an empty
     * attrInfo and a null folder. ReuseDesignElementInfo has a field of the same name and type.
     */
    public CompoundCreateInput geometryOverrideShapeCreateInput = new CompoundCreateInput(  );
    /**
     * A DirectModel dataset reference. It is null by default.
     */
    public ModelObject directModelDataset = null;
    /**
     * The sibling structures document exactly 6 values: minX, minY, minZ, maxX, maxY, maxZ. For
     * example, a unit cube at the origin is {0,0,0, 1,1,1}. The default is an empty array.
     */
    public double[] boundingBox = new double[0];
    /**
     * A Java boolean field defaults to false, so the guard is off unless the caller sets it.
     */
    public boolean guardObjLastModifiedDate;
    /**
     * Only meaningful when guardObjLastModifiedDate is true. It stays null otherwise.
     */
    public Calendar objLastModifiedDateGuard = null;
    /**
     * Each key may carry several AuxiliaryObjectInfo entries. The sibling structures key this map
     * by CS asset id. An empty map means there are no auxiliary objects.
     */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines a connection between a design feature and a design element
  */
  public class DesignFeatureConnectionInfo
  {
    /**
     * Used to correlate this connection with the response. It defaults to an empty string.
     */
    public String clientId = "";
    /**
     * The design element at the other end of the connection. It is null by default.
     */
    public ModelObject designElement = null;
    /**
     * A CS stable id string, of the same kind as ControlModelInfo.csId. It defaults to empty.
     */
    public String csId = "";
    /**
     * Data for the connection, with several values allowed per key. An empty map sets nothing.
     */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
  }

 /***
  * This structure defines the input data for creation or update of a design feature
  */
  public class DesignFeatureInfo
  {
    /**
     * Echoed as a key of CreateOrUpdateDesignFeaturesResponse.clientIDMap, which holds one entry
     * per key. Keep ids unique within one call.
     */
    public String clientId = "";
    /**
     * An existing design feature. It is null by default.
     */
    public ModelObject feature = null;
    /**
     * The type name of the feature. It defaults to an empty string, not null.
     */
    public String boType = "";
    /**
     * A model object for the feature. It is null by default.
     */
    public ModelObject modelObject = null;
    /**
     * Expected to follow the same 16-value column-major layout documented for transforms elsewhere
     * in this file. It is empty by default.
     */
    public double[] transform = new double[0];
    /**
     * Several values are allowed per key. An empty map sets nothing.
     */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /**
     * Connections to design elements. An empty array, the default, describes a feature with no
     * connections.
     */
    public DesignFeatureConnectionInfo[] connectedInfo = new DesignFeatureConnectionInfo[0];
    /**
     * Defaults to false unless the caller sets it.
     */
    public boolean mergeConnected;
    /**
     * In ShapeDesignElementInfo a directModelDataset causes trueshapeDataset to be ignored. Keep
     * that pairing in mind when setting both here.
     */
    public ModelObject directModelDataset = null;
    /**
     * A TrueShape dataset reference. It is null by default.
     */
    public ModelObject trueshapeDataset = null;
    /**
     * Defaults to false, so the date guard is off unless the caller sets it.
     */
    public boolean guardObjLastModifiedDate;
    /**
     * Only meaningful when guardObjLastModifiedDate is true. It stays null otherwise.
     */
    public Calendar objLastModifiedDateGuard = null;
    /**
     * Each key may carry several AuxiliaryObjectInfo entries. An empty map means there are no
     * auxiliary objects.
     */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines the return data for an attempt to create or update
  * multiple design feature elements.
  */
  public class CreateOrUpdateDesignFeaturesResponse
  {
    /*** Returns a map from the client specified id to the corresponding design feature object that was created or updated */
    public Map<String, ModelObject> clientIDMap = new HashMap<String, ModelObject>(  );
    /*** returns information about the connections to design elements */
    public Map<String, String> connectionIDMap = new HashMap<String, String>(  );
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
  }

 /***
  * This structure defines the input data for a relation filter - to simplify the search
  */
  public class RelationAttributeValues
  {
    /*** All the possible Boolean values allowed */
    public boolean[] booleanValues = new boolean[0];
    /*** All the possible Integer values allowed */
    public int[] integerValues = new int[0];
    /*** All the possible String values allowed */
    public String[] stringValues = new String[0];
    /*** All the possible Double values allowed */
    public double[] doubleValues = new double[0];
    /*** All the Date/Time values allowed */
    public Calendar[] dateValues = new Calendar[0];
    /*** All the possible tag values allowed */
    public ModelObject[] tagValues = new ModelObject[0];
  }

 /***
  * This structure defines a filter on an attribute of the relations to select
  */
  public class RelationAttributeFilter
  {
    /*** The name of the relation attribute to filter on */
    public String attributeName = "";
    /*** The type of the attribute expected (string, double, tag, etc) */
    public String attributeType = "";
    /*** A structure containing the expected values allowed for the filter */
    public RelationAttributeValues attributeValues = new RelationAttributeValues(  );
  }

 /***
  * This structure defines a filter to use to select the relations and related
  * objects associated with a set of input objects
  */
  public class RelatedObjectFilter
  {
    /*** The type of Relation to use */
    public String relationTypeName = "";
    /**
     * Attribute filters applied to relations of relationTypeName. An empty array applies no
     * attribute filter.
     */
    public RelationAttributeFilter[] filters = new RelationAttributeFilter[0];
    /*** The boType of the related object for which this filter is applied. Empty string when applied to all objects related on the other side */
    public String otherSideObjectTypeName = "";
  }

 /***
  * This structure defines the input data for a query of the objects related
  * to a source object
  */
  public class RelatedObjectInput
  {
    /**
     * The object whose relations are queried. It comes back in the sourceObject field of the
     * matching RelatedObjectOutput.
     */
    public ModelObject sourceObject = null;
    /*** A list of filters to apply to the Relations and related objects produced as a result of this query */
    public RelatedObjectFilter[] filters = new RelatedObjectFilter[0];
  }

 /***
  * This structure defines a relation and the object on its other side
  */
  public class RelationInfo
  {
    /*** The other side of the relation that is used */
    public ModelObject otherSideObject = null;
    /*** The relation between the objects */
    public ModelObject relationObject = null;
  }

 /***
  * This structure defines the return data for a single source object of a
  * related object query.
  */
  public class RelatedObjectOutput
  {
    /*** The source object that is used for related object inquiry */
    public ModelObject sourceObject = null;
    /**
     * Each entry pairs a relation with the object on its other side. An empty array means no
     * relation passed the filters.
     */
    public RelationInfo[] relationInfos = new RelationInfo[0];
  }

 /***
  * This structure defines the return data for a query of existing objects
  */
  public class RelatedObjectsResponse
  {
    /**
     * Holds one RelatedObjectOutput per answered source. Match entries by their sourceObject
     * field, because the type does not tie their order to the input array.
     */
    public RelatedObjectOutput[] outputObjects = new RelatedObjectOutput[0];
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
  }

 /***
  * This structure defines the input data for creation or update of a promissory design element
  */
  public class PromissoryDesignElementInfo
  {
    /*** Defines the string values to place into the clientId field of the returned data */
    public String clientId = "";
    /*** Defines an existing DesignElement to update - rather than creating a new element */
    public ModelObject element = null;
    /*** Defines the BO type to use if an existing element is not provided */
    public String boType = "";
    /**
     * A model object for the promissory element. It is null by default.
     */
    public ModelObject modelObject = null;
    /*** Defines the bounding box of the ShapeModel. Its size should be exactly 6 values minX, minY, minZ, maxX, maxY, maxZ in the coordinate system of the ShapeModel. */
    public double[] boundingBox = new double[0];
    /*** Defines the data to map onto the properties of the objects. Enter the property name and the key of the asset property to set it to. */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /*** This element will only be written if the DesignControlElement LastModifiedDate still matches objLastModifiedGuard. If it does not, the element will be cached for later processing */
    public boolean guardObjLastModifiedDate;
    /**
     * Only meaningful when guardObjLastModifiedDate is true. It stays null otherwise.
     */
    public Calendar objLastModifiedDateGuard = null;
    /*** Passes information about all the Auxiliary objects that are managed by the reconciliation. Keys in the map are the CS asset id. */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines the result for a single DesignSubsetElement creation or update
  */
  public class DesignSubsetElementData
  {
    /*** Returns the corresponding client specified ID */
    public String clientID = "";
    /*** Specifies the subset element that was created or updated */
    public ModelObject subsetElement = null;
    /*** Returns the subset element instance */
    public ModelObject subsetInstance = null;
    /*** Specifies the csID of the DesignSubsetElement that was newly created. This set to empty string if the element was present in the input and updated. */
    public String dseCsID = "";
    /*** a map between the source subordinate element and the new target of the subordinates element */
    public Map<ModelObject, ModelObject> subordinateMap = new HashMap<ModelObject, ModelObject>(  );
    /*** The current CS ids of the updated source element list */
    public Map<ModelObject, String> csIDMap = new HashMap<ModelObject, String>(  );
    /*** A list of ModelObjects of type IDesignElement that were appended to the source of the subset */
    public ModelObject[] appendedSourceElementList = new ModelObject[0];
    /*** A list of ModelObjects of type IDesignElement that were removed from the subset */
    public ModelObject[] removedSourceElementList = new ModelObject[0];
  }

 /***
  * This structure defines the information needed to create or update a DesignSubsetElement
  * in the system
  */
  public class DesignSubsetElementInfo
  {
    /*** Defines the string values to place into the clientId field of the returned data */
    public String clientId = "";
    /**
     * An existing DesignSubsetElement to update. The next field's comment says boType should stay
     * empty when this is set.
     */
    public ModelObject element = null;
    /*** If element is specified then boType should be empty. Defines a BO type to use to create a new element. */
    public String boType = "";
    /*** Defines an object that should be used as a model for the new element. */
    public ModelObject modelObject = null;
    /*** Defines the view type of the element */
    public String viewType = "";
    /*** Defines a source model to use for the element, if one is created. */
    public ModelObject sourceModel = null;
    /*** Defines the transform for the source model. Its size should be 16 values - column major. */
    public double[] transform = new double[0];
    /*** Defines the data to map onto the properties of the objects. Enter the property name and the key of the asset property to set it to. */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /*** A list of IDesignElement to merge into the subset */
    public ModelObject[] appendSourceElements = new ModelObject[0];
    /*** A list of ModelObjects IDesignElements to remove from the subset */
    public ModelObject[] removeSourceElements = new ModelObject[0];
    /*** Set to True if the appending/removal should result in the updating of the underlying DesignRecipe */
    public boolean updateRecipeForAppendsAndRemoves;
    /*** A list of ModelObject to use as subordinates. The handling of this list will depend on whether the element is being created or updated. */
    public ModelObject[] subordinateSourceElements = new ModelObject[0];
    /*** The subset the element belongs to */
    public ModelObject subset = null;
    /*** Controls the automatic removal of the child elements in the element */
    public boolean removeChildrenAutomatically;
    /*** Within the context of the passed subset move to the new element - the key is the CS assetID of the RecipeItem. The value is the new element to use */
    public Map<String, ModelObject> replaceSourceElements = new HashMap<String, ModelObject>(  );
    /*** This element will only be created or appended to if the DesignControlElement LastModifiedDate still matches objLastModifiedGuard. If it does not, the element will be cached for later processing */
    public boolean guardObjLastModifiedDate;
    /**
     * Only meaningful when guardObjLastModifiedDate is true. It stays null otherwise.
     */
    public Calendar objLastModifiedDateGuard = null;
    /*** Passes information about all the Auxiliary objects that are managed by the reconciliation. Keys in the map are the CS asset id. */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines the return data for an attempt to create or update
  * multiple design subset elements.
  */
  public class CreateOrUpdateDesignSubsetElementsResponse
  {
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
    /*** The result for each subset element that was created or updated */
    public DesignSubsetElementData[] dseData = new DesignSubsetElementData[0];
  }

 /***
  * This structure groups the design elements to create or update, by element kind
  */
  public class CreateOrUpdateDesignElementsInfo
  {
    /**
     * The four arrays are sent together in one createOrUpdateDesignElements call, and all of their
     * results come back in one clientIDMap keyed by clientId. That map holds one entry per key, so
     * clientIds must be unique across all four kinds, not only within one array.
     */
    public ShapeDesignElementInfo[] shapeDesignElements = new ShapeDesignElementInfo[0];
    /**
     * Defaults to an empty array, not null, so a kind the caller does not use can be left
     * untouched.
     */
    public ReuseDesignElementInfo[] reuseDesignElements = new ReuseDesignElementInfo[0];
    /**
     * Defaults to an empty array, not null, so a kind the caller does not use can be left
     * untouched.
     */
    public PromissoryDesignElementInfo[] promissoryDesignElements = new PromissoryDesignElementInfo[0];
    /**
     * Defaults to an empty array, not null, so a kind the caller does not use can be left
     * untouched.
     */
    public SubordinateDesignElementInfo[] subordinateDesignElements = new SubordinateDesignElementInfo[0];
  }

 /***
  * This structure defines the return data for an attempt to create or update
  * multiple design elements.
  */
  public class CreateOrUpdateDesignElementsResponse
  {
    /*** Returns a map from a client specified id to the corresponding design element object that was created or updated */
    public Map<String, ModelObject> clientIDMap = new HashMap<String, ModelObject>(  );
    /*** Returns a map from the element to the new shape design generated for it */
    public Map<ModelObject, NewShapeDesignData> shapeDesigns = new HashMap<ModelObject, NewShapeDesignData>(  );
    /*** a map between the element and the override geometry in the element */
    public Map<ModelObject, NewShapeDesignData> shapeOverrideDesigns = new HashMap<ModelObject, NewShapeDesignData>(  );
    /*** Returns the elements for which unmapped effectivity conditions were encountered */
    public ModelObject[] unmappedEffectivityEncountered = new ModelObject[0];
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
    /*** a map between the element and its subordinate elements */
    public Map<ModelObject, ModelObject[]> subordinateElements = new HashMap<ModelObject, ModelObject[]>(  );
  }

 /***
  * This structure defines the input data for a shape design element in the system
  */
  public class ShapeDesignElementInfo
  {
    /*** Defines the string values to place into the clientId field of the returned data */
    public String clientId = "";
    /*** Defines an existing ShapeDesignElement to update - rather than creating a new element */
    public ModelObject element = null;
    /*** Defines the BO type to use if an existing element is not provided */
    public String boType = "";
    /*** Defines the model object to use to initialize the element */
    public ModelObject modelObject = null;
    /*** Defines the input for the creation of the element and its companion objects. */
    public CompoundCreateInput compoundCreateInput = new CompoundCreateInput(  );
    /*** Defines the initial transform for the model. Its size should be 16 values - column major. This value will be used only if modelObject or TrueShapeDataset is specified and directModelDataset is not specified */
    public double[] transform = new double[0];
    /*** Defines a DirectModel dataset to use for the ShapeDesignRevision, if one is created. If a value is passed in then modelObject and TrueShapeDataset are ignored */
    public ModelObject directModelDataset = null;
    /*** Defines a TrueShapeDataset to use for the ShapeDesignRevision, if one is created. If directModelDataset is specified the this value is ignored. */
    public ModelObject trueshapeDataset = null;
    /*** Defines the bounding box of the ShapeModel. If immediately available the size should be exactly 6 values minX, minY, minZ, maxX, maxY, maxZ in the coordinate system of the ShapeModel. */
    public double[] boundingBox = new double[0];
    /*** Defines the data to map onto the properties of the objects. Enter the property name and the key of the asset property to set it to. */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /*** If set, objLastModifiedDateGuard will be applied to the creation of the auxiliary objects. The auxiliary object will only be updated is the DesignControlElement LastModifiedDate still matches objLastModifiedGuard. If it does not, the object will be cached for later processing */
    public boolean guardObjLastModifiedDate;
    /**
     * Only meaningful when guardObjLastModifiedDate is true. It stays null otherwise.
     */
    public Calendar objLastModifiedDateGuard = null;
    /*** Passes information about all the Auxiliary objects that are managed by the reconciliation. Keys in the map are the CS asset id. */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines the information to create or update a design control element.
  */
  public class DesignControlElementsInfo
  {
    /*** This is a client generated id that can be used to correlate this input to the Response */
    public String clientId = "";
    /*** Defines an existing DesignControlElement to update - rather than creating a new element. */
    public ModelObject element = null;
    /*** If an existing element is not provided then defines which kind of Control element to create. This should be empty if element is populated. */
    public String boType = "";
    /*** A model that can be consulted to either create or update the control model. */
    public ModelObject modelObject = null;
    /*** Defines the input for the creation of the element and its companion objects. */
    public CompoundCreateInput compoundCreateInput = new CompoundCreateInput(  );
    /*** Initial transform for the model. Its size should be 16 values - column major. Only used if a new element is being created */
    public double[] transform = new double[0];
    /*** Bounding box to use for the model */
    public double[] boundingBox = new double[0];
    /*** Definition of the attributes to set on the object. */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /*** List of elements to add to the element. */
    public ControlModelInfo[] addControlledElements = new ControlModelInfo[0];
    /*** List of elements to remove from the element. */
    public ControlModelInfo[] removeControlledElements = new ControlModelInfo[0];
    /*** List of elements to replace with new values, the CSId of the input object is used for identity */
    public ControlModelInfo[] replaceControlledElements = new ControlModelInfo[0];
    /*** List of elements to delete from the system */
    public ControlModelInfo[] deleteControlledElements = new ControlModelInfo[0];
    /**
     * The next field's comment says only one of this and trueshapeDataset may be given. Leave one
     * of them null.
     */
    public ModelObject directModelDataset = null;
    /*** The TrueShapeDataset should be specified if a new one is to be used. It is only valid to specify this one or directModelDataset. */
    public ModelObject trueshapeDataset = null;
    /*** Set to true if updates should be guarded by objLastModifiedDateGuard */
    public boolean guardObjLastModifiedDate;
    /*** This value should only be supplied if guardObjLastModifiedDate is set to true, pass the LastModifieddate field of the DesignControlElement and if it does not match then the updates will not be applied */
    public Calendar objLastModifiedDateGuard = null;
    /*** Passes information about all the Auxiliary objects that are managed by the reconciliation. Keys in the map are the CS asset id. */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines the input data for a reuse design element in the system
  */
  public class ReuseDesignElementInfo
  {
    /*** Defines the string values to place into the clientId field of the returned data */
    public String clientId = "";
    /*** Defines an existing ReuseDesignElement to update - rather than creating a new element */
    public ModelObject element = null;
    /*** Defines the BO type to use if an existing element is not provided */
    public String boType = "";
    /*** Defines the source model, usually the Item, Occurrence, ShapeDesign, ShapeModel or Part to use to create a new design element. */
    public ModelObject modelObject = null;
    /*** Defines an object in the hierarchy the source should be resolved against. This can be an occurrence in a structure, an item, or item revision. */
    public ModelObject sourceObject = null;
    /*** Defines a RevisionRule to use to resolve the sourceObject (if necessary). It may be left empty if it is not required. */
    public ModelObject revRule = null;
    /*** Defines the BOM view to use */
    public String bomView = "";
    /*** Defines a Variant rule to use with the revision rule if necessary */
    public ModelObject variantRule = null;
    /*** Defines an ObjectSet to use as a filter to restrict element creation. */
    public ModelObject sos = null;
    /*** Defines whether the subordinates of the objects should be updated */
    public boolean updateSubordinates;
    /*** Set to true if update should be guarded by the LASTMODIFIEDDATE of the part. */
    public boolean guardLastModifiedDate;
    /*** This value should only be supplied if guardLastModifiedDate set to true, pass the LastModifieddate field of the part and if it does not match, the updates will not be applied. */
    public Calendar lastModifiedDateGuard = null;
    /*** Defines the transform for the source model. Its size should be 16 values - column major. */
    public double[] transform = new double[0];
    /*** Defines a DirectModel dataset to use for the ReuseDesignModel, if one is created. If a value is passed in then the input/source modelObjects are ignored */
    public ModelObject directModelDataset = null;
    /*** Defines the bounding box of the directModelDataset to use, its size should be exactly 6 values minX, minY, minZ, maxX, maxY, maxZ in the coordinate system of the ShapeModel. The directModelDataset should be specified to use this field. Otherwise leave it empty. */
    public double[] boundingBox = new double[0];
    /*** Defines the data to map onto the properties of the objects. Enter the property name and the key of the asset property to set it to. */
    public Map<String, String[]> attrInfo = new HashMap<String, String[]>(  );
    /*** Defines the number of levels of subordinate data to return. */
    public int levelsOfSubordinatesToReturn;
    /*** Defines a shape object to use to override the output geometry. */
    public CompoundCreateInput geometryOverrideShapeCreateInput = new CompoundCreateInput(  );
    /*** If set, objLastModifiedDateGuard will be applied to the creation of the auxiliary objects. The auxiliary object will only be updated is the DesignControlElement LastModifiedDate still matches objLastModifiedGuard. If it does not, the object will be cached for later processing */
    public boolean guardObjLastModifiedDate;
    /**
     * Only meaningful when guardObjLastModifiedDate is true. This is separate from
     * lastModifiedDateGuard, which goes with guardLastModifiedDate.
     */
    public Calendar objLastModifiedDateGuard = null;
    /*** Passes information about all the Auxiliary objects that are managed by the reconciliation. Keys in the map are the CS asset id. */
    public Map<String, AuxiliaryObjectInfo[]> auxiliaryObjects = new HashMap<String, AuxiliaryObjectInfo[]>(  );
  }

 /***
  * This structure defines the return data for an attempt to substitute a new ReuseDesignElement for
  * a modelObject in the system
  */
  public class SubstituteAsReuseDesignElementResponse
  {
    /*** Returns a map from the client specified id to the corresponding design reuse objects that were created or updated */
    public Map<String, ModelObject> clientIDMap = new HashMap<String, ModelObject>(  );
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
  }

 /***
  * This structure defines the return data for an attempt to substitute a new ShapeDesignRevision for
  * a modelObject in the system
  */
  public class SubstituteAsShapeDesignElementResponse
  {
    /*** Returns a map from the client specified id to the corresponding shape design objects that were created or updated */
    public Map<String, ModelObject> clientIDMap = new HashMap<String, ModelObject>(  );
    /*** Returns the newly created shape design objects associated with the elements */
    public Map<ModelObject, NewShapeDesignData> shapeDesigns = new HashMap<ModelObject, NewShapeDesignData>(  );
    /*** returns information about the success of the operation */
    public ServiceData serviceData = null;
  }

 /***
  * Obsolete method to create or update design control elements in the system. Use createOrUpdateDesignElements instead
  *
  * @return returns an array of updated/created ControlElement object. ServiceData is used to return partial errors.
  */
  @Deprecated
  @InputParam( names = { "elementInfos" } )
  public CreateOrUpdateDesignControlElementsResponse createOrUpdateDesignControlElements(
    DesignControlElementsInfo[] elementInfos );

 /***
  * Creates or updates the shape, reuse, promissory and subordinate design elements
  * described in the input.
  *
  * @return returns the created or updated elements. ServiceData is used to return partial errors.
 */
  @InputParam( names = { "input" } )
  public CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements(
    CreateOrUpdateDesignElementsInfo input );

 /***
  * This method creates or updates the list of DesignFeature objects and 
  * associated DesignFeatureConnections in the system.
  *
  * @return returns an array of updated/created DesignFeature object. ServiceData is used to return partial errors.
  */
  @InputParam( names = { "featureInfos" } )
  public CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures( 
    DesignFeatureInfo[] featureInfos );

 /***
  * This method creates or updates a list of DesignSubsetElement objects.
  *
  *@return returns list of updated DesignSubsetElement object with latest instance. ServiceData is used to return partial errors.
  */
  @InputParam( names = { "subsetInfos" } )
  public CreateOrUpdateDesignSubsetElementsResponse createOrUpdateDesignSubsetElements( 
    DesignSubsetElementInfo[] subsetInfos );

  /***
  * This method searches for the primary objects of the relations of the input objects,
  * restricted by the filters given with each input object.
  *
  * @return returns the related objects that satisfy the one of the listed requests
 */
  @InputParam( names = { "configurationContext", "inputObjects" } )
  public RelatedObjectsResponse queryRelatedPrimaryObjects( 
    ModelObject configurationContext, RelatedObjectInput[] inputObjects );

 /***
  * This method searches for the secondary objects of the relations of the input objects,
  * restricted by the filters given with each input object.
  *
  * @return returns the related objects that satisfy the one of the listed requests
 */
  @InputParam( names = { "configurationContext", "inputObjects" } )
  public RelatedObjectsResponse queryRelatedSecondaryObjects( 
    ModelObject configurationContext, RelatedObjectInput[] inputObjects );

  /***
  * This method creates a set of new ReuseDesignElement objects as substitutes for the existing 
  * objects present in the system.
  *
  * @return returns an array of updated/created ReuseDesignElement object. ServiceData is used to return partial errors.
  */
  @InputParam( names = { "substituteInfos" } )
  public SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement( 
    ReuseDesignElementInfo[] substituteInfos );

 /***
  * This method can substitute a new specified model, create and assign the appropriate 
  * IShapeDesign and IShapeDesignRevision objects or create a new IShapeDesignRevision if 
  * an appropriate IShapeDesign already exists.
  *
  * @return returns the objects created or the object in the input that has been resolved
  */
  @InputParam( names = { "substituteInfos" } )
  public SubstituteAsShapeDesignElementResponse substituteAsShapeDesignElement( 
    ShapeDesignElementInfo[] substituteInfos );

}
