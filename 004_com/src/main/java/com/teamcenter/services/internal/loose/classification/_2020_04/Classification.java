package com.teamcenter.services.internal.loose.classification._2020_04;

import java.util.HashMap;
import java.util.Map;

/**
 * As in the older interface, the URI is joined from two literals. Its date segment has to match
 * the _2020_04 package that holds the types below.
 */
@com.teamcenter.soa.internal.client.parse.XMLNamespace("http://teamcenter" +
        ".com/Schemas/Internal/Classification/2020-04/Classification")
public interface Classification
{
    /**
     * One options value applies to every request in the array, and it is a plain int. The response
     * keys its first map by the input workspace objects, its class map by internal id string, and
     * its KeyLOV map by UID. Because each map starts as an empty HashMap, a request that matches
     * nothing leaves the maps empty rather than null. A lookup for an absent key then returns null
     * and does not throw. Callers therefore need a null check on each get, not on the map itself.
     */
    @com.teamcenter.soa.internal.client.parse.InputParam(names = {"request", "options"})
    FindClassificationInfoResponse findClassificationInfo(FindClassificationInfoRequest[] request, int options);
        
    
    // @see Classification#Classification//ClassInformation
    public static class ClassAttributeInfo
    {
        /**
         * Attribute Id
         */
        public int id;
        /**
         * Attribute Name
         */
        public String name = "";
        /**
         * Attribute Short Name
         */
        public String shortName = "";
        /**
         * Attribute Description
         */
        public String description = "";
        /**
         * Attribute Metric Format properties
         */
        public com.teamcenter.services.internal.loose.classification._2017_05.Classification
                .FormatPropertiesNX metricFormat =
                new com.teamcenter.services.internal.loose.classification._2017_05
                        .Classification.FormatPropertiesNX();
        /**
         * Attribute Non-metric Format properties
         */
        public com.teamcenter.services.internal.loose.classification._2017_05.Classification
                .FormatPropertiesNX nonMetricFormat =
                new com.teamcenter.services.internal.loose.classification._2017_05
                        .Classification.FormatPropertiesNX();
        /**
         * Attribute Annotation
         */
        public String annotation = "";
        /**
         * Attribute Configuration information
         */
        public com.teamcenter.services.loose.classification._2009_10.Classification.AttributeConfiguration
                attributeConfiguration;
        /**
         * Attribute Array size
         */
        public int arraySize;
        /**
         * Attribute options
         */
        public int options;
        /**
         * Attribute Dependency attribute
         */
        public String dependencyAttribute = "";
        /**
         * Attribute Dependency configuration
         */
        public String dependencyConfiguration = "";
        /**
         * List of extended properties
         */
        public ExtendedPropertyInfo[] extendedProperties =
                new ExtendedPropertyInfo[0];
        /**
         * Configured KeyLOV definition
         */
        public com.teamcenter.services.loose.classification._2009_10.Classification.KeyLOVDefinition2
                configuredKeyLOV;
    }

    // @see Classification#findClassificationInfo()
    public static class ClassInformation
    {
        /**
         * The id of the classification class
         */
        public String id = "";
        /**
         * The internalIdString of parent class.
         */
        public String parent = "";
        /**
         * The name of the classification class
         */
        public String name = "";
        /**
         * The shortName of the classification class
         */
        public String shortName = "";
        /**
         * The description of the classification class
         */
        public String description = "";
        /**
         * The unitSystem of the classification class
         */
        public String unitSystem = "";
        /**
         * The classification class is abstract
         */
        public boolean isAbstract;
        /**
         * The classification class is a group class
         */
        public boolean isGroup;
        /**
         * The classification class is an assembly class
         */
        public boolean isAssembly;
        /**
         * The user data 1 of the classification class
         */
        public String userData1 = "";
        /**
         * The user data 2 of the classification class
         */
        public String userData2 = "";
        /**
         * Associated typed documents
         */
        public com.teamcenter.services.loose.classification._2007_01.Classification.TypedDocument[]
                documents;
        /**
         * List of attributes for the classification class
         */
        public ClassAttributeInfo[] classAttributesInfo =
                new ClassAttributeInfo[0];
    }

    // @see Classification#Classification//FindClassificationInfoResponse
    public static class ClassificationObjectInformation
    {
        /**
         * The input classification object instance busines object
         */
        public com.teamcenter.soa.client.model.ModelObject clsObject = null;
        /**
         * The member instanceId of classification object.
         */
        public String clsObjId = "";
        /**
         * The internalIdString of classification class associated with the classification object.
         */
        public String classId = "";
        /**
         * The unit system of classification class associated with the classification object.
         */
        public String unit = "";
        /**
         * The classification properties of classification object.
         */
        public com.teamcenter.services.loose.classification._2007_01.Classification.ClassificationProperty[]
                properties;

        /**
         * The related classification objects.
         */
        public com.teamcenter.soa.client.model.ModelObject[] relations =
                new com.teamcenter.soa.client.model.ModelObject[0];
    }

    /**
     * propValue is an array, so one property name can carry several values. It defaults to an
     * empty array, never null unless a caller replaces it. An empty propValue means the property
     * has no values, and it is still listed by name.
     */
    public static class ExtendedPropertyInfo
    {
        /**
         * Property Name
         */
        public String propName = "";
        /**
         * Property Values.
         */
        public String[] propValue = new String[0];
    }

    // @see Classification#findClassificationInfo()
    public static class FindClassificationInfoRequest
    {
        /**
         * The input workspace objects.
         */
        public com.teamcenter.soa.client.model.ModelObject[] workspaceObjects = new com.teamcenter.soa.client
                .model.ModelObject[0];
        /**
         * The relation types to look up.
         */
        public String[] relationTypes = new String[0];
    }

    // @see Classification#findClassificationInfo()
    public static class FindClassificationInfoResponse
    {
        /**
         * Map formed with key as input workspace object(inputWSO) passed and value as instances of
         * ClassificationObjectInformations object(classificationObjectsInfo ) of input workspace object.
         */
        public Map<com.teamcenter.soa.client.model.ModelObject,
                com.teamcenter.services.internal.loose.classification._2020_04.Classification
                        .ClassificationObjectInformation[]>
                classificationObjectsInfoMap = new HashMap<>();

        /**
         * Map formed with key as internal id string and corresponding values classInfo.
         */
        public Map<String, com.teamcenter.services.internal.loose.classification._2020_04.Classification
                .ClassInformation>
                classInfoMap = new HashMap<>();

        /**
         * Map formed with keys as UIDs and their corresponding KeyLOV Definition values
         */
        public Map<String, com.teamcenter.services.loose.classification._2009_10.Classification
                .KeyLOVDefinition2>
                keylovInfoMap = new HashMap<>();

        /**
         * Unlike the three maps, serviceData has no initializer. It stays null until the response
         * is filled, so test it before reading errors or updated objects.
         */
        public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
}
