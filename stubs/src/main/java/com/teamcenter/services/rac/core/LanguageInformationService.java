package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for LanguageInformationService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class LanguageInformationService
{
    private final Connection connection;

    private LanguageInformationService(Connection connection)
    {
        this.connection = connection;
    }

    public LanguageInformation.TranslationStatusResponse getAllTranslationStatuses()
    {
        return (LanguageInformation.TranslationStatusResponse) invoke("Core-2010-04-LanguageInformation", "getAllTranslationStatuses", new Object[] {});
    }

    public LanguageInformation.LanguageResponse getLanguagesList(String string)
    {
        return (LanguageInformation.LanguageResponse) invoke("Core-2010-04-LanguageInformation", "getLanguagesList", new Object[] { string });
    }

    public static LanguageInformationService getService(TCSession tCSession)
    {
        return new LanguageInformationService(tCSession.getSoaConnection());
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
