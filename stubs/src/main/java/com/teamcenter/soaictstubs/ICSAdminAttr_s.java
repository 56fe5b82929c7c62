package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminAttr_s of the server's client library, outside code.
 */
public class ICSAdminAttr_s
{
    public String annotation;
    public int arraySize;
    public String cid;
    public int dbindex;
    public String defaultAnnotation;
    public String defaultValue;
    public String defaultValue2;
    public String dictDefaultValue;
    public String dictDefaultValue2;
    public String dictDependencyConfiguration;
    public String dictExt1;
    public String dictExt2;
    public int dictFlags;
    public String dictMaxValue;
    public String dictMaxValue2;
    public String dictMinValue;
    public String dictMinValue2;
    public String dictRefObjectType;
    public String dictRefOptions;
    public String dictRefType;
    public String ext1;
    public String ext2;
    public int flags;
    public String fnd0DependencyAttribute;
    public String fnd0DependencyConfiguration;
    public String format;
    public String format2;
    public String maxValue;
    public String maxValue2;
    public String minValue;
    public String minValue2;
    public String name;
    public String pomUID;
    public String refObjectType;
    public String refOptions;
    public String refType;
    public int smindex;
    public String sname;
    public int unct;
    public String unit;
    public String unit2;
}
