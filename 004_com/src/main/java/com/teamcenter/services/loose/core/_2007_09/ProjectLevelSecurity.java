package com.teamcenter.services.loose.core._2007_09;

public interface ProjectLevelSecurity
{
    public class AssignedOrRemovedObjects
    {
    }

    public class CopyProjectsInfo
    {
    }

    public class ModifyProjectsInfo
    {
    }

    public class ProjectClientId
    {
    }

    public class ProjectInformation
    {
    }

    public class ProjectsInput
    {
    }

    public class UserProjectsInfoInput
    {
    }
}
