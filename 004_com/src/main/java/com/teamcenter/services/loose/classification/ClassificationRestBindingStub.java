/*
 * REST client for the dependent-attribute key LOV lookup. The constructor keeps the connection and
 * its sender; each call brackets the request with a pushed and popped request id, turns a returned
 * ServiceException into IllegalStateException, and clears the client data model afterwards unless
 * the connection's object-cache option is "true".
 */
package com.teamcenter.services.loose.classification;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.classification._2015_03.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of ClassificationService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class ClassificationRestBindingStub extends ClassificationService
{
    private Sender restSender;
    private Connection localConnection;

    public ClassificationRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public Classification.GetDependencyKeyLOVsResponse getKeyLOVsForDependentAttributes(Classification.DependencyAttributeStruct[] dependencyAttributeStructs)
    {
        // Paired with popRequestId in the finally block, so the id is removed even when invoke3,
        // the exception check or the cast throws.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Classification-2015-03-Classification", "getKeyLOVsForDependentAttributes", new Object[] { dependencyAttributeStructs }, Classification.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Any option value other than exactly "true", including null or "TRUE", clears every
            // cached model object after the call.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (Classification.GetDependencyKeyLOVsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
