package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2007_06.PropDescriptor;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for PropDescriptorService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class PropDescriptorService
{
    private final Connection connection;

    private PropDescriptorService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.rac.core._2011_06.PropDescriptor.AttachedPropDescsResponse getAttachedPropDescs2(PropDescriptor.PropDescInfo[] propDescInfos)
    {
        return (com.teamcenter.services.rac.core._2011_06.PropDescriptor.AttachedPropDescsResponse) invoke("Core-2011-06-PropDescriptor", "getAttachedPropDescs2", new Object[] { propDescInfos });
    }

    public static PropDescriptorService getService(TCSession tCSession)
    {
        return new PropDescriptorService(tCSession.getSoaConnection());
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
