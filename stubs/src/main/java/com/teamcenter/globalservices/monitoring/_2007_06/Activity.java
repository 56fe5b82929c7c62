package com.teamcenter.globalservices.monitoring._2007_06;

/**
 * Stand-in for Activity of the server's client library, outside code.
 */
public class Activity
{
    protected String additional;
    protected String completionTime;
    protected String id;
    protected String logId;
    protected String owner;
    protected String siteId;
    protected String startTime;
    protected String state;
    protected String status;

    public String getAdditional()
    {
        return additional;
    }

    public String getCompletionTime()
    {
        return completionTime;
    }

    public String getId()
    {
        return id;
    }

    public String getLogId()
    {
        return logId;
    }

    public String getOwner()
    {
        return owner;
    }

    public String getSiteId()
    {
        return siteId;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getState()
    {
        return state;
    }

    public String getStatus()
    {
        return status;
    }
}
