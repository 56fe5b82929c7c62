package com.teamcenter.services.rac.businessmodeler;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.businessmodeler._2008_06.DeepCopyRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for DeepCopyRulesService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DeepCopyRulesService
{
    private final Connection connection;

    private DeepCopyRulesService(Connection connection)
    {
        this.connection = connection;
    }

    public DeepCopyRules.DeepCopyInfoResponse getDeepCopyInfo(DeepCopyRules.DeepCopyInfoKey[] deepCopyInfoKeys)
    {
        return (DeepCopyRules.DeepCopyInfoResponse) invoke("Businessmodeler-2008-06-DeepCopyRules", "getDeepCopyInfo", new Object[] { deepCopyInfoKeys });
    }

    public static DeepCopyRulesService getService(TCSession tCSession)
    {
        return new DeepCopyRulesService(tCSession.getSoaConnection());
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
