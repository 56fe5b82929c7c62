package com.teamcenter.services.rac.importexport._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for FileImportExport of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface FileImportExport
{
    public class ExportToApplicationInputData2
    {
        public String applicationFormat = "";
        public String[] attributesToExport = new String[0];
        public FileImportExport.ImportExportOptions[] exportOptions = new FileImportExport.ImportExportOptions[0];
        public com.teamcenter.services.rac.importexport._2008_06.FileImportExport.TemplateOverride[] objectTemplateOverride = new com.teamcenter.services.rac.importexport._2008_06.FileImportExport.TemplateOverride[0];
        public TCComponent[] objectsToExport = new TCComponent[0];
        public String templateId = "";
        public String templateType = "";
    }

    public class ExportToApplicationResponse1
    {
        public String[] markupXMLReadTickets = new String[0];
        public ServiceData serviceData;
        public String[] transientFileReadTickets = new String[0];
    }

    public class ImportExportOptions
    {
        public String option = "";
        public String value = "";
    }
}
