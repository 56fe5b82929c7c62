package com.teamcenter.services.loose.classification._2015_03;

public interface Classification
{
    public class DependencyAttributeStruct
    {
        public Classification.DependencyAttributeValue[] attributeValues = new Classification.DependencyAttributeValue[0];
        public String classID = "";
        public Object selectedAttributeID;
        public Object selectedValue;
    }

    public class DependencyAttributeValue
    {
        public Object attributeID;
        public Object value;
    }

    public class DependencyKeyLOVDescriptor
    {
        public Object attributeID;
        public Object keyLOVDefinition;
        public Object selectedKeys;
    }

    public class GetDependencyKeyLOVsResponse
    {
        public Classification.DependencyKeyLOVDescriptor[] dependencyKeyLOVs = new Classification.DependencyKeyLOVDescriptor[0];
    }
}
