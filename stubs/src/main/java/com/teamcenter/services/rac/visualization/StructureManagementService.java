package com.teamcenter.services.rac.visualization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.visualization._2013_12.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Map;

/**
 * Stand-in for StructureManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class StructureManagementService implements StructureManagement
{
    private final Connection connection;

    private StructureManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public static StructureManagementService getService(TCSession tCSession)
    {
        return new StructureManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.visualization._2011_02.StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMsWithOptions(StructureManagement.CreateVisSCsFromBOMsInfo[] createVisSCsFromBOMsInfos, Map<String, String> soaContext)
    {
        return (com.teamcenter.services.rac.visualization._2011_02.StructureManagement.CreateVisSCsFromBOMsResponse) invoke("Visualization-2013-12-StructureManagement", "createVisSCsFromBOMsWithOptions", new Object[] { createVisSCsFromBOMsInfos, soaContext });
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
