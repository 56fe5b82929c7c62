package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAttr_s of the server's client library, outside code.
 */
public class ICSAttr_s
{
    public String annotation;
    public String comment;
    public String defaultValue1;
    public String defaultValue2;
    public String description;
    public String ext1;
    public String ext2;
    public ExtendedProperty_s[] extendedProperties;
    public int flags;
    public String fnd0DependencyConfiguration;
    public int format1;
    public int format2;
    public int isFormatChangeable;
    public String maxValue;
    public String maxValue2;
    public String minValue;
    public String minValue2;
    public String name;
    public String owningSite;
    public String pomUID;
    public String refCount;
    public String refObjectType;
    public String refOptions;
    public String refType;
    public String sName;
    public int unctNr;
    public String unit1;
    public String unit2;
}
