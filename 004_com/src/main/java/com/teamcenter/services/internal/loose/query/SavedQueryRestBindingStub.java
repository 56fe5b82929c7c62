/*
 * Sends the one saved-query operation over the connection's REST sender. It follows the same push,
 * invoke, check, cache-clear, cast and pop order as the other REST stubs. The input type comes
 * from the 2012_02 SavedQuery interface, while the response type and service name belong to the
 * 2014_10 version.
 */
package com.teamcenter.services.internal.loose.query;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.query._2012_02.SavedQuery;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of SavedQueryService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class SavedQueryRestBindingStub extends SavedQueryService
{
    private Sender restSender;
    private Connection localConnection;

    public SavedQueryRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.DescribeSavedQueryDefnResponse3 describeSavedQueryDefinitions3(SavedQuery.DescribeSavedQueryDefinitionInput[] describeSavedQueryDefinitionInputs)
    {
        restSender.pushRequestId();
        try
        {
            // The class argument is SavedQueryService rather than a versioned interface.
            Object result = restSender.invoke3("Query-2014-10-SavedQuery", "describeSavedQueryDefinitions3", new Object[] { describeSavedQueryDefinitionInputs }, SavedQueryService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Clearing happens only after a non-exception reply; a ServiceException reply leaves
            // the client data model untouched.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.DescribeSavedQueryDefnResponse3) result;
        }
        finally
        {
            // Runs on every exit, so an exception from invoke3 or the cast still pops the id.
            restSender.popRequestId();
        }
    }
}
