/*
 * Sends three user-management calls through the connection's sender: reading the current country
 * page info, listing user group members, and saving the current country. Each call pushes a
 * request id and invokes the sender with a service name, an operation name and an argument array.
 * It rethrows a returned ServiceException as an IllegalStateException and clears the client data
 * model unless OPT_CACHE_MODEL_OBJECTS is exactly "true". The request id is popped in a finally
 * block.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2016_10.UserManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of UserManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class UserManagementRestBindingStub extends UserManagementService
{
    private Sender restSender;
    private Connection localConnection;

    public UserManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public UserManagement.GetCurrentCountryPageInfoResponse getCurrentCountryPageInfo()
    {
        restSender.pushRequestId();
        try
        {
            // Calls the 2016-10 service with no arguments. The response type comes from the
            // imported 2016-10 UserManagement.
            Object result = restSender.invoke3("Administration-2016-10-UserManagement", "getCurrentCountryPageInfo", new Object[] {  }, UserManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (UserManagement.GetCurrentCountryPageInfoResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.administration._2012_09.UserManagement.GetUserGroupMembersResponse getUserGroupMembers(com.teamcenter.services.loose.administration._2012_09.UserManagement.GetUserGroupMembersInputData[] getUserGroupMembersInputDatas)
    {
        restSender.pushRequestId();
        try
        {
            // Written with fully qualified 2012-09 names because the simple name UserManagement
            // already refers to the imported 2016-10 interface.
            Object result = restSender.invoke3("Administration-2012-09-UserManagement", "getUserGroupMembers", new Object[] { getUserGroupMembersInputDatas }, com.teamcenter.services.loose.administration._2012_09.UserManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.administration._2012_09.UserManagement.GetUserGroupMembersResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData saveAndValidateCurrentCountry(String string)
    {
        restSender.pushRequestId();
        try
        {
            // The only call here sent to the unversioned service name, tagged with
            // UserManagementService.class. The country string is the single argument, and a null
            // string goes into the array as a null element.
            Object result = restSender.invoke3("Administration-UserManagement", "saveAndValidateCurrentCountry", new Object[] { string }, UserManagementService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Clearing comes after the ServiceException check, so a failed call leaves cached
            // model objects in place.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
