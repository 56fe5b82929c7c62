package com.teamcenter.globalservices.monitoring._2007_06;

/**
 * Stand-in for Activity of the server's client library, outside code.
 */
public class Activity
{
    public String getAdditional()
    {
        return null;
    }

    public String getCompletionTime()
    {
        return null;
    }

    public String getId()
    {
        return null;
    }

    public String getLogId()
    {
        return null;
    }

    public String getOwner()
    {
        return null;
    }

    public String getSiteId()
    {
        return null;
    }

    public String getStartTime()
    {
        return null;
    }

    public String getState()
    {
        return null;
    }

    public String getStatus()
    {
        return null;
    }
}
