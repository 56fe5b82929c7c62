/*
 * Declares the 2020-12 classification service contract and the plain data types its requests and
 * responses are built from. The four operations take a Context with object or node IDs, or
 * ClassificationObject arrays, and return ServiceData or response holders; the REST stub calls
 * them by name with arguments in the order their InputParam names give. The data types are
 * public-field holders that set strings to "", arrays to length zero and nested holders to new
 * instances, so most fields are never null; the Calendar dateVal and the serviceData fields are
 * the exceptions. Several types nest recursively, through block values and LOV sub-menus.
 */
package com.branero.services.internal.strong.classificationcommon._2020_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * The XMLNamespace annotation ties the whole interface to one schema namespace; each operation's
 * InputParam lists one name per parameter, in declaration order.
 */
@XMLNamespace(value = "http://branero.com/Schemas/Internal/ClassificationCommon/2020-12/Classification")
public interface Classification {

    /**
     * This operation deletes a list of classification objects.
     *
     * @param context  The context of the operation.
     * @param objectID The IDs of the classification objects to delete.
     */
    @InputParam(names = {"context", "objectIDs"})
    public ServiceData deleteClassificationObjects(Context context, String[] objectID);

    /**
     * This operation returns the class definitions for a list of class nodes.
     *
     * @param nodeIDs The node IDs of the requested class definitions.
     */
    @InputParam(names = {"nodeIDs", "options"})
    public GetClassDescriptorResponse getClassDescriptor(String[] nodeIDs, int options);

    /**
     * Get a list of classification objects.
     *
     * @throws ServiceException Reports general errors if observed.
     */
    @InputParam(names = {"context", "objectIDs"})
    public GetClassificationObjectsResponse getClassificationObjects(Context context, String[] objectIDs)
            throws ServiceException;

    /**
     * Names map positionally to context and classificationObjects; no checked exception is
     * declared, and the response pairs a ServiceData with an array of ClassificationObject.
     */
    @InputParam(names = {"context", "classificationObjects"})
    public SaveClassificationObjectsResponse saveClassificationObjects(Context context, ClassificationObject[] classificationObjects);

    /**
     * A name/value pair with an int index; unset, both strings are "" and index is 0.
     */
    class AdditionalProperties {
        public String propertyName = "";
        public int index;
        public String propertyValue = "";


    }

    /**
     * AttributeDataType represents the information for the data type of an
     * attribute.
     *
     */
    class AttributeDataType {
        /**
         * Plain string; no set of allowed values is enforced here, and an unset holder reports an
         * empty type.
         */
        public String type = "";
        public int numberOfDigits;
        public int maxLength;
        public boolean isLocalizable;
        public boolean isPolymorphicController;
        public String blockReference = "";
        public String cardinalityController = "";
        /**
         * Both formats are created eagerly, so a caller can set metric or non-metric details
         * without null checks.
         */
        public AttributeFormat nonMetricFormat = new AttributeFormat();
        public AttributeFormat metricFormat = new AttributeFormat();


    }

    /**
     * AttributeFormat contains formatting information for an attribute.
     *
     */
    class AttributeFormat {
        public int precision;
        public int scale;
        public String unit = "";
        public String keyLOV = "";
        public int numberOfDigits;
        public String nxUnitID = "";


    }

    /**
     * The AxisValue is used for classification axis system values.
     *
     */
    class AxisValue {
        /**
         * Since every number here defaults to 0.0, this flag is what separates an unset axis from
         * one at the origin with no rotation.
         */
        public boolean hasValue;
        public double posX;
        public double posY;
        public double posZ;
        public double rotX;
        public double rotY;
        public double rotZ;
        public String unit = "";


    }

    /**
     * BlockPropertyValue is a container for attribute with block data type.
     *
     */
    class BlockPropertyValue {
        public boolean hasValue;
        public String classDefinitionIRDI = "";
        /**
         * Each entry is a full ClassificationProperty, which can itself carry blockValues, so
         * blocks may nest to any depth.
         */
        public ClassificationProperty[] properties = new ClassificationProperty[0];


    }

    /**
     * With boolVal defaulting to false, only hasValue tells an unset value from an explicit false.
     */
    class BooleanValue {
        public boolean hasValue;
        public boolean boolVal;


    }

