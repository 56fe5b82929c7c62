/*
 * Runs the authorization check between pushRequestId and popRequestId on the connection's sender.
 * A ServiceException that comes back as a value is rethrown as an unchecked IllegalStateException.
 * The client data model is emptied after the call unless the connection's OPT_CACHE_MODEL_OBJECTS
 * option is exactly "true".
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2007_06.Authorization;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of AuthorizationService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class AuthorizationRestBindingStub extends AuthorizationService
{
    /**
     * Taken from the connection once, in the constructor. If the connection later hands out a
     * different sender, this stub does not see it.
     */
    private Sender restSender;
    private Connection localConnection;

    public AuthorizationRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public Authorization.CheckAuthorizationAccessResponse checkAuthorizationAccess(ModelObject modelObject, ModelObject modelObject1, ModelObject modelObject2, Authorization.NameInfo[] nameInfos)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Administration-2007-06-Authorization", "checkAuthorizationAccess", new Object[] { modelObject, modelObject1, modelObject2, nameInfos }, AuthorizationService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // The comparison is case-sensitive and null-safe. An unset option and "TRUE" both
            // count as caching off, so every object in the client data model is dropped.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (Authorization.CheckAuthorizationAccessResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
