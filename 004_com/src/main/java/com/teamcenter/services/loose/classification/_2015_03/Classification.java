/*
 * Request and response shapes for dependent-attribute key LOV lookups: a request names a class,
 * the selected attribute and value, and other attribute values, and the response lists descriptors
 * pairing an attribute with a key LOV definition and selected keys.
 */
package com.teamcenter.services.loose.classification._2015_03;

public interface Classification
{
    public class DependencyAttributeStruct
    {
        public Classification.DependencyAttributeValue[] attributeValues = new Classification.DependencyAttributeValue[0];
        public String classID = "";
        public int selectedAttributeID;
        /**
         * Unlike classID, selectedValue has no default and stays null until set.
         */
        public String selectedValue;
    }

    public class DependencyAttributeValue
    {
        public int attributeID;
        public String value = "";
    }

    public class DependencyKeyLOVDescriptor
    {
        public int attributeID;
        public com.teamcenter.services.loose.classification._2009_10.Classification.KeyLOVDefinition2 keyLOVDefinition;
        public String[] selectedKeys;
    }

    public class GetDependencyKeyLOVsResponse
    {
        public Classification.DependencyKeyLOVDescriptor[] dependencyKeyLOVs = new Classification.DependencyKeyLOVDescriptor[0];
    }
}