    /**
     * ClassAttribute represents an attribute.
     *
     */
    class ClassAttribute {
        public int attributeIndex;
        public int dbIndex;
        public String type = "";
        public String reference = "";
        public int cardinality;
        /**
         * Localized texts; each starts as an empty L10NProperty rather than null.
         */
        public L10NProperty annotation = new L10NProperty();
        public L10NProperty name = new L10NProperty();
        public AttributeDataType dataType = new AttributeDataType();
        /**
         * Starts empty; entries carry their own sequence numbers, and array order is not tied to
         * them here.
         */
        public UserDataEntry[] userData = new UserDataEntry[0];
        public AdditionalProperties[] additionalProperties = new AdditionalProperties[0];


    }

    /**
     * ClassDefinition represents the definition part of a class.
     *
     */
    class ClassDefinition {
        public String irdi = "";
        public String classNamespace = "";
        public String id = "";
        public String revision = "";
        public String status = "";
        public String classType = "";
        public boolean isAbstract;
        public int unitSystem;
        public L10NProperty name = new L10NProperty();
        public L10NProperty shortName = new L10NProperty();
        public L10NProperty definition = new L10NProperty();
        public L10NProperty note = new L10NProperty();
        public L10NProperty remark = new L10NProperty();
        /**
         * Attributes of this class as ClassAttribute entries; length zero when none are supplied.
         */
        public ClassAttribute[] classAttributes = new ClassAttribute[0];
        public AdditionalProperties[] additionalProperties = new AdditionalProperties[0];


    }

    /**
     * A ClassificationObject represents the assignment of properties to a class.
     *
     */
    class ClassificationObject {
        /**
         * Three UID/ID strings and a node ID identify the object; none is validated here and each
         * defaults to "".
         */
        public String classificationObjectUID = "";
        public String objectID = "";
        public String classifiedObjectUID = "";
        public String nodeID = "";
        public int unitSystem;
        /**
         * The property values assigned to the object, each a ClassificationProperty.
         */
        public ClassificationProperty[] properties = new ClassificationProperty[0];


    }

    /**
     * A ClassificationProperty represents a single property value.
     *
     */
    class ClassificationProperty {
        /**
         * id names the property and datatype is a plain string; nothing in this type ties datatype
         * to which of the arrays below holds entries.
         */
        public String id = "";
        public String datatype = "";
        /**
         * One array per value kind follows, all starting empty, so as far as this type is
         * concerned a property may carry values in several arrays at once.
         */
        public StringValue[] stringValues = new StringValue[0];
        public IntegerValue[] integerValues = new IntegerValue[0];
        public DoubleValue[] doubleValues = new DoubleValue[0];
        public DateValue[] dateValues = new DateValue[0];
        public BooleanValue[] booleanValues = new BooleanValue[0];
        public ValueRangeValue[] valueRangeValues = new ValueRangeValue[0];
        public ValueWithToleranceValue[] valueWithToleranceValues = new ValueWithToleranceValue[0];
        public LevelValue[] levelValues = new LevelValue[0];
        public PositionValue[] positionValues = new PositionValue[0];
        public AxisValue[] axisValues = new AxisValue[0];
        public BlockPropertyValue[] blockValues = new BlockPropertyValue[0];


    }

    /**
     * Passed as the first argument of the delete, get and save operations; all three strings
     * default to "".
     */
    class Context {
        public String type = "";
        public String id = "";
        public String hierarchy = "";


    }

    /**
     * The DateValue is used for classification date values.
     *
     */
    class DateValue {
        public boolean hasValue;
        /**
         * Unlike the other value fields this has no default and is null until set.
         */
        public Calendar dateVal;


    }

    /**
     * The DoubleValue is used for classification real values.
     *
     */
    class DoubleValue {
        public boolean hasValue;
        public double doubleVal;
        public String unit = "";


    }

    class GetClassDescriptorResponse {
        public ClassDefinition[] baseClasses = new ClassDefinition[0];
        public ClassDefinition[] blocks = new ClassDefinition[0];
        public KeyLOVDefinition[] keyLOVDefinitions = new KeyLOVDefinition[0];
        /**
         * Left null by default, unlike the arrays above, which start empty.
         */
        public ServiceData serviceData;

    }

    class GetClassificationObjectsResponse {
        public ClassificationObject[] objectDefinitions = new ClassificationObject[0];
        public ServiceData serviceData;


    }

    /**
     * The IntegerValue is used for classification integer values.
     *
     */
    class IntegerValue {
        public boolean hasValue;
        public int intVal;
        public String unit = "";


    }

    class KeyLOVDefinition {
        public String objectType = "";
        public String irdi = "";
        public String keyLOVNamespace = "";
        public String id = "";
        public String revision = "";
        public String status = "";
        /**
         * Created eagerly, so keyLOVItems is never null even when a definition has no items.
         */
        public LOVItems keyLOVItems = new LOVItems();
        public L10NProperty name = new L10NProperty();


    }

