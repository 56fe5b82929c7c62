package com.teamcenter.services.loose.core._2009_04;

public interface ProjectLevelSecurity
{
    public class LoadProjectDataForUserResponse
    {
    }
}
