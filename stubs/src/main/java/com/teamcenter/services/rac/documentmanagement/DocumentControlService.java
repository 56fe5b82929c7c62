package com.teamcenter.services.rac.documentmanagement;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.documentmanagement._2008_06.DocumentControl;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for DocumentControlService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DocumentControlService
{
    private final Connection connection;

    private DocumentControlService(Connection connection)
    {
        this.connection = connection;
    }

    public DocumentControl.GetAdditionalFilesForCheckinOutputsResponse getAdditionalFilesForCheckin(DocumentControl.GetAdditionalFilesForCheckinInputs[] getAdditionalFilesForCheckinInputss)
    {
        return (DocumentControl.GetAdditionalFilesForCheckinOutputsResponse) invoke("Documentmanagement-2008-06-DocumentControl", "getAdditionalFilesForCheckin", new Object[] { getAdditionalFilesForCheckinInputss });
    }

    public DocumentControl.GetCheckinModeAndFilesOutputsResponse getCheckinModeAndFiles(TCComponentItemRevision[] tCComponentItemRevisions)
    {
        return (DocumentControl.GetCheckinModeAndFilesOutputsResponse) invoke("Documentmanagement-2008-06-DocumentControl", "getCheckinModeAndFiles", new Object[] { tCComponentItemRevisions });
    }

    public static DocumentControlService getService(TCSession tCSession)
    {
        return new DocumentControlService(tCSession.getSoaConnection());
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
