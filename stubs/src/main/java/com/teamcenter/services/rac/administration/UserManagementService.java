package com.teamcenter.services.rac.administration;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.administration._2015_07.UserManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for UserManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class UserManagementService
{
    private final Connection connection;

    private UserManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public UserManagement.CreateOrUpdateUserResponse createOrUpdateUser(UserManagement.CreateOrUpdateUserInputs[] createOrUpdateUserInputss)
    {
        return (UserManagement.CreateOrUpdateUserResponse) invoke("Administration-2015-07-UserManagement", "createOrUpdateUser", new Object[] { createOrUpdateUserInputss });
    }

    public static UserManagementService getService(TCSession tCSession)
    {
        return new UserManagementService(tCSession.getSoaConnection());
    }

    public ServiceData saveAndValidateCurrentCountry(String string)
    {
        return (ServiceData) invoke("Administration-UserManagement", "saveAndValidateCurrentCountry", new Object[] { string });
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
}
