package com.teamcenter.services.loose.classification._2009_10;

public interface Classification
{
    public class AttributeConfiguration
    {
    }

    public class KeyLOVDefinition2
    {
    }

    public class KeyLOVEntry
    {
        public boolean deprecatedSatus;
        public String lovKey = "";
        public String lovValue = "";
    }
}
