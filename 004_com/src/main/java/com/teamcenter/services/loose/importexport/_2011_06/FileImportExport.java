/*
 * Adds creation and update of requirement markup and extends file export, import and template
 * lookup. Import inputs and outputs both carry a clientId string, and markup creation returns its
 * results in a map with string keys. Types from the earlier version are reused by fully qualified
 * name. Only exportToApplication declares ServiceException; the other four calls do not.
 */
package com.teamcenter.services.loose.importexport._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://teamcenter.com/Schemas/ImportExport/2011-06/FileImportExport")
public interface FileImportExport
{

    /**
     * Key/data string pair attached to an import input through fileMetaDatalist.
     */
    public static class FileMetaData
    {
        public String key = "";
        public String data = "";
    }

    /**
     * Generic option/value pair used for both importOptions and exportOptions.
     */
    public static class ImportExportOptions
    {
        public String option = "";
        public String value = "";
    }

    public static class ImportFromApplicationOutputData
    {
        public String clientId = "";
        public String[] transientFileTickets = new String[0];
        public ModelObject[] resultObjects = new ModelObject[0];
    }

    public static class ImportFromApplicationInputData2
    {
        public String transientFileWriteTicket = "";
        public String applicationFormat = "";
        public String createSpecElementType = "";
        public String specificationType = "";
        public boolean isLive;
        /**
         * selectedBomLine is the only field of this class that starts null; the arrays start empty
         * and the strings as empty text.
         */
        public ModelObject selectedBomLine = null;
        public FileMetaData[] fileMetaDatalist = new FileMetaData[0];
        public ImportExportOptions[] importOptions = new ImportExportOptions[0];
        public String clientId = "";
    }

    /**
     * Filter for getExportTemplates: a template type plus free-form name/value criteria, held in a
     * HashMap that starts empty.
     */
    public static class GetTemplateInput
    {
        public String templateType = "";
        public Map<String, String> nameValueMap = new HashMap<>();
    }

    /**
     * outputTmplNames maps each string key to an array of names, and the configured template lists
     * reuse ConfiguredTemplate from the earlier version.
     */
    public static class GetExportTemplateResponse1
    {
        public ServiceData serviceData;
        public Map<String, String[]> outputTmplNames = new HashMap<>();
        public com.teamcenter.services.loose.importexport._2008_06.FileImportExport.ConfiguredTemplate[] configuredSpecTemplates = new com.teamcenter.services.loose.importexport._2008_06.FileImportExport.ConfiguredTemplate[0];
        public com.teamcenter.services.loose.importexport._2008_06.FileImportExport.ConfiguredTemplate[] configuredObjectTemplates = new com.teamcenter.services.loose.importexport._2008_06.FileImportExport.ConfiguredTemplate[0];
    }

    /**
     * Adds markupXMLReadTickets beside the transient file read tickets of the earlier response.
     */
    public static class ExportToApplicationResponse1
    {
        public String[] transientFileReadTickets = new String[0];
        public String[] markupXMLReadTickets = new String[0];
        public ServiceData serviceData;
    }
    
    /**
     * Refers to an existing markup dataset and requirement object, both null by default, plus
     * transient write tickets.
     */
    public static class MarkupReqUpdateInput
    {
          public ModelObject markupDataset = null;
          public ModelObject reqObj    = null;
          public boolean isLiveMarkup;
          public String[] transientFileWriteTickets = new String[0];
    }
    
    /**
     * Unlike the update input, this describes the markup dataset to create through DatasetInfo
     * instead of referring to an existing object, and it adds a clientId.
     */
    public static class MarkupReqInput
    {
          public String clientId = "";        
          public DatasetInfo markupDataset = new DatasetInfo();
          
          public ModelObject reqObj    = null;
          public boolean isLiveMarkup;
          public String[] transientFileWriteTickets = new String[0];
    }

    public static class DatasetInfo
    {
     public String tool = "";
     public String datasetType = "";
     public String datasetName = "";
     public String datasetDesc = "";
    }

    /**
     * Has the same fields as ExportToApplicationInputData1 from the earlier version, plus
     * exportOptions.
     */
    public static class ExportToApplicationInputData2
    {
        public ModelObject[] objectsToExport = new ModelObject[0];
        public String[] attributesToExport = new String[0];
        public String applicationFormat = "";
        public String templateId = "";
        public String templateType = "";
        public com.teamcenter.services.loose.importexport._2008_06.FileImportExport.TemplateOverride[] objectTemplateOverride = new com.teamcenter.services.loose.importexport._2008_06.FileImportExport.TemplateOverride[0];
        public ImportExportOptions[] exportOptions = new ImportExportOptions[0];
    }

    /**
     * Two object references, both null until a response sets them.
     */
    public static class MarkupReqOutput
    {
          public ModelObject markupDatset = null;
          public ModelObject relation = null;
    }
    
    public static class MarkupReqUpdateResponse
    {
        public ServiceData serviceData;
    }
    
    public static class MarkupReqResponse
    {
       /**
        * Maps string keys to markup outputs and starts as an empty HashMap, not null.
        */
       public Map<String, MarkupReqOutput> markupInfo = new HashMap<>();
        public ServiceData serviceData;
    }

    /**
     * Results come as an array of output entries, each with its own clientId, tickets and objects,
     * rather than the flat resultObjects array of the earlier response.
     */
    public static class ImportFromApplicationResponse1
    {
        public ServiceData serviceData;
        public ImportFromApplicationOutputData[] output = new ImportFromApplicationOutputData[0];
    }

    /**
     * Returns only service data, with no result for each input.
     */
    @InputParam(names={"inputs"})
    public MarkupReqUpdateResponse updateReqMarkup (MarkupReqUpdateInput[] inputs);
    
    /**
     * Results for each entry come back in the markupInfo map.
     */
    @InputParam(names={"inputs"})
    public MarkupReqResponse createReqMarkup (MarkupReqInput[] inputs);
    
    @InputParam(names={"inputs"})
    public ExportToApplicationResponse1 exportToApplication(ExportToApplicationInputData2[] inputs)
            throws ServiceException;

    /**
     * Takes an array of filters, unlike the earlier getExportTemplates, which takes a single flag
     * set.
     */
    @InputParam(names={"filter"})
    public GetExportTemplateResponse1 getExportTemplates(GetTemplateInput[] filter);

    /**
     * Returns ImportFromApplicationResponse1, whose output entries carry a clientId, file tickets
     * and result objects.
     */
    @InputParam(names={"inputs"})
    public ImportFromApplicationResponse1 importFromApplication(ImportFromApplicationInputData2[] inputs);

}
