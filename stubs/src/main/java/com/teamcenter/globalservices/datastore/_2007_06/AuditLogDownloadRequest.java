package com.teamcenter.globalservices.datastore._2007_06;

/**
 * Stand-in for AuditLogDownloadRequest of the server's client library, outside code.
 */
public class AuditLogDownloadRequest
{
    protected String[] logGroupId;

    public void setLogGroupId(String[] strings)
    {
        this.logGroupId = strings;
    }
}
