/*
 * Declares batch export of objects to an external application format and batch import back. Export
 * takes objects, attribute names, a format and a template id, and returns read tickets for
 * transient files. Import takes transient file write tickets with a format and an element type,
 * and returns the resulting objects. Both calls take an array of inputs and may throw
 * ServiceException.
 */
package com.teamcenter.services.loose.importexport._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://teamcenter.com/Schemas/ImportExport/2007-06/FileImportExport")
public interface FileImportExport
{

    public static class ExportToApplicationInputData
    {
        public ModelObject[] objectsToExport = new ModelObject[0];
        public String[] attributesToExport = new String[0];
        public String applicationFormat = "";
        public String templateId = "";
    };

    /**
     * The file to import is passed by its transient write ticket string, not by its content.
     */
    public static class ImportFromApplicationInputData
    {
        public String transientFileWriteTicket = "";
        public String applicationFormat = "";
        public String createSpecElementType = "";
    };

    public static class ExportToApplicationResponse
    {
        public String[] transientFileReadTickets = new String[0];
        public ServiceData serviceData;
    };

    public static class ImportFromApplicationResponse
    {
        public ModelObject[] resultObjects = new ModelObject[0];
        public ServiceData serviceData;
    };

    @InputParam(names={"inputs"})
    public ExportToApplicationResponse exportToApplication(ExportToApplicationInputData[] inputs) throws ServiceException;

    @InputParam(names={"inputs"})
    public ImportFromApplicationResponse importFromApplication(ImportFromApplicationInputData[] inputs)
            throws ServiceException;

}
