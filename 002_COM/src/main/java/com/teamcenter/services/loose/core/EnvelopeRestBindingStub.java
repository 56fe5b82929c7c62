/*
 * Sends envelope operations over REST. Each sender call sits between a pushed and a popped request
 * id. A returned ServiceException becomes an unchecked error, and unless caching is on, the client
 * data model is emptied after a successful call.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of EnvelopeService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class EnvelopeRestBindingStub extends EnvelopeService
{
    private Sender restSender;
    private Connection localConnection;

    public EnvelopeRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public ServiceData sendAndDeleteEnvelopes(ModelObject[] modelObjects)
    {
        // The pop sits in the finally block, so push and pop stay paired even when the call
        // throws.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Core-Envelope", "sendAndDeleteEnvelopes", new Object[] { modelObjects }, EnvelopeService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Only the exact string true keeps cached objects; a missing option or any other value
            // clears them. This step comes after the exception check, so a failed call leaves the
            // cache untouched.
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
