package com.teamcenter.soaictstubs;

/**
 * Stand-in for pieRulesInfo_s of the server's client library, outside code.
 */
public class pieRulesInfo_s
{
    public Object desc;
    public Object name;
    public Object ruleClauses;
    public Object ruleObj;
    public Object scope;
}
