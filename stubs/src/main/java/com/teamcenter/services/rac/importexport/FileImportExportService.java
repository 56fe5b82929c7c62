package com.teamcenter.services.rac.importexport;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for FileImportExportService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class FileImportExportService
{
    private final Connection connection;

    private FileImportExportService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ExportToApplicationResponse exportToApplication(FileImportExport.ExportToApplicationInputData1[] exportToApplicationInputData1s) throws ServiceException
    {
        return (com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ExportToApplicationResponse) call("Importexport-2007-06-FileImportExport", "exportToApplication", new Object[] { exportToApplicationInputData1s });
    }

    public com.teamcenter.services.rac.importexport._2011_06.FileImportExport.ExportToApplicationResponse1 exportToApplication(com.teamcenter.services.rac.importexport._2011_06.FileImportExport.ExportToApplicationInputData2[] exportToApplicationInputData2s) throws ServiceException
    {
        return (com.teamcenter.services.rac.importexport._2011_06.FileImportExport.ExportToApplicationResponse1) call("Importexport-2011-06-FileImportExport", "exportToApplication", new Object[] { exportToApplicationInputData2s });
    }

    public com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ExportToApplicationResponse exportToApplication(com.teamcenter.services.rac.importexport._2017_11.FileImportExport.ExportToApplicationInputData3[] exportToApplicationInputData3s)
    {
        return (com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ExportToApplicationResponse) invoke("Importexport-2007-06-FileImportExport", "exportToApplication", new Object[] { exportToApplicationInputData3s });
    }

    public FileImportExport.GetExportTemplateResponse getExportTemplates(FileImportExport.ExportTemplateInput exportTemplateInput) throws ServiceException
    {
        return (FileImportExport.GetExportTemplateResponse) call("Importexport-2008-06-FileImportExport", "getExportTemplates", new Object[] { exportTemplateInput });
    }

    public static FileImportExportService getService(TCSession tCSession)
    {
        return new FileImportExportService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ImportFromApplicationResponse importFromApplication(FileImportExport.ImportFromApplicationInputData1[] importFromApplicationInputData1s) throws ServiceException
    {
        return (com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ImportFromApplicationResponse) call("Importexport-2007-06-FileImportExport", "importFromApplication", new Object[] { importFromApplicationInputData1s });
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
