/*
 * Runs three data management operations through the connection's sender with one fixed sequence:
 * push a request id, invoke, turn a returned ServiceException into an IllegalStateException, and
 * empty the client data model unless caching is on. It then casts and returns the result and pops
 * the id in a finally block. The sender and connection are captured once and shared by all calls.
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.core._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of DataManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class DataManagementRestBindingStub extends DataManagementService
{
    /**
     * Fetched once from the connection in the constructor and reused for every call.
     */
    private Sender restSender;
    private Connection localConnection;

    public DataManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList getLocalizedProperties(com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo[] propertyInfos)
    {
        // The push sits before the try, so the finally block pops only after a push that
        // succeeded. Each push is thus matched by one pop, even when the call throws.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Core-2010-04-DataManagement", "getLocalizedProperties", new Object[] { propertyInfos }, com.teamcenter.services.loose.core._2010_04.DataManagement.class);
            // The overridden signature declares no checked exception. The ServiceException
            // therefore travels as the cause of an unchecked IllegalStateException with the same
            // message.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Putting the literal first copes with a missing option. Any value other than exactly
            // "true", such as "false", "TRUE" or null, empties the client data model, and only on
            // the success path.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2008_06.DataManagement.ReviseResponse2 reviseObject(com.teamcenter.services.loose.core._2008_06.DataManagement.ReviseInfo[] reviseInfos, boolean boolean1)
    {
        restSender.pushRequestId();
        try
        {
            // The boolean is boxed into the argument array. The operation comes from the internal
            // interface but is sent under the public _2008_06 service name and class.
            Object result = restSender.invoke3("Core-2008-06-DataManagement", "reviseObject", new Object[] { reviseInfos, boolean1 }, com.teamcenter.services.loose.core._2008_06.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2008_06.DataManagement.ReviseResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2008_06.DataManagement.SaveAsNewItemResponse2 saveAsNewItemObject(com.teamcenter.services.loose.core._2008_06.DataManagement.SaveAsNewItemInfo[] saveAsNewItemInfos, boolean boolean1)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Core-2008-06-DataManagement", "saveAsNewItemObject", new Object[] { saveAsNewItemInfos, boolean1 }, com.teamcenter.services.loose.core._2008_06.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2008_06.DataManagement.SaveAsNewItemResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
