/*
 * Holds a cloud service's id, read through getId; getEndpointValue returns null for any key passed
 * to it.
 */
package com.teamcenter.fms.config;

public class CloudService
{
    protected String id;

    public String getEndpointValue(String string)
    {
        return null;
    }

    public String getId()
    {
        return id;
    }
}
