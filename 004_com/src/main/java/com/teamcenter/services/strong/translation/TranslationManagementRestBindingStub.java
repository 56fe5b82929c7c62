/*
 * Sends createTranslationRequest through the connection's sender under a fixed port name and
 * returns the typed response. The request id is pushed before the call and popped in a finally
 * block. A ServiceException that comes back as the response is rethrown. Unless model object
 * caching is set to "true", the client data model is emptied before the response is returned.
 */
package com.teamcenter.services.strong.translation;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.strong.translation._2007_06.TranslationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding for the TranslationManagement service.
 *
 */

public class TranslationManagementRestBindingStub extends TranslationManagementService
{
    private Sender restSender;

    private Connection localConnection;

    public TranslationManagementRestBindingStub( Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();

  
        StrongObjectFactory.init();

    }

@Override
@Deprecated
    public TranslationManagement.CreateTranslationRequestResponse createTranslationRequest(
    TranslationManagement.CreateTranslationRequestArgs[] inputs)
    throws ServiceException
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.translation.TranslationManagementRestBindingStub.createTranslationRequest");

            Object args[] = new Object[1];
            args[0] = inputs;
            Object response = restSender.invoke3(
                TRANSLATIONMANAGEMENT_200706_PORT_NAME,
                "createTranslationRequest", args, TranslationManagement.class);

            // A ServiceException can come back as the response object; throwing it here means
            // callers see the declared exception instead of a ClassCastException from the cast
            // below.
            if ( response instanceof ServiceException)
                throw (ServiceException) response;

            TranslationManagement.CreateTranslationRequestResponse returnResponse = 
                (TranslationManagement.CreateTranslationRequestResponse) response;
        
            // Any option value other than "true" removes all objects from the client data model
            // after every call, including objects returned by earlier operations.
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.translation.TranslationManagementRestBindingStub.createTranslationRequest");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }
    static final String TRANSLATIONMANAGEMENT_200706_PORT_NAME = "Translation-2007-06-TranslationManagement";
}
