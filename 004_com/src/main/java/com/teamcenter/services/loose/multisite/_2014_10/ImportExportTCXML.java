package com.teamcenter.services.loose.multisite._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Multisite TCXML import/export service operations.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Multisite/2014-10/ImportExportTCXML")
public interface ImportExportTCXML
{
    /**
     * Exports the specified local objects to the given target sites.
     */
    @InputParam(names = { "rinfos" })
    public RemoteExportResponse remoteExport(RemoteExportInfo[] rinfos);


    /**
     * Imports the specified remote objects into the local site.
     */
    @InputParam(names = { "rinfos" })
    public RemoteImportResponse remoteImport(RemoteImportInfo[] rinfos);


    /**
     * Same as remoteImport, but the objects are given by their UIDs and
     * owning site ids instead of model objects.
     */
    @InputParam(names = { "rinfos" })
    public RemoteImportResponse remoteImportByUID(RemoteImportUIDInfo[] rinfos);


    /**
     * A name/value option applied during a remote import or remote export operation.
     * The 'optionName' field holds the name of the option and the 'optionValue'
     * field holds its values.
     */
    public static class ImportExportOptionsInfo
    {
        /**
         * Option name. Defaults to an empty string rather than null.
         */
        public String optionName = "";

        /**
         * Values of the option; one name can carry several values. Defaults to an empty array.
         */
        public String[] optionValue = new String[0];
    }


    /**
     * Failure information for one export operation, together with the sites it concerns.
     */
    public static class RemoteExportFailurePerOperation
    {
        /**
         * Sites the failures apply to.
         */
        public String[] sites = new String[0];

        /**
         * Per-site failure records. Defaults to an empty array rather than null, so it can be
         * iterated without a null check when left unset.
         */
        public RemoteExportFailurePerSite[] failuresPerOperation = new RemoteExportFailurePerSite[0];
    }


    /**
     * Failures recorded for one site. failureCodes and failureStrings are matched by index: the
     * code at position i belongs to the message at position i.
     */
    public static class RemoteExportFailurePerSite
    {
        /**
         * The failure code for each entry of failureStrings.
         */
        public int[] failureCodes = new int[0];

        /**
         * The objects that have the failures recorded.
         */
        public ModelObject[] failureObjects = new ModelObject[0];

        /**
         * The failure messages.
         */
        public String[] failureStrings = new String[0];
    }


    /**
     * The objects to export, the target sites, and the options for the export.
     */
    public static class RemoteExportInfo
    {
        /**
         * Objects to export.
         */
        public ModelObject[] objects = new ModelObject[0];

        /**
         * Sites that receive the exported objects.
         */
        public String[] targetSites = new String[0];

        /**
         * Name of the option set applied to the export. Defaults to an empty string.
         */
        public String optionSetName = "";

        /**
         * Reason for the export request.
         */
        public String reason = "";
        /**
         * Options applied during the export.
         */
        public ImportExportOptionsInfo[] exportOptions = new ImportExportOptionsInfo[0];
    }


    /**
     * Failure information of the remote export, along with the service data.
     */
    public static class RemoteExportResponse
    {
        /**
         * Failure information per operation.
         */
        public RemoteExportFailurePerOperation[] failureInfo = new RemoteExportFailurePerOperation[0];

        /**
         * Has no initializer, unlike the array fields, so it stays null until it is set.
         */
        public ServiceData serviceData;
    }


    /**
     * Failure information for one import operation, together with the sites it concerns.
     */
    public static class RemoteImportFailurePerOperation
    {
        /**
         * Sites the failures apply to.
         */
        public String[] sites = new String[0];

        /**
         * Per-site failure records. Defaults to an empty array rather than null.
         */
        public RemoteImportFailurePerSite[] failuresPerOperation = new RemoteImportFailurePerSite[0];
    }


    /**
     * Failures recorded for one site. failureCodes and failureStrings are matched by index.
     */
    public static class RemoteImportFailurePerSite
    {
        /**
         * The failure code for each entry of failureStrings.
         */
        public int[] failureCodes = new int[0];

        /**
         * The objects that have the failures recorded.
         */
        public ModelObject[] failureObjects = new ModelObject[0];

        /**
         * The failure messages.
         */
        public String[] failureStrings = new String[0];
    }


    /**
     * The objects to import, along with the reason and the options for the import.
     */
    public static class RemoteImportInfo
    {
        /**
         * Objects to import.
         */
        public ModelObject[] objects = new ModelObject[0];

        /**
         * Name of the option set applied to the import. Defaults to an empty string.
         */
        public String optionSetName = "";

        /**
         * Reason for the import request.
         */
        public String reason = "";
        
        /**
         * Options applied during the import.
         */
        public ImportExportOptionsInfo[] importOptions = new ImportExportOptionsInfo[0];
    }


    /**
     * Failure information of the remote import, along with the service data.
     */
    public static class RemoteImportResponse
    {
        /**
         * Failure information per operation.
         */
        public RemoteImportFailurePerOperation[] failureInfo = new RemoteImportFailurePerOperation[0];

        /**
         * Has no initializer, so it stays null until it is set.
         */
        public ServiceData serviceData;
    }


    /**
     * The UIDs of the objects to import, along with the reason and the options for the import.
     */
    public static class RemoteImportUIDInfo
    {
        /**
         * UIDs of the objects to import.
         */
        public String[] objectUIDs = new String[0];

        /**
         * Owning site ids of the objects.
         */
        public int[] owningSiteIds = new int[0];

        /**
         * Name of the option set applied to the import. Defaults to an empty string.
         */
        public String optionSetName = "";

        /**
         * Reason for the import request.
         */
        public String reason = "";
        
        /**
         * Options applied during the import.
         */
        public ImportExportOptionsInfo[] importOptions = new ImportExportOptionsInfo[0];
    }

}
