/*
 * Declares the four classification operations and the plain data classes their requests and
 * responses are built from. Each operation lists its wire parameter names in @InputParam in
 * argument order, and the stub fills its positional arrays in that same order. Every nested class
 * holds only public fields. Strings start as "" and arrays as empty arrays, while ServiceData and
 * Calendar fields start as null and primitives as zero or false. The classes nest into trees: a
 * response holds ClassificationObject or ClassDefinition arrays, which hold properties or
 * attributes, which in turn hold typed value or list-of-values records.
 */
package com.branero.services.internal.loose.classificationcommon._2020_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * Interface for Java SOA Service ClassificationCommon
 */
@XMLNamespace("http://branero.com/Schemas/Internal/ClassificationCommon/2020-12/Classification")
public interface Classification {
    /**
     * This operation returns the class descriptors of the given node IDs.
     */
    @InputParam(names={"nodeIDs","options"})
    public GetClassDescriptorResponse getClassDescriptor(String[] nodeIDs,int options);

    /**
     * This operation returns all Classification object (features), identified by object IDs.
     */
    @InputParam(names={"context","objectIDs"})
    public GetClassificationObjectsResponse getClassificationObjects(Context context,String[] objectIDs) throws ServiceException;

    /**
     * This operation saves the given classification feature objects.
     */
    @InputParam(names={"context","classificationObjects"})
    public SaveClassificationObjectsResponse saveClassificationObjects(Context context,ClassificationObject[] classificationObjects);

    /**
     * Unlike the other three operations, this one returns the bare ServiceData, with no wrapper
     * class or object array.
     */
    @InputParam(names={"context","objectIDs"})
    public ServiceData deleteClassificationObjects(Context context,String[] objectIDs);

    /**
     * objectDefinitions stays an empty array unless it is filled in, while serviceData starts as
     * null.
     */
    public static class SaveClassificationObjectsResponse {
        public ServiceData serviceData;
        public ClassificationObject[] objectDefinitions = new ClassificationObject[0];
    }

    public static class GetClassificationObjectsResponse {
        public ServiceData serviceData;
        public ClassificationObject[] objectDefinitions = new ClassificationObject[0];
    }

    /**
     * Returned by getClassDescriptor. baseClasses and blocks are both ClassDefinition arrays, and
     * keyLOVDefinitions carries list-of-values definitions alongside them.
     */
    public static class GetClassDescriptorResponse {
        public ServiceData serviceData;
        public ClassDefinition[] baseClasses = new ClassDefinition[0];
        public KeyLOVDefinition[] keyLOVDefinitions = new KeyLOVDefinition[0];
        public ClassDefinition[] blocks = new ClassDefinition[0];
    }

    /**
     * All identifier strings start as "" rather than null, so an unset identifier reads as an
     * empty string; unitSystem starts at 0.
     */
    public static class ClassificationObject {
        public String classificationObjectUID = "";
        public String objectID = "";
        public String classifiedObjectUID = "";
        public String nodeID = "";
        public int unitSystem;
        public ClassificationProperty[] properties = new ClassificationProperty[0];
    }

    /**
     * keyLOVItems and name are created with the instance, so they are never null on a fresh
     * object.
     */
    public static class KeyLOVDefinition {
        public String objectType = "";
        public String irdi = "";
        public String keyLOVNamespace = "";
        public String id = "";
        public String revision = "";
        public String status = "";
        public LOVItems keyLOVItems = new LOVItems();
        public L10NProperty name = new L10NProperty();
    }

    /**
     * Keeps one array per value kind instead of a single mixed array. datatype is a plain string
     * beside them, and nothing in this class ties it to which array is filled.
     */
    public static class ClassificationProperty {
        public String id = "";
        public String datatype = "";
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
        /**
         * Makes the type recursive: each BlockPropertyValue holds its own ClassificationProperty
         * array, so blocks can nest to any depth.
         */
        public BlockPropertyValue[] blockValues = new BlockPropertyValue[0];
    }

