/*
 * Record whose constructor stores all five arguments as given.
 */
package com.teamcenter.soaictstubs;

/**
 * Stand-in for pftMapping_t of the server's client library, outside code.
 */
public class pftMapping_t
{
    public String typeName;
    public String templateType;
    public boolean enabled;
    public boolean useForChildren;
    public attrMapping_t[] attrMapping;

    public pftMapping_t(String typeName, String templateType, boolean enabled, boolean useForChildren, attrMapping_t[] attrMapping)
    {
        this.typeName = typeName;
        this.templateType = templateType;
        this.enabled = enabled;
        this.useForChildren = useForChildren;
        this.attrMapping = attrMapping;
    }
}
