/*
 * Sends getUnitNetOccurrenceEffectivity for an array of model objects through the connection's
 * REST sender. A ServiceException reply is rethrown unchecked, and any other reply is cast to
 * NetEffectivityResponse. The client data model is cleared first unless model caching is enabled.
 */
package com.teamcenter.services.internal.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.structuremanagement._2016_10.Effectivity;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of EffectivityService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class EffectivityRestBindingStub extends EffectivityService
{
    private Sender restSender;
    private Connection localConnection;

    public EffectivityRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public Effectivity.NetEffectivityResponse getUnitNetOccurrenceEffectivity(ModelObject[] modelObjects)
    {
        // Pushed before the try so that the finally pop is balanced on every exit path, including
        // exceptions.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Structuremanagement-2016-10-Effectivity", "getUnitNetOccurrenceEffectivity", new Object[] { modelObjects }, Effectivity.class);
            // Service failures arrive as a returned ServiceException. Wrapping it in
            // IllegalStateException keeps the signature unchecked while preserving the cause.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Only the exact string "true" keeps the client data model. Null or any other value
            // removes all its objects before the response is returned.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A reply of another type throws ClassCastException here, and the request id is still
            // popped in finally.
            return (Effectivity.NetEffectivityResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
