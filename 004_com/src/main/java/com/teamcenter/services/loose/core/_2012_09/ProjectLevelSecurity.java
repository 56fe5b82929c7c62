package com.teamcenter.services.loose.core._2012_09;

public interface ProjectLevelSecurity
{
    public class ModifyProjectsInfo
    {
        public String clientId = "";
        public ProjectLevelSecurity.ProjectInformation projectInfo;
        public Object sourceProject;
    }

    public class ProjectClientId
    {
        public String clientId = "";
        public Object tcProject;
    }

    public class ProjectInformation
    {
    }

    public class ProjectOpsResponse
    {
        public Object serviceData;
    }

    public class ProjectTeamsResponse
    {
        public Object projectTeams;
        public Object serviceData;
    }

    public class TeamMemberInfo
    {
        public Object teamMember;
        public int teamMemberType;
    }
}
