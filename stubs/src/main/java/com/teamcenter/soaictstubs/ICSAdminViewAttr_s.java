package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminViewAttr_s of the server's client library, outside code.
 */
public class ICSAdminViewAttr_s
{
    public String classDefaultValue;
    public String classDefaultValue2;
    public String defaultValue;
    public String defaultValue2;
    public String ext1;
    public String ext2;
    public int flags;
    public int flags1;
    public int flags2;
    public String fnd0DependencyAttribute;
    public String fnd0DependencyConfiguration;
    public String maxValue;
    public String maxValue2;
    public String minValue;
    public String minValue2;
    public String pomUID;
    public int smindex;
    public String text;
    public String text1;
    public String text2;
}
