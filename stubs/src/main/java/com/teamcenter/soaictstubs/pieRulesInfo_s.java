package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieRulesInfo_s of the server's client library, outside code.
 */
public class pieRulesInfo_s
{
    public String desc;
    public String name;
    public stringSeqValue_u ruleClauses;
    public String ruleObj;
    public int scope;
}
