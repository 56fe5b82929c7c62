package com.teamcenter.services.internal.rac.administration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.administration._2008_06.IRM;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for IRMService of the server's client library, outside code: its operations hand their
 * requests to the server through the session's connection.
 */
public class IRMService
{
    private final Connection connection;

    private IRMService(Connection connection)
    {
        this.connection = connection;
    }

    public IRM.ACLInfoResponse getACLsByType(int int0)
    {
        return (IRM.ACLInfoResponse) invoke("Administration-2008-06-IRM", "getACLsByType", new Object[] { int0 });
    }

    public com.teamcenter.services.internal.rac.administration._2017_11.IRM.AccessorsInfoResponse getAccessorsInfo(TCComponent[] tCComponents)
    {
        return (com.teamcenter.services.internal.rac.administration._2017_11.IRM.AccessorsInfoResponse) invoke("Administration-2017-11-IRM", "getAccessorsInfo", new Object[] { tCComponents });
    }

    public static IRMService getService(TCSession tCSession)
    {
        return new IRMService(tCSession.getSoaConnection());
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
