package com.teamcenter.services.loose.core._2009_10;

public interface ProjectLevelSecurity
{
    public class UserProjectsInfoResponse
    {
    }
}
