/*
 * Plain holders for project requests and replies: public fields, no behavior, strings starting
 * empty and member arrays at length zero.
 */
package com.teamcenter.services.rac.core._2012_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;

/**
 * Stand-in for ProjectLevelSecurity of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ProjectLevelSecurity
{
    public class ProjectClientId
    {
        public String clientId = "";
        public TCComponentProject tcProject;
    }

    public class ProjectOpsOutput
    {
        public String clientId = "";
        public TCComponentProject project;
    }

    public class ProjectOpsResponse
    {
        public ProjectLevelSecurity.ProjectOpsOutput[] projectOpsOutputs = new ProjectLevelSecurity.ProjectOpsOutput[0];
        public ServiceData serviceData;
    }

    public class ProjectTeamData
    {
        public TCComponentProject project;
        public TCComponent[] regularMembers = new TCComponent[0];
        public TCComponentUser[] privMembers = new TCComponentUser[0];
        public TCComponentUser[] projectTeamAdmins = new TCComponentUser[0];
    }

    public class ProjectTeamsResponse
    {
        public ProjectLevelSecurity.ProjectTeamData[] projectTeams = new ProjectLevelSecurity.ProjectTeamData[0];
        public ServiceData serviceData;
    }

    public class TeamMemberInfo
    {
        public TCComponent teamMember;
        public int teamMemberType;
    }
}