    /**
     * Passed first to three of the four operations; all three strings start as "".
     */
    public static class Context {
        public String type = "";
        public String id = "";
        public String hierarchy = "";
    }

    /**
     * Holds five localized text fields, an attribute array and name/value additional properties;
     * isAbstract starts false and unitSystem starts at 0.
     */
    public static class ClassDefinition {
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
        public ClassAttribute[] classAttributes = new ClassAttribute[0];
        public AdditionalProperties[] additionalProperties = new AdditionalProperties[0];
    }

    /**
     * Groups items by data type in separate arrays, with dataType kept as a string beside them.
     */
    public static class LOVItems {
        public LOVIntegerItems[] integerItems = new LOVIntegerItems[0];
        public LOVDoubleItems[] doubleItems = new LOVDoubleItems[0];
        public LOVStringItems[] stringItems = new LOVStringItems[0];
        public LOVBooleanItems[] boolItems = new LOVBooleanItems[0];
        public LOVDateItems[] dateItems = new LOVDateItems[0];
        public LOVReferenceItems[] referenceItems = new LOVReferenceItems[0];
        public String dataType = "";
    }

    /**
     * A primitive such as intVal reads 0 whether it was set or not, so hasValue is the only field
     * that tells an unset value from a real zero; the other value classes follow the same pattern.
     */
    public static class IntegerValue {
        public boolean hasValue;
        public int intVal;
        public String unit = "";
    }

    public static class DoubleValue {
        public boolean hasValue;
        public double doubleVal;
        public String unit = "";
    }

    /**
     * Unlike the numeric values, the main value is itself an L10NTranslation carrying its own
     * locale, and further translations go in the array.
     */
    public static class StringValue {
        public boolean hasValue;
        public L10NTranslation strVal = new L10NTranslation();
        public L10NTranslation[] translations = new L10NTranslation[0];
    }

    /**
     * strValue holds the text for locale and translations holds the other locales; isMasterLocale
     * starts false.
     */
    public static class L10NProperty {
        public String strValue = "";
        public L10NTranslation[] translations = new L10NTranslation[0];
        public String locale = "";
        public boolean isMasterLocale;
        public String translationStatus = "";
    }

    /** 
        A list of values, which can be sub menu items of type String.
     */
    public static class LOVStringItems {
        public String stringValue = "";
        public L10NProperty displayValue = new L10NProperty();
        public boolean isSubMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        /**
         * Nests the same type, so a submenu entry can hold further entries to any depth; the Date,
         * Double and Integer item classes do the same.
         */
        public LOVStringItems[] subMenuItems = new LOVStringItems[0];
    }

    public static class DateValue {
        public boolean hasValue;
        /**
         * The only value field in these classes with no initializer, so it is null on a new
         * instance.
         */
        public Calendar dateVal;
    }

    /**
     * Carries nominal, min, max and typical under one unit string; all four doubles start at 0.0.
     */
    public static class LevelValue {
        public boolean hasValue;
        public double nominal;
        public String unit = "";
        public double min;
        public double max;
        public double typical;
    }

    public static class PositionValue {
        public boolean hasValue;
        public double posX;
        public double posY;
        public double posZ;
        public String unit = "";
    }

    public static class L10NTranslation {
        public String strVal = "";
        public String translationStatus = "";
        public String locale = "";
        public boolean isMasterLocale;
    }

    /** 
        A list of values, which can be sub menu items of type Date.
     */
    public static class LOVDateItems {
        public String dateValue = "";
        public String valueMeaning = "";
        public boolean isSubMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        public LOVDateItems[] subMenuItems = new LOVDateItems[0];
    }

    public static class AttributeDataType {
        public String type = "";
        /**
         * Both formats are created with the instance, so neither is null on a fresh object.
         */
        public AttributeFormat nonMetricFormat = new AttributeFormat();
        public AttributeFormat metricFormat = new AttributeFormat();
        public int numberOfDigits;
        public int maxLength;
        public boolean isLocalizable;
        public String blockReference = "";
        public boolean isPolymorphicController;
        public String cardinalityController = "";
    }

