/*
 * Declares project operations (copy, create, modify and team lookup) over arrays of input structs.
 * Create takes ProjectInformation directly while modify wraps it in ModifyProjectsInfo with a
 * clientId and a source project; copy, create and modify all answer with ProjectOpsResponse, which
 * holds only ServiceData, and team lookup answers with ProjectTeamData entries holding three
 * member arrays.
 */
package com.teamcenter.services.loose.core._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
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
        public ModelObject sourceProject;
    }

    public class ProjectClientId
    {
        public String clientId = "";
        public ModelObject tcProject;
    }

    public class ProjectInformation
    {
        public boolean active;
        /**
         * Unlike the clientId fields elsewhere here, these three strings have no default and stay
         * null until set.
         */
        public String projectDescription;
        public String projectId;
        public String projectName;
        public ProjectLevelSecurity.TeamMemberInfo[] teamMembers = new ProjectLevelSecurity.TeamMemberInfo[0];
        public boolean useProgramContext;
        public boolean visible;
    }

    public class ProjectOpsResponse
    {
        public ServiceData serviceData;
    }

    public class ProjectTeamData
    {
        public ModelObject[] privMembers = new ModelObject[0];
        public ModelObject[] projectTeamAdmins = new ModelObject[0];
        public ModelObject[] regularMembers = new ModelObject[0];
    }

    public class ProjectTeamsResponse
    {
        /**
         * No default array, so projectTeams is null until assigned, unlike the member arrays
         * inside each ProjectTeamData.
         */
        public ProjectLevelSecurity.ProjectTeamData[] projectTeams;
        public ServiceData serviceData;
    }

    public class TeamMemberInfo
    {
        public ModelObject teamMember;
        public int teamMemberType;
    }
}
