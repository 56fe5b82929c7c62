package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieTransferModeInfo_s of the server's client library, outside code.
 */
public class pieTransferModeInfo_s
{
    public stringSeqValue_u actionList;
    public String closureRuleStr;
    public uidSeqValue_u configObjs;
    public String contextStr;
    public String desc;
    public int direction;
    public String filterRuleStr;
    public boolean incremental;
    public String name;
    public String propertySetStr;
    public String tmObj;
    public uidSeqValue_u xsltFileObjs;
}
