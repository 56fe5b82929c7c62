package com.teamcenter.services.internal.rac.multisite;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ArchiveRestoreService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class ArchiveRestoreService
{
    private final Connection connection;

    private ArchiveRestoreService(Connection connection)
    {
        this.connection = connection;
    }

    public ArchiveRestore.ArchiveRestoreResponse archiveObjects(TCComponent[] tCComponents, TCComponent[] tCComponents1, ArchiveRestore.NamesAndValues[] namesAndValuess)
    {
        return (ArchiveRestore.ArchiveRestoreResponse) invoke("Multisite-2017-11-ArchiveRestore", "archiveObjects", new Object[] { tCComponents, tCComponents1, namesAndValuess });
    }

    public ArchiveRestore.GetReportTicketResponse getReportFileTicket(String string)
    {
        return (ArchiveRestore.GetReportTicketResponse) invoke("Multisite-2017-11-ArchiveRestore", "getReportFileTicket", new Object[] { string });
    }

    public static ArchiveRestoreService getService(TCSession tCSession)
    {
        return new ArchiveRestoreService(tCSession.getSoaConnection());
    }

    public ArchiveRestore.ArchiveRestoreResponse restoreObjects(TCComponentPublishedObject[] tCComponentPublishedObjects, ArchiveRestore.NamesAndValues[] namesAndValuess)
    {
        return (ArchiveRestore.ArchiveRestoreResponse) invoke("Multisite-2017-11-ArchiveRestore", "restoreObjects", new Object[] { tCComponentPublishedObjects, namesAndValuess });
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
