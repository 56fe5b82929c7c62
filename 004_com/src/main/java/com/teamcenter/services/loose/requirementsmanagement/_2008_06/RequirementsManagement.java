package com.teamcenter.services.loose.requirementsmanagement._2008_06;

public interface RequirementsManagement
{
    public class GetContentInput1
    {
    }
}
