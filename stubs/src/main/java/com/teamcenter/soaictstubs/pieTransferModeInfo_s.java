package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieTransferModeInfo_s of the server's client library, outside code.
 */
public class pieTransferModeInfo_s
{
    public Object actionList;
    public String closureRuleStr;
    public Object configObjs;
    public String contextStr;
    public String desc;
    public int direction;
    public String filterRuleStr;
    public boolean incremental;
    public String name;
    public String propertySetStr;
    public String tmObj;
    public Object xsltFileObjs;
}
