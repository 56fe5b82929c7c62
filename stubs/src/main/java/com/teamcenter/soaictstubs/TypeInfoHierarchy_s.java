package com.teamcenter.soaictstubs;

/**
 * Stand-in for TypeInfoHierarchy_s of the server's client library, outside code.
 */
public class TypeInfoHierarchy_s
{
    public longSeqValue_u childrenIndex;
    public String className;
    public String classUid;
    public String type;
    public String typeName;
    public String typeType;
}
