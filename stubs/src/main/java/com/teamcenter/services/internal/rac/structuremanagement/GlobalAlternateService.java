/*
 * Each public operation packs its arguments into an Object array and passes them, under one fixed
 * port name, through invoke and call to the connection's sender. In this stub the reply is
 * whatever invoke3 returns, cast to the declared type, and getService builds a new wrapper on
 * every call.
 */
package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.GlobalAlternate;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for GlobalAlternateService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class GlobalAlternateService
{
    private final Connection connection;

    private GlobalAlternateService(Connection connection)
    {
        this.connection = connection;
    }

    public GlobalAlternate.GlobalAlternateResponse addRelatedGlobalAlternates(GlobalAlternate.GlobalAlternateListInput[] globalAlternateListInputs)
    {
        return (GlobalAlternate.GlobalAlternateResponse) invoke("Structuremanagement-2007-06-GlobalAlternate", "addRelatedGlobalAlternates", new Object[] { globalAlternateListInputs });
    }

    public static GlobalAlternateService getService(TCSession tCSession)
    {
        return new GlobalAlternateService(tCSession.getSoaConnection());
    }

    public GlobalAlternate.GlobalAlternateResponse listGlobalAlternates(TCComponentItem[] tCComponentItems)
    {
        return (GlobalAlternate.GlobalAlternateResponse) invoke("Structuremanagement-2007-06-GlobalAlternate", "listGlobalAlternates", new Object[] { tCComponentItems });
    }

    public GlobalAlternate.GlobalAlternateResponse removeRelatedGlobalAlternates(GlobalAlternate.GlobalAlternateListInput[] globalAlternateListInputs)
    {
        return (GlobalAlternate.GlobalAlternateResponse) invoke("Structuremanagement-2007-06-GlobalAlternate", "removeRelatedGlobalAlternates", new Object[] { globalAlternateListInputs });
    }

    public ServiceData setPreferredGlobalAlternate(GlobalAlternate.PreferredGlobalAlternateInput[] preferredGlobalAlternateInputs)
    {
        return (ServiceData) invoke("Structuremanagement-2007-06-GlobalAlternate", "setPreferredGlobalAlternate", new Object[] { preferredGlobalAlternateInputs });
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
