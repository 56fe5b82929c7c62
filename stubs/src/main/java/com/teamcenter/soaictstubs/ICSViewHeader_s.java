package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSViewHeader_s of the server's client library, outside code.
 */
public class ICSViewHeader_s
{
    public String classExt1;
    public String classExt2;
    public int classFlags;
    public String classGraphic;
    public String classId;
    public int classMultiInst;
    public String className;
    public String classShortname;
    public String viewExt1;
    public String viewExt2;
    public int viewFlags;
    public String viewGFile;
    public String viewId;
    public String viewName;
    public String viewSNname;
    public int viewType;
    public int writable;
}
