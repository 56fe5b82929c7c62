package com.teamcenter.services.rac.cad;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.cad._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for DataManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DataManagementService
{
    private final Connection connection;

    private DataManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public static DataManagementService getService(TCSession tCSession)
    {
        return new DataManagementService(tCSession.getSoaConnection());
    }

    public DataManagement.ExpandFoldersForCADResponse2 expandFoldersForCAD(TCComponentFolder[] tCComponentFolders, DataManagement.ExpandFolderForCADPref2 expandFolderForCADPref2)
    {
        return (DataManagement.ExpandFoldersForCADResponse2) invoke("Cad-2008-06-DataManagement", "expandFoldersForCAD", new Object[] { tCComponentFolders, expandFolderForCADPref2 });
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
