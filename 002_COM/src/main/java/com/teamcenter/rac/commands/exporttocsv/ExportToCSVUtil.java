/*
 * Exports components through the file import/export service and fetches the file it writes.
 * exportToCSV builds one request from the bean's format, template type, objects and attributes,
 * and sends it with the first object's session or the default session. Any partial error messages
 * are shown together in one message box before the response is returned. getFileFromFMS takes that
 * response, registers its first transient read ticket with the file cache and downloads the file
 * under a new name in the temporary folder.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2007_06.FileImportExport;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport.ExportToApplicationInputData1;

import java.io.File;

/**
 * Exports the objects of an ExportableBean through the export service and fetches the file it
 * writes.
 */
public class ExportToCSVUtil
{
    /**
     * Only static methods are offered, so no instance is made.
     */
    private ExportToCSVUtil()
    {
    }

    /**
     * Asks the export service for the file; partial errors are shown.
     */
    public static FileImportExport.ExportToApplicationResponse exportToCSV(ExportableBean bean) throws ServiceException
    {
        TCComponent[] objects = bean.getobjectsToExport();
        if (objects == null)
        {
            // A null object list goes out as an empty array, so the request is still sent.
            objects = new TCComponent[0];
        }
        // With no objects there is no component to take a session from, so the default session is
        // used.
        TCSession session = objects.length > 0 ? objects[0].getSession() : (TCSession) AIFUtility.getDefaultSession();
        // One input carries all objects, so the service gets a single request.
        ExportToApplicationInputData1[] inputs = new ExportToApplicationInputData1[1];
        inputs[0] = new ExportToApplicationInputData1();
        inputs[0].applicationFormat = bean.getApplicationFormat().name();
        inputs[0].templateType = bean.gettemplateType().name();
        inputs[0].objectsToExport = objects;
        inputs[0].attributesToExport = bean.getAttributesToExport();
        FileImportExport.ExportToApplicationResponse response = FileImportExportService.getService(session).exportToApplication(inputs);
        ServiceData serviceData = response.serviceData;
        // Partial errors do not stop the export; the response is returned either way.
        if (serviceData != null && serviceData.sizeOfPartialErrors() > 0)
        {
            StringBuilder messages = new StringBuilder();
            // Every message of every partial error goes on its own line, so two errors with one
            // message each give two lines.
            for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
            {
                for (String message : serviceData.getPartialError(i).getMessages())
                {
                    messages.append(message).append('\n');
                }
            }
            MessageBox.post(messages.toString(), "CSV", 1);
        }
        return response;
    }

    /**
     * Downloads the file of the response's first read ticket into the temporary folder; null
     * without one.
     */
    public static File getFileFromFMS(FileImportExport.ExportToApplicationResponse response) throws TCException
    {
        if (response.transientFileReadTickets == null || response.transientFileReadTickets.length == 0)
        {
            return null;
        }
        String ticket = FmsFileCacheProxy.RegisterTicket(response.transientFileReadTickets[0]);
        // The current time in milliseconds in the name keeps a later export from reusing an
        // earlier file name.
        String fileName = System.getProperty("java.io.tmpdir") + File.separator + "tc_" + System.currentTimeMillis() + ".csv";
        return FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, ticket, fileName);
    }
}
