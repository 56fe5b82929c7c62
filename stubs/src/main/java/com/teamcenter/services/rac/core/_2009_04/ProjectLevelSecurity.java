package com.teamcenter.services.rac.core._2009_04;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentProject;

/**
 * Stand-in for ProjectLevelSecurity of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ProjectLevelSecurity
{
    public class LoadProjectDataForUserResponse
    {
        public TCComponentProject[] applicableProjects = new TCComponentProject[0];
        public ServiceData serviceData;
    }
}
