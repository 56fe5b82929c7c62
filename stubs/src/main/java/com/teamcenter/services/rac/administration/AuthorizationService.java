/*
 * Stand-in for AuthorizationService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.administration;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.administration._2007_06.Authorization;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for AuthorizationService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class AuthorizationService
{
    private final Connection connection;

    private AuthorizationService(Connection connection)
    {
        this.connection = connection;
    }

    public AuthorizationService.CheckAuthorizationAccess checkAuthorizationAccess(TCComponentUser tCComponentUser, TCComponentGroup tCComponentGroup, TCComponentRole tCComponentRole, Authorization.NameInfo[] nameInfos)
    {
        return (AuthorizationService.CheckAuthorizationAccess) invoke("Administration-2007-06-Authorization", "checkAuthorizationAccess", new Object[] { tCComponentUser, tCComponentGroup, tCComponentRole, nameInfos });
    }

    public static AuthorizationService getService(TCSession tCSession)
    {
        return new AuthorizationService(tCSession.getSoaConnection());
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

    public static class CheckAuthorizationAccess
    {
        public Authorization.CheckAuthorizationAccessOutput[] output = new Authorization.CheckAuthorizationAccessOutput[0];
    }
}
