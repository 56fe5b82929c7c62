/*
 * Sends setEndItemEffectivityGroups through the connection's REST sender. The operation returns
 * nothing, so the reply is only checked for a ServiceException, and the client data model is then
 * cleared unless model caching is on.
 */
package com.teamcenter.services.internal.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.structuremanagement._2009_10.EffectivitiesManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of EffectivitiesManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class EffectivitiesManagementRestBindingStub extends EffectivitiesManagementService
{
    private Sender restSender;
    private Connection localConnection;

    public EffectivitiesManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public void setEndItemEffectivityGroups(EffectivitiesManagement.EffectivityGroupInputInfo[] effectivityGroupInputInfos)
    {
        // The push happens before the try so that the pop in finally always matches it, even if
        // invoke3 throws.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Structuremanagement-2009-10-EffectivitiesManagement", "setEndItemEffectivityGroups", new Object[] { effectivityGroupInputInfos }, EffectivitiesManagement.class);
            // A returned ServiceException is the only failure signal checked. It is rethrown
            // unchecked with the original kept as the cause, so the model is not cleared on
            // failure.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // The cache is kept only for the exact value "true". A missing option or any other
            // spelling clears every model object after each successful call.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
