/*
 * Stand-in for ProjectLevelSecurityService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ProjectLevelSecurityService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class ProjectLevelSecurityService
{
    private final Connection connection;

    private ProjectLevelSecurityService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse copyProjects2(ProjectLevelSecurity.CopyProjectsInfo2[] copyProjectsInfo2s)
    {
        return (com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) invoke("Core-2012-09-ProjectLevelSecurity", "copyProjects2", new Object[] { copyProjectsInfo2s });
    }

    public com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse createProjects2(ProjectLevelSecurity.ProjectInformation2[] projectInformation2s)
    {
        return (com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) invoke("Core-2017-05-ProjectLevelSecurity", "createProjects2", new Object[] { projectInformation2s });
    }

    public com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse modifyProjects2(ProjectLevelSecurity.ModifyProjectsInfo2[] modifyProjectsInfo2s)
    {
        return (com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse) invoke("Core-2017-05-ProjectLevelSecurity", "modifyProjects2", new Object[] { modifyProjectsInfo2s });
    }

    public com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse getProjectTeams(com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectClientId[] projectClientIds)
    {
        return (com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse) invoke("Core-2012-09-ProjectLevelSecurity", "getProjectTeams", new Object[] { projectClientIds });
    }

    public com.teamcenter.services.rac.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse getDefaultProject(TCComponentUser tCComponentUser, TCComponentGroup tCComponentGroup, TCComponentRole tCComponentRole)
    {
        return (com.teamcenter.services.rac.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse) invoke("Core-2009-04-ProjectLevelSecurity", "getDefaultProject", new Object[] { tCComponentUser, tCComponentGroup, tCComponentRole });
    }

    public static ProjectLevelSecurityService getService(TCSession tCSession)
    {
        return new ProjectLevelSecurityService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse getUserProjects(com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfoInput[] userProjectsInfoInputs)
    {
        return (com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity.UserProjectsInfoResponse) invoke("Core-2009-10-ProjectLevelSecurity", "getUserProjects", new Object[] { userProjectsInfoInputs });
    }

    public com.teamcenter.services.rac.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse loadProjectDataForUser(TCComponentUser tCComponentUser, TCComponentGroup tCComponentGroup, TCComponentRole tCComponentRole)
    {
        return (com.teamcenter.services.rac.core._2009_04.ProjectLevelSecurity.LoadProjectDataForUserResponse) invoke("Core-2009-04-ProjectLevelSecurity", "loadProjectDataForUser", new Object[] { tCComponentUser, tCComponentGroup, tCComponentRole });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            // The stub builds no typed request; it passes the raw parameter array and its own
            // class to invoke3 and casts whatever comes back. The library's service instead
            // marshals each operation's structures to the server and back.
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
