/*
 * Sends the two organization-management calls, reading the user consent statement and recording
 * the user's consent, through the connection's sender. Each call is bracketed by pushRequestId and
 * popRequestId. Each converts a ServiceException result into an IllegalStateException and empties
 * the client data model unless OPT_CACHE_MODEL_OBJECTS is exactly "true".
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2018_11.OrganizationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of OrganizationManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class OrganizationManagementRestBindingStub extends OrganizationManagementService
{
    private Sender restSender;
    private Connection localConnection;

    public OrganizationManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public OrganizationManagement.UserConsentStatementResponse getUserConsentStatement()
    {
        restSender.pushRequestId();
        try
        {
            // Sends an empty argument array to the 2018-11 versioned service name, tagged with the
            // OrganizationManagement interface class.
            Object result = restSender.invoke3("Administration-2018-11-OrganizationManagement", "getUserConsentStatement", new Object[] {  }, OrganizationManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (OrganizationManagement.UserConsentStatementResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public void recordUserConsent(boolean boolean0)
    {
        restSender.pushRequestId();
        try
        {
            // The boolean is autoboxed into the argument array. Unlike getUserConsentStatement,
            // this call goes to the unversioned service name with the outer service class as its
            // tag.
            Object result = restSender.invoke3("Administration-OrganizationManagement", "recordUserConsent", new Object[] { boolean0 }, OrganizationManagementService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Nothing is returned, yet the result is still checked for a ServiceException and the
            // model is still cleared. A void call can therefore fail with an exception and can
            // drop cached objects.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
