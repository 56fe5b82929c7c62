package com.teamcenter.services.rac.core._2017_05;

import com.teamcenter.rac.kernel.TCComponentProject;
import java.util.HashMap;

/**
 * Stand-in for ProjectLevelSecurity of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ProjectLevelSecurity
{
    public class CopyProjectsInfo2
    {
        public Object clientId;
        public ProjectLevelSecurity.ProjectInformation2 projectInfo;
        public TCComponentProject sourceProject;
    }

    public class ModifyProjectsInfo2
    {
        public String clientId = "";
        public ProjectLevelSecurity.ProjectInformation2 projectInfo;
        public TCComponentProject sourceProject;
    }

    public class ProjectInformation2
    {
        public boolean active;
        public String clientId = "";
        public String projectDescription = "";
        public String projectId = "";
        public String projectName = "";
        public HashMap<String, String[]> propertyMap;
        public com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.TeamMemberInfo[] teamMembers = new com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.TeamMemberInfo[0];
        public boolean useProgramContext;
        public boolean visible;
    }
}
