package com.teamcenter.services.internal.strong.cadbomalignment._2014_12;

public interface QueryManagement
{
    public class MultilevelACTBreakdownResponse
    {
    }

    public class PMMProxyObjectResponse
    {
    }
}
