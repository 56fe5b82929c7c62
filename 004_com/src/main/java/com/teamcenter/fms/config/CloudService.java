package com.teamcenter.fms.config;

public class CloudService
{
    public String getEndpointValue(String string)
    {
        return null;
    }

    public String getId()
    {
        return null;
    }
}
