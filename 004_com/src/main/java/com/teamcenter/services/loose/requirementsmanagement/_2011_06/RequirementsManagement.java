package com.teamcenter.services.loose.requirementsmanagement._2011_06;

public interface RequirementsManagement
{
    public class PublishColumnConfigInfo
    {
    }
}
