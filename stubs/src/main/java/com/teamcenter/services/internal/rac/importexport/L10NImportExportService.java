package com.teamcenter.services.internal.rac.importexport;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.importexport._2018_06.L10NImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for L10NImportExportService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class L10NImportExportService
{
    private final Connection connection;

    private L10NImportExportService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.ExportObjectsForTranslationResponse exportObjectsForTranslation2(L10NImportExport.ObjectsInfo2 objectsInfo2)
    {
        return (com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.ExportObjectsForTranslationResponse) invoke("Importexport-2010-04-L10NImportExport", "exportObjectsForTranslation2", new Object[] { objectsInfo2 });
    }

    public ServiceData filterObjectsForTranslation(com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.ObjectsInfo objectsInfo)
    {
        return (ServiceData) invoke("Importexport-2010-04-L10NImportExport", "filterObjectsForTranslation", new Object[] { objectsInfo });
    }

    public static L10NImportExportService getService(TCSession tCSession)
    {
        return new L10NImportExportService(tCSession.getSoaConnection());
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
