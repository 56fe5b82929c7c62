package com.teamcenter.services.rac.core._2009_10;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;

/**
 * Stand-in for ProjectLevelSecurity of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ProjectLevelSecurity
{
    public class ProjectInfo
    {
        public TCComponentProject project;
    }

    public class UserProjectsInfo
    {
        public ProjectLevelSecurity.ProjectInfo[] projectsInfo = new ProjectLevelSecurity.ProjectInfo[0];
    }

    public class UserProjectsInfoInput
    {
        public boolean activeProjectsOnly;
        public String clientId = "";
        public boolean privilegedProjectsOnly;
        public boolean programsOnly;
        public TCComponentUser user;
    }

    public class UserProjectsInfoResponse
    {
        public ServiceData serviceData;
        public ProjectLevelSecurity.UserProjectsInfo[] userProjectInfos = new ProjectLevelSecurity.UserProjectsInfo[0];
    }
}
