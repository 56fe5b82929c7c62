package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSAdminViewHeader_s of the server's client library, outside code.
 */
public class ICSAdminViewHeader_s
{
    public String classId;
    public int flags;
    public String graphic;
    public int instCount;
    public int nAttr;
    public String name;
    public String owningSite;
    public String pomUID;
    public Object shareHierarchy;
    public String shortName;
    public int type;
    public String user1;
    public String user2;
    public String viewId;
}
