/*
 * Carries LOV operations over REST. Each call sits between a pushed and a popped request id, and a
 * returned ServiceException becomes an IllegalStateException. Afterwards the client data model is
 * emptied unless object caching is on. The two operations reach differently dated services, each
 * paired with the LOV interface class from the same dated package.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2013_05.LOV;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of LOVService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class LOVRestBindingStub extends LOVService
{
    private Sender restSender;
    private Connection localConnection;

    public LOVRestBindingStub(Connection connection)
    {
        localConnection = connection;
        // Fetched once here and reused by every call, so the stub stays tied to the sender the
        // connection had at construction.
        restSender = localConnection.getSender();
    }

    @Override
    public LOVService.InitialLOVValues getInitialLOVValues(LOV.InitialLovData initialLovData)
    {
        restSender.pushRequestId();
        try
        {
            // The service name Core-2013-05-LOV matches the _2013_05 LOV class passed with it. The
            // single input becomes the one element of the argument array.
            Object result = restSender.invoke3("Core-2013-05-LOV", "getInitialLOVValues", new Object[] { initialLovData }, LOV.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // An exact match on true keeps cached objects; null or any other value clears them.
            // This step is skipped when the call failed.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (LOVService.InitialLOVValues) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2011_06.LOV.LOVAttachmentsResponse getLOVAttachments(com.teamcenter.services.loose.core._2011_06.LOV.LOVAttachmentsInput[] lOVAttachmentsInputs)
    {
        restSender.pushRequestId();
        try
        {
            // Targets the 2011-06 service and its _2011_06 class, not the 2013-05 pair used above.
            Object result = restSender.invoke3("Core-2011-06-LOV", "getLOVAttachments", new Object[] { lOVAttachmentsInputs }, com.teamcenter.services.loose.core._2011_06.LOV.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2011_06.LOV.LOVAttachmentsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
