package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminViewHeader_s of the server's client library, outside code.
 */
public class ICSAdminViewHeader_s
{
    public Object classId;
    public Object flags;
    public String graphic;
    public int instCount;
    public int nAttr;
    public String name;
    public Object owningSite;
    public Object pomUID;
    public Object shareHierarchy;
    public String shortName;
    public int type;
    public String user1;
    public String user2;
    public String viewId;
}
