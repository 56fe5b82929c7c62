/*
 * Sends createBOMMarkup through the connection's REST sender. Each call is bracketed by a pushed
 * and popped request id, and a returned ServiceException is rethrown unchecked. After a successful
 * call the client data model is cleared unless model caching is switched on.
 */
package com.teamcenter.services.internal.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of BOMMarkupService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class BOMMarkupRestBindingStub extends BOMMarkupService
{
    private Sender restSender;
    private Connection localConnection;

    /**
     * The connection must not be null, because it is dereferenced at once to take its sender.
     */
    public BOMMarkupRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public BOMMarkupService.CreateBOMMarkup createBOMMarkup(BOMMarkup.CreateBOMMarkupParam[] createBOMMarkupParams)
    {
        // The request id is pushed before the try, so the finally block's pop always pairs with
        // it, even when invoke3 or the cast throws.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Structuremanagement-2010-04-BOMMarkup", "createBOMMarkup", new Object[] { createBOMMarkupParams }, BOMMarkup.class);
            // The sender reports failure as a returned object rather than a thrown one. Rethrowing
            // it as IllegalStateException keeps the signature free of checked exceptions and keeps
            // the ServiceException as the cause.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Only the exact string "true" keeps cached model objects. Null, "TRUE" or any other
            // value empties the whole client data model after every successful call.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A reply of any other type fails here with ClassCastException, and the request id is
            // still popped.
            return (BOMMarkupService.CreateBOMMarkup) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
