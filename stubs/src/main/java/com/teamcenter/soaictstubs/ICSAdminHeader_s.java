package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminHeader_s of the server's client library, outside code.
 */
public class ICSAdminHeader_s
{
    public Object classId;
    public Object flags;
    public String fnd0DependsOnConfig;
    public Object fnd0library;
    public String graphic;
    public String group;
    public int inheritedFlags;
    public int instanceCount;
    public Object isMultiInst;
    public int nAttr;
    public String name;
    public Object owningSite;
    public String parent;
    public Object pomUID;
    public Object shareHierarchy;
    public String shortName;
    public int subclassCount;
    public String type;
    public String user1;
    public String user2;
    public int viewCount;
}
