/*
 * Sends the two classification operations over the connection's REST sender. Both methods follow
 * the same order: push a request id, invoke by service and operation name with the model objects
 * as the single argument, rethrow a ServiceException reply as IllegalStateException, clear the
 * client data model unless caching is on, cast and return. The id is popped in finally. The
 * connection and sender are fixed in the constructor, so one stub serves one connection.
 */
package com.teamcenter.services.internal.loose.classification;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.classification._2009_10.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Map;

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
        // The sender is fetched once here, and both operations reuse it.
        restSender = localConnection.getSender();
    }

    @Override
    public ClassificationService.ClassificationHierarchies getClassificationHierarchies(ModelObject[] modelObjects)
    {
        restSender.pushRequestId();
        try
        {
            // This service name has no version segment, unlike the properties call, and the class
            // argument is ClassificationService itself.
            Object result = restSender.invoke3("Classification-Classification", "getClassificationHierarchies", new Object[] { modelObjects }, ClassificationService.class);
            // The exception reply is checked before the cache step, so a failing call leaves the
            // client data model as it was.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Any value other than exactly "true", for example "True", clears the model after the
            // call.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // The cast targets the nested holder declared in ClassificationService, not an
            // interface type.
            return (ClassificationService.ClassificationHierarchies) result;
        }
        finally
        {
            // Runs even when the call or cast throws, keeping pushes and pops balanced on the
            // sender.
            restSender.popRequestId();
        }
    }

    @Override
    public Classification.GetClassificationPropertiesResponse getClassificationProperties(ModelObject[] modelObjects)
    {
        restSender.pushRequestId();
        try
        {
            // Same order as above, against the versioned service name and with the 2009 interface
            // as the class argument.
            Object result = restSender.invoke3("Classification-2009-10-Classification", "getClassificationProperties", new Object[] { modelObjects }, Classification.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (Classification.GetClassificationPropertiesResponse) result;
        }
        finally
        {
            // Balances the push made at the start of this method.
            restSender.popRequestId();
        }
    }
}
