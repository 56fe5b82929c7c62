/*
 * Declares remote operations for offline packages. Export takes objects and target sites and
 * returns a ticket for the briefcase file, tickets for its export logs and the briefcase dataset.
 * Import takes a package ticket and returns log and error file tickets. Option pairs reuse
 * NamesAndValue from the earlier interface version.
 */
package com.teamcenter.services.loose.globalmultisite._2008_06;

import com.teamcenter.services.loose.globalmultisite._2007_06.ImportExport.NamesAndValue;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://teamcenter.com/Schemas/GlobalMultiSite/2008-06/ImportExport")
public interface ImportExport
{

    /**
     * briefcaseDataSet is null until a response sets it, while the ticket fields default to empty
     * text and an empty array.
     */
    public static class ExportObjectsToOfflinePackageResponse
    {
        public String briefcaseFileFMSTicket = "";
        public String[] exportLogFileFMSTickets = new String[0];
        public ModelObject briefcaseDataSet = null;
        public ServiceData serviceData;
    };

    public static class ImportObjectsFromOfflinePackageResponse
    {
        public String logFileFMSTicket = "";
        public String errorFileFMSTicket = "";
        public ServiceData serviceData;
    };

    @InputParam(names={"reason", "sites", "objects", "optionSetTag", "optionNamesAndValues", "sessionOptionAndValues"})
    public ExportObjectsToOfflinePackageResponse exportObjectsToOfflinePackage(String reason, ModelObject[] sites,
            ModelObject[] objects, ModelObject optionSetTag, NamesAndValue[] optionNamesAndValues,
            NamesAndValue[] sessionOptionAndValues);

    /**
     * The package to import is passed as a ticket string, not as a model object.
     */
    @InputParam(names={"fmsTicket", "optionSetTag", "optionNamesAndValues", "sessionOptionAndValues"})
    public ImportObjectsFromOfflinePackageResponse importObjectsFromOfflinePackage(String fmsTicket,
            ModelObject optionSetTag, NamesAndValue[] optionNamesAndValues, NamesAndValue[] sessionOptionAndValues);
}
