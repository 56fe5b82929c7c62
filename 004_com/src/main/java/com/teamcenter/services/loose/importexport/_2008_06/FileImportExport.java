/*
 * Extends the earlier file import/export contract with template handling. Export inputs gain a
 * template type and per-type template overrides, and import inputs gain a specification type and a
 * live flag. Both calls still return the response classes of the earlier interface version,
 * referenced by fully qualified name. A separate call, marked deprecated, lists available
 * templates selected by boolean flags.
 */
package com.teamcenter.services.loose.importexport._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://teamcenter.com/Schemas/ImportExport/2008-06/FileImportExport")
public interface FileImportExport
{

    /**
     * Each flag pairs with one list in GetExportTemplateResponse; all are false unless set.
     */
    public static class ExportTemplateInput
    {
        public boolean getSpecTemplates;
        public boolean getObjectTemplates;
        public boolean getExcelTemplates;
        public boolean getConfiguredSpecTemplate;
        public boolean getConfiguredObjectTemplate;
    }

    public static class ConfiguredTemplate
    {
        public String businessObjectType = "";
        public String templateName = "";
        public String templateType = "";
    }

    /**
     * Every list starts as an empty array, not null, while serviceData starts null.
     */
    public static class GetExportTemplateResponse
    {
        public String[] specTemplates = new String[0];
        public String[] objectTemplats = new String[0];
        public String[] excelTemplates = new String[0];
        public ConfiguredTemplate[] configuredSpecTemplates = new ConfiguredTemplate[0];
        public ConfiguredTemplate[] configuredObjectTemplates = new ConfiguredTemplate[0];
        public ServiceData serviceData;
    }

    public static class ExportToApplicationInputData1
    {
        public ModelObject[] objectsToExport = new ModelObject[0];
        public String[] attributesToExport = new String[0];
        public String applicationFormat = "";
        public String templateId = "";
        public String templateType = "";
        /**
         * Lets one export use a different template for each business object type, each given as a
         * TemplateOverride.
         */
        public TemplateOverride[] objectTemplateOverride = new TemplateOverride[0];
    }

    public static class ImportFromApplicationInputData1
    {
        public String transientFileWriteTicket = "";
        public String applicationFormat = "";
        public String createSpecElementType = "";
        public String specificationType = "";
        /**
         * isLive is false unless set.
         */
        public boolean isLive;
    }

    public static class TemplateOverride
    {
        public String businessObjectType = "";
        public String templateId = "";
        public String templateType = "";
    }

    /**
     * Returns the earlier version's response type, so callers read transientFileReadTickets the
     * same way for both export versions.
     */
    @InputParam(names={"inputs"})
    public com.teamcenter.services.loose.importexport._2007_06.FileImportExport.ExportToApplicationResponse exportToApplication(
            ExportToApplicationInputData1[] inputs) throws ServiceException;

    /**
     * The later interface version takes an array of GetTemplateInput filters here instead of one
     * flag set.
     */
    @Deprecated
    @InputParam(names={"filter"})
    public GetExportTemplateResponse getExportTemplates(ExportTemplateInput filter) throws ServiceException;

    /**
     * Also returns the earlier version's response, with resultObjects as a flat array.
     */
    @InputParam(names={"inputs"})
    public com.teamcenter.services.loose.importexport._2007_06.FileImportExport.ImportFromApplicationResponse importFromApplication(
            ImportFromApplicationInputData1[] inputs) throws ServiceException;

}
