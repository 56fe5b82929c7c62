package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.Restructure;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for RestructureService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class RestructureService
{
    private final Connection connection;

    private RestructureService(Connection connection)
    {
        this.connection = connection;
    }

    public static RestructureService getService(TCSession tCSession)
    {
        return new RestructureService(tCSession.getSoaConnection());
    }

    public ServiceData insertLevel(Restructure.InsertLevelParameter[] insertLevelParameters)
    {
        return (ServiceData) invoke("Structuremanagement-2007-06-Restructure", "insertLevel", new Object[] { insertLevelParameters });
    }

    public ServiceData moveNode(Restructure.MoveNodeParameter[] moveNodeParameters)
    {
        return (ServiceData) invoke("Structuremanagement-2007-06-Restructure", "moveNode", new Object[] { moveNodeParameters });
    }

    public ServiceData removeLevel(TCComponentBOMLine[] tCComponentBOMLines)
    {
        return (ServiceData) invoke("Structuremanagement-Restructure", "removeLevel", new Object[] { tCComponentBOMLines });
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
