package com.teamcenter.globalservices.datastore._2007_06;

/**
 * Stand-in for LogGroup of the server's client library, outside code.
 */
public class LogGroup
{
    protected String[] logContent;

    public String[] getLogContent()
    {
        return logContent;
    }
}
