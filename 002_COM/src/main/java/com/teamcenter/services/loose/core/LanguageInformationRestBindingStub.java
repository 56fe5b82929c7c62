/*
 * Fetches the language list over REST. The sender call sits between a request-id push and pop, and
 * a returned ServiceException is rethrown as an IllegalStateException. Afterwards the client data
 * model is emptied unless object caching is set to true.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2010_04.LanguageInformation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of LanguageInformationService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class LanguageInformationRestBindingStub extends LanguageInformationService
{
    private Sender restSender;
    private Connection localConnection;

    public LanguageInformationRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public LanguageInformation.LanguageResponse getLanguagesList(String string)
    {
        restSender.pushRequestId();
        try
        {
            // The string goes unchanged, as the only argument, to the 2010-04 LanguageInformation
            // service.
            Object result = restSender.invoke3("Core-2010-04-LanguageInformation", "getLanguagesList", new Object[] { string }, LanguageInformation.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (LanguageInformation.LanguageResponse) result;
        }
        finally
        {
            // Keeps push and pop paired on every path, including the thrown IllegalStateException.
            restSender.popRequestId();
        }
    }
}
