package com.teamcenter.services.internal.rac.ai;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for AiService of the server's client library, outside code: its operations hand their
 * requests to the server through the session's connection.
 */
public class AiService
{
    private final Connection connection;

    private AiService(Connection connection)
    {
        this.connection = connection;
    }

    public static AiService getService(TCSession tCSession)
    {
        return new AiService(tCSession.getSoaConnection());
    }

    public String invoke(String string, String string1)
    {
        return (String) invoke("Ai-Ai", "invoke", new Object[] { string, string1 });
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
