package com.teamcenter.soaictstubs;

/**
 * Stand-in for resourceListInfo_s of the server's client library, outside code.
 */
public class resourceListInfo_s
{
    public int ackQuorum;
    public longSeqValue_u resourceActions;
    public String[] resourceMemberTypes;
    public String[] resourceMembers;
    public String[] resourceProfileTypes;
    public String[] resourceProfiles;
    public int revQuorum;
    public String taskTemplate;
    public String taskTemplateType;
    public int waitForUndecidedReviewers;
}
