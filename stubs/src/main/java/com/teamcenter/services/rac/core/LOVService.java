package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2013_05.LOV;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for LOVService of the server's client library, outside code: its operations hand their
 * requests to the server through the session's connection.
 */
public class LOVService
{
    private final Connection connection;

    private LOVService(Connection connection)
    {
        this.connection = connection;
    }

    public LOV.LOVSearchResults getInitialLOVValues(LOV.InitialLovData initialLovData)
    {
        return (LOV.LOVSearchResults) invoke("Core-2013-05-LOV", "getInitialLOVValues", new Object[] { initialLovData });
    }

    public LOV.LOVSearchResults getNextLOVValues(LOV.LOVData lOVData)
    {
        return (LOV.LOVSearchResults) invoke("Core-2013-05-LOV", "getNextLOVValues", new Object[] { lOVData });
    }

    public static LOVService getService(TCSession tCSession)
    {
        return new LOVService(tCSession.getSoaConnection());
    }

    public LOV.ValidateLOVValueSelectionsResponse validateLOVValueSelections(LOV.LOVInput lOVInput, String string, String[] strings)
    {
        return (LOV.ValidateLOVValueSelectionsResponse) invoke("Core-2013-05-LOV", "validateLOVValueSelections", new Object[] { lOVInput, string, strings });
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
