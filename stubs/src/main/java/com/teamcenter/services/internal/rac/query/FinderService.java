package com.teamcenter.services.internal.rac.query;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.query._2008_06.Finder;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for FinderService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class FinderService
{
    private final Connection connection;

    private FinderService(Connection connection)
    {
        this.connection = connection;
    }

    public Finder.FindObjectsOutput findObjectsByClassAndAttributes(Finder.FindObjectsInput findObjectsInput)
    {
        return (Finder.FindObjectsOutput) invoke("Query-2008-06-Finder", "findObjectsByClassAndAttributes", new Object[] { findObjectsInput });
    }

    public static FinderService getService(TCSession tCSession)
    {
        return new FinderService(tCSession.getSoaConnection());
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
