package com.teamcenter.soaictstubs;

/**
 * Stand-in for DeepCopyInfo_s of the server's client library, outside code.
 */
public class DeepCopyInfo_s
{
    public Object NoCopyComp;
    public String objName;
    public Object objectComp;
    public String relation;
}
