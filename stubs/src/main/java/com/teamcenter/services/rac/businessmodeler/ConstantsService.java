package com.teamcenter.services.rac.businessmodeler;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ConstantsService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class ConstantsService
{
    private final Connection connection;

    private ConstantsService(Connection connection)
    {
        this.connection = connection;
    }

    public Constants.GlobalConstantValueResponse getGlobalConstantValues(String[] strings)
    {
        return (Constants.GlobalConstantValueResponse) invoke("Businessmodeler-2007-06-Constants", "getGlobalConstantValues", new Object[] { strings });
    }

    public com.teamcenter.services.rac.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2 getGlobalConstantValues2(String[] strings)
    {
        return (com.teamcenter.services.rac.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2) invoke("Businessmodeler-2011-06-Constants", "getGlobalConstantValues2", new Object[] { strings });
    }

    public static ConstantsService getService(TCSession tCSession)
    {
        return new ConstantsService(tCSession.getSoaConnection());
    }

    public Constants.TypeConstantValueResponse getTypeConstantValues(Constants.TypeConstantKey[] typeConstantKeys)
    {
        return (Constants.TypeConstantValueResponse) invoke("Businessmodeler-2007-06-Constants", "getTypeConstantValues", new Object[] { typeConstantKeys });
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
