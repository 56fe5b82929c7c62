package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminHeader_s of the server's client library, outside code.
 */
public class ICSAdminHeader_s
{
    public String classId;
    public int flags;
    public String fnd0DependsOnConfig;
    public stringSeqValue_u fnd0library;
    public String graphic;
    public String group;
    public int inheritedFlags;
    public int instanceCount;
    public int isMultiInst;
    public int nAttr;
    public String name;
    public String owningSite;
    public String parent;
    public String pomUID;
    public int shareHierarchy;
    public String shortName;
    public int subclassCount;
    public String type;
    public String user1;
    public String user2;
    public int viewCount;
}