    /**
     * A name/value pair with an int index, used in arrays on ClassDefinition and ClassAttribute.
     */
    public static class AdditionalProperties {
        public int index;
        public String propertyName = "";
        public String propertyValue = "";
    }

    /** 
        A list of values, which can be sub menu items of type Double.
     */
    public static class LOVDoubleItems {
        public String valueMeaning = "";
        public double doubleValue;
        /**
         * Named isSuMenu here, unlike isSubMenu in the Integer, String and Date item classes.
         */
        public boolean isSuMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        public LOVDoubleItems[] subMenuItems = new LOVDoubleItems[0];
    }

    /**
     * Combines a unit, int precision and scale, a keyLOV string and a digit count; numberOfDigits
     * also appears on AttributeDataType.
     */
    public static class AttributeFormat {
        public String unit = "";
        public int precision;
        public int scale;
        public String keyLOV = "";
        public int numberOfDigits;
        public String nxUnitID = "";
    }

    public static class BooleanValue {
        public boolean hasValue;
        public boolean boolVal;
    }

    /**
     * attributeIndex and dbIndex are separate ints. dataType is created with the instance, and
     * userData and additionalProperties start empty.
     */
    public static class ClassAttribute {
        public int attributeIndex;
        public String type = "";
        public int dbIndex;
        public String reference = "";
        public int cardinality;
        public L10NProperty annotation = new L10NProperty();
        public L10NProperty name = new L10NProperty();
        public AttributeDataType dataType = new AttributeDataType();
        public UserDataEntry[] userData = new UserDataEntry[0];
        public AdditionalProperties[] additionalProperties = new AdditionalProperties[0];
    }

    /**
     * Three position and three rotation doubles share a single unit string.
     */
    public static class AxisValue {
        public double posX;
        public double posY;
        public double posZ;
        public double rotX;
        public double rotY;
        public double rotZ;
        public String unit = "";
        public boolean hasValue;
    }

    public static class UserDataEntry {
        public int sequence;
        public String name = "";
        public String val = "";
    }

    /**
     * Has nominal, min and max but, unlike LevelValue, no typical field.
     */
    public static class ValueWithToleranceValue {
        public boolean hasValue;
        public double nominal;
        public String unit = "";
        public double min;
        public double max;
    }

    public static class BlockPropertyValue {
        public boolean hasValue;
        public String classDefinitionIRDI = "";
        /**
         * Each block value names its class by the classDefinitionIRDI string and nests a full
         * property array.
         */
        public ClassificationProperty[] properties = new ClassificationProperty[0];
    }

    /** 
        A list of values, which can be sub menu items of type Integer.
     */
    public static class LOVIntegerItems {
        public int integerValue;
        public String valueMeaning = "";
        public boolean isSubMenu;
        public L10NProperty subMenuTitle = new L10NProperty();
        public String dependencyKey = "";
        public LOVIntegerItems[] subMenuItems = new LOVIntegerItems[0];
    }

    /**
     * A range with only min and max, both in one unit.
     */
    public static class ValueRangeValue {
        public boolean hasValue;
        public String unit = "";
        public double min;
        public double max;
    }

    /** 
        A list of values, which can be sub menu items of type Boolean.
     */
    public static class LOVBooleanItems {
        /**
         * Holds a single boolean and its display text, with no submenu fields.
         */
        public boolean boolValue;
        public L10NProperty displayValue = new L10NProperty();
    }

    /** 
        A list of values, which can be sub menu items of type Reference.
     */
    public static class LOVReferenceItems {
        /**
         * Carries a blockReference string beside the value, its display text and its meaning.
         */
        public String stringValue = "";
        public L10NProperty displayValue = new L10NProperty();
        public String valueMeaning = "";
        public String blockReference = "";
    }

}
