package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSViewAttribute_s of the server's client library, outside code.
 */
public class ICSViewAttribute_s
{
    public String classAttrAnnotation;
    public int classAttrArraySize;
    public int classAttrDBIndex;
    public String classAttrDefaultAnnotation;
    public String classAttrExt1;
    public String classAttrExt2;
    public int classAttrFlags;
    public int classAttrFormat;
    public int classAttrFormat2;
    public boolean classAttrIsReference;
    public String classAttrMax;
    public String classAttrMax2;
    public String classAttrMin;
    public String classAttrMin2;
    public String classAttrName;
    public String classAttrRefObjectType;
    public String classAttrRefOptions;
    public String classAttrRefType;
    public String classAttrShortName;
    public int classAttrUnct;
    public String classAttrUnit;
    public String classAttrUnit2;
    public String defaultValue;
    public String defaultValue2;
    public String description;
    public ExtendedProperty_s[] displayableAttProperties;
    public String fnd0DependencyAttribute;
    public String fnd0DependencyConfiguration;
    public String text;
    public String text1;
    public String text2;
}