    /**
     * L10NProperty defines an internationalized property.
     *
     */
    class L10NProperty {
        /**
         * The value in one locale with its status and master flag; translations repeats those
         * facts for each further locale.
         */
        public String locale = "";
        public boolean isMasterLocale;
        public String translationStatus = "";
        public String strValue = "";
        public L10NTranslation[] translations = new L10NTranslation[0];


    }

    class L10NTranslation {
        public String strVal = "";
        public String translationStatus = "";
        public String locale = "";
        public boolean isMasterLocale;


    }

    /**
     * Boolean items have no sub-menu fields, unlike the integer, double, string and date item
     * types.
     */
    class LOVBooleanItems {
        public boolean boolValue;
        public L10NProperty displayValue = new L10NProperty();


    }

    /**
     * The date travels as a string here, whereas DateValue uses a Calendar.
     */
    class LOVDateItems {
        public String dateValue = "";
        public String valueMeaning = "";
        public boolean isSubMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        /**
         * Each item may hold child items of the same type, forming a sub-menu tree of any depth.
         */
        public LOVDateItems[] subMenuItems = new LOVDateItems[0];


    }

    class LOVDoubleItems {
        public String valueMeaning = "";
        public double doubleValue;
        public boolean isSuMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        public LOVDoubleItems[] subMenuItems = new LOVDoubleItems[0];


    }

    class LOVIntegerItems {
        public int integerValue;
        public String valueMeaning = "";
        public boolean isSubMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        public LOVIntegerItems[] subMenuItems = new LOVIntegerItems[0];


    }

    /**
     * LOVItems represents all LOV items of a key LOV.
     *
     */
    class LOVItems {
        /**
         * dataType is a plain string beside six typed arrays, all starting empty.
         */
        public String dataType = "";
        public LOVIntegerItems[] integerItems = new LOVIntegerItems[0];
        public LOVDoubleItems[] doubleItems = new LOVDoubleItems[0];
        public LOVStringItems[] stringItems = new LOVStringItems[0];
        public LOVBooleanItems[] boolItems = new LOVBooleanItems[0];
        public LOVDateItems[] dateItems = new LOVDateItems[0];
        public LOVReferenceItems[] referenceItems = new LOVReferenceItems[0];


    }

    class LOVReferenceItems {
        public String stringValue = "";
        public L10NProperty displayValue = new L10NProperty();
        public String valueMeaning = "";
        public String blockReference = "";


    }

    class LOVStringItems {
        public String stringValue = "";
        public L10NProperty displayValue = new L10NProperty();
        public boolean isSubMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        public LOVStringItems[] subMenuItems = new LOVStringItems[0];


    }

    /**
     * The LevelValue is used for classification level values.
     *
     */
    class LevelValue {
        /**
         * No ordering such as min <= nominal <= max is enforced; all four default to 0.0.
         */
        public boolean hasValue;
        public double min;
        public double max;
        public double nominal;
        public double typical;
        public String unit = "";


    }

    /**
     * The PositionValue is used for classification position values.
     *
     */
    class PositionValue {
        public boolean hasValue;
        public double posX;
        public double posY;
        public double posZ;
        public String unit = "";


    }

    /**
     * Field order differs from GetClassificationObjectsResponse, with serviceData first;
     * serviceData starts null.
     */
    class SaveClassificationObjectsResponse {
        public ServiceData serviceData;
        public ClassificationObject[] objectDefinitions = new ClassificationObject[0];


    }

    class StringValue {
        public boolean hasValue;
        /**
         * The value is itself an L10NTranslation, carrying locale and status, not a bare string.
         */
        public L10NTranslation strVal = new L10NTranslation();
        public L10NTranslation[] translations = new L10NTranslation[0];


    }

    /**
     * A name/value pair with an int sequence; strings default to "" and sequence to 0.
     */
    class UserDataEntry {
        public String name = "";
        public int sequence;
        public String val = "";


    }

    /**
     * The ValueRangeValue is used for classification value range values.
     *
     */
    class ValueRangeValue {
        /**
         * min and max are not checked against each other here; a range of 5 to 2 is stored as
         * given.
         */
        public boolean hasValue;
        public double min;
        public double max;
        public String unit = "";


    }

    /**
     * The ValueWithToleranceValue is used for classification value with tolerance values.
     *
     */
    class ValueWithToleranceValue {
        public boolean hasValue;
        public double min;
        public double max;
        public double nominal;
        public String unit = "";


    }

}
