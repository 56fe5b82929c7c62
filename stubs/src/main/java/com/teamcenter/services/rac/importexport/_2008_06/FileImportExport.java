package com.teamcenter.services.rac.importexport._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for FileImportExport of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface FileImportExport
{
    public class ExportTemplateInput
    {
        public boolean getConfiguredObjectTemplate;
        public boolean getConfiguredSpecTemplate;
        public boolean getExcelTemplates;
        public boolean getObjectTemplates;
        public boolean getSpecTemplates;
    }

    public class ExportToApplicationInputData1
    {
        public String applicationFormat = "";
        public String[] attributesToExport = new String[0];
        public TCComponent[] objectsToExport = new TCComponent[0];
        public String templateId = "";
        public String templateType = "";
    }

    public class GetExportTemplateResponse
    {
        public String[] excelTemplates = new String[0];
        public String[] objectTemplats = new String[0];
        public ServiceData serviceData;
        public String[] specTemplates = new String[0];
    }

    public class ImportFromApplicationInputData1
    {
        public String applicationFormat = "";
        public String createSpecElementType = "";
        public boolean isLive;
        public String specificationType = "";
        public String transientFileWriteTicket = "";
    }

    public class TemplateOverride
    {
        public String businessObjectType = "";
        public String templateId = "";
    }
}
