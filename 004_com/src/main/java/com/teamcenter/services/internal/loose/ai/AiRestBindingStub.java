/*
 * Sends each Ai operation to the server through the connection's Sender, using the same
 * request-id, Monitor and invoke3 sequence as the other REST stubs. Operations are split across
 * three ports (2008-06, 2016-03, 2016-04), and each port is paired with the matching versioned Ai
 * interface class. The two methods that declare ServiceException rethrow a returned
 * ServiceException object instead of casting it. After each reply, cached model objects are
 * cleared unless OPT_CACHE_MODEL_OBJECTS is exactly "true", and the request id is popped in
 * finally.
 */
package com.teamcenter.services.internal.loose.ai;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.ai._2008_06.Ai;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This class implements the Ai service interfaces over the REST binding.
 */
@SuppressWarnings("deprecation")
public class AiRestBindingStub extends AiService {

    /**
     * Shared by all five methods; each pushes a request id on it and pops it in finally.
     */
    private Sender restSender;
    /**
     * Used after each reply to read the caching option and clear the client data model.
     */
    private Connection localConnection;
    /**
     * Port for beginGenerateMonolithicJt, endGenerateMonolithicJt and invoke, paired with the
     * _2008_06 Ai class.
     */
    static final String AI_200806_PORT_NAME = "Internal-Ai-2008-06-Ai";
    /**
     * Port used only by getApplicationInterfaceTypes.
     */
    static final String AI_201603_PORT_NAME = "Internal-Ai-2016-03-Ai";
    /**
     * Port used only by invoke2.
     */
    static final String AI_201604_PORT_NAME = "Internal-Ai-2016-04-Ai";

    public AiRestBindingStub(Connection connection)
    {
        restSender = connection.getSender();
        localConnection = connection;
    }

    @Override
    public Ai.BeginGenerateMonolithicJtResponse beginGenerateMonolithicJt(
            com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef application, String fileName, String dirName, com.teamcenter.services.loose.ai._2007_12.Ai.Configuration2 configuration, Ai.GenerateMonolithicJtOptions options, int dumpTo){
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.beginGenerateMonolithicJt");
            // The six arguments go in parameter order. dumpTo is autoboxed to an Integer inside
            // the Object array.
            Object retVal = restSender.invoke3(AI_200806_PORT_NAME, "beginGenerateMonolithicJt", new Object[]{application, fileName, dirName, configuration, options, dumpTo}, Ai.class);

            Ai.BeginGenerateMonolithicJtResponse serviceDataRESTRet = (Ai.BeginGenerateMonolithicJtResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.beginGenerateMonolithicJt");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public Ai.EndGenerateMonolithicJtResponse endGenerateMonolithicJt(ModelObject dataset, int processId){
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.endGenerateMonolithicJt");
            // processId is autoboxed to an Integer. The dataset and processId are sent in that
            // order.
            Object retVal = restSender.invoke3(AI_200806_PORT_NAME, "endGenerateMonolithicJt", new Object[]{dataset, processId}, Ai.class);

            Ai.EndGenerateMonolithicJtResponse serviceDataRESTRet = (Ai.EndGenerateMonolithicJtResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.endGenerateMonolithicJt");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public String invoke(String ito, String methodName) throws ServiceException {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.invoke");
            Object retVal = restSender.invoke3(AI_200806_PORT_NAME, "invoke", new Object[]{ito, methodName}, Ai.class);
            // invoke3 may return a ServiceException as its value. Throwing it here keeps the
            // String cast below from failing with ClassCastException.
            if (retVal instanceof ServiceException) {
                throw (ServiceException)retVal;
            }
            String serviceDataRESTRet = (String)retVal;

            // Only the exact string "true" keeps the cache. Any other value clears every object in
            // the client data model.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.invoke");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.loose.ai._2016_03.Ai.GetAITypesResponse getApplicationInterfaceTypes(String[] inputTopLevels) {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.getApplicationInterfaceTypes");
            // Both the port name and the interface class move to the 2016-03 pair for this
            // operation.
            Object retVal = restSender.invoke3(AI_201603_PORT_NAME, "getApplicationInterfaceTypes", new Object[]{inputTopLevels}, com.teamcenter.services.internal.loose.ai._2016_03.Ai.class);

            com.teamcenter.services.internal.loose.ai._2016_03.Ai.GetAITypesResponse serviceDataRESTRet = (com.teamcenter.services.internal.loose.ai._2016_03.Ai.GetAITypesResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.getApplicationInterfaceTypes");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.loose.ai._2016_04.Ai.InvokeResponse invoke2(String targetObject, String input) throws ServiceException {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.invoke2");
            Object retVal = restSender.invoke3(AI_201604_PORT_NAME, "invoke2", new Object[]{targetObject, input}, com.teamcenter.services.internal.loose.ai._2016_04.Ai.class);
            // Same rethrow rule as invoke, because invoke2 also declares ServiceException.
            if (retVal instanceof ServiceException) {
                throw (ServiceException)retVal;
            }
            com.teamcenter.services.internal.loose.ai._2016_04.Ai.InvokeResponse serviceDataRESTRet = (com.teamcenter.services.internal.loose.ai._2016_04.Ai.InvokeResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.ai.AiRestBindingStub.invoke2");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
