package com.teamcenter.services.rac.importexport._2008_06;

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
        public Object objectsToExport;
        public String templateId = "";
        public String templateType = "";
    }

    public class GetExportTemplateResponse
    {
        public String excelTemplates = "";
        public String[] objectTemplats = new String[0];
        public Object serviceData;
        public String[] specTemplates = new String[0];
    }

    public class ImportFromApplicationInputData1
    {
        public Object applicationFormat;
        public String createSpecElementType = "";
        public boolean isLive;
        public String specificationType = "";
        public String transientFileWriteTicket = "";
    }

    public class TemplateOverride
    {
        public Object businessObjectType;
        public Object templateId;
    }
}
