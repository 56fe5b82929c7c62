package com.teamcenter.services.internal.loose.cadbomalignment._2014_12;

public interface QueryManagement
{
    public class MultilevelACTBreakdownResponse
    {
    }

    public class PMMProxyObjectResponse
    {
    }
}
