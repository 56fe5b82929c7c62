package com.teamcenter.globalservices.monitoring._2007_06;

/**
 * Stand-in for Message of the server's client library, outside code.
 */
public class Message
{
    public String getDisplayName()
    {
        return null;
    }

    public String getId()
    {
        return null;
    }

    public String getMessageUser()
    {
        return null;
    }

    public String getReceivedDate()
    {
        return null;
    }

    public Object getResult()
    {
        return null;
    }
}
