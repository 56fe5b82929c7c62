package com.teamcenter.services.loose.core._2012_09;

import com.teamcenter.soa.client.model.ServiceData;

public interface ProjectLevelSecurity
{
    public ProjectLevelSecurity.ProjectOpsResponse copyProjects(ProjectLevelSecurity.CopyProjectsInfo[] copyProjectsInfos);

    public ProjectLevelSecurity.ProjectOpsResponse createProjects(ProjectLevelSecurity.ProjectInformation[] projectInformations);

    public ProjectLevelSecurity.ProjectTeamsResponse getProjectTeams(ProjectLevelSecurity.ProjectClientId[] projectClientIds);

    public ProjectLevelSecurity.ProjectOpsResponse modifyProjects(ProjectLevelSecurity.ModifyProjectsInfo[] modifyProjectsInfos);

    public class CopyProjectsInfo
    {
    }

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
        public Object active;
        public Object projectDescription;
        public Object projectId;
        public Object projectName;
        public ProjectLevelSecurity.TeamMemberInfo[] teamMembers = new ProjectLevelSecurity.TeamMemberInfo[0];
        public Object useProgramContext;
        public Object visible;
    }

    public class ProjectOpsResponse
    {
        public ServiceData serviceData;
    }

    public class ProjectTeamsResponse
    {
        public Object projectTeams;
        public ServiceData serviceData;
    }

    public class TeamMemberInfo
    {
        public Object teamMember;
        public int teamMemberType;
    }
}
