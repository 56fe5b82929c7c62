package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSChildren_s of the server's client library, outside code.
 */
public class ICSChildren_s
{
    public int childClassChildrenCount;
    public String childId;
    public int childInstanceCount;
    public String childName;
    public int childSubClassCount;
    public int childViewCount;
    public String childtag;
    public String childtype;
    public String classImageTicket;
    public String iconImageTicket;
}
