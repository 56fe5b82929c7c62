/*
 * Gets deep-copy data over REST for an array of inputs. The sender call sits between a pushed and
 * a popped request id, and a returned ServiceException becomes an unchecked IllegalStateException.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2012_02.OperationDescriptor;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of OperationDescriptorService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class OperationDescriptorRestBindingStub extends OperationDescriptorService
{
    private Sender restSender;
    private Connection localConnection;

    public OperationDescriptorRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public OperationDescriptor.GetDeepCopyDataResponse getDeepCopyData(OperationDescriptor.DeepCopyDataInput[] deepCopyDataInputs)
    {
        restSender.pushRequestId();
        try
        {
            // The whole input array travels as one argument, addressed to the 2012-02
            // OperationDescriptor service.
            Object result = restSender.invoke3("Core-2012-02-OperationDescriptor", "getDeepCopyData", new Object[] { deepCopyDataInputs }, OperationDescriptor.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Clearing runs only after a successful call, and only when the option is not exactly
            // true; a missing option counts as not set.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (OperationDescriptor.GetDeepCopyDataResponse) result;
        }
        finally
        {
            // The pop sits in finally so it matches the push even when the call throws.
            restSender.popRequestId();
        }
    }
}
