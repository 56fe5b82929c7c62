package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2006_03.FileManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for FileManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class FileManagementService
{
    private final Connection connection;

    private FileManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData commitDatasetFiles(FileManagement.CommitDatasetFileInfo[] commitDatasetFileInfos)
    {
        return (ServiceData) invoke("Core-2006-03-FileManagement", "commitDatasetFiles", new Object[] { commitDatasetFileInfos });
    }

    public static FileManagementService getService(TCSession tCSession)
    {
        return new FileManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.core._2007_01.FileManagement.GetTransientFileTicketsResponse getTransientFileTicketsForUpload(com.teamcenter.services.rac.core._2007_01.FileManagement.TransientFileInfo[] transientFileInfos)
    {
        return (com.teamcenter.services.rac.core._2007_01.FileManagement.GetTransientFileTicketsResponse) invoke("Core-2007-01-FileManagement", "getTransientFileTicketsForUpload", new Object[] { transientFileInfos });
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
