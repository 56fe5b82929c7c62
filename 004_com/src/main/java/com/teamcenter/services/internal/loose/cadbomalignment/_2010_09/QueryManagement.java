package com.teamcenter.services.internal.loose.cadbomalignment._2010_09;

public interface QueryManagement
{
    public class PMMComponentInfo
    {
    }
}
