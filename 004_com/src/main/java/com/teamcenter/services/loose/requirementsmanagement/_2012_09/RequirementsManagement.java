package com.teamcenter.services.loose.requirementsmanagement._2012_09;

public interface RequirementsManagement
{
    public class GetBOMLineInfo
    {
    }
}
