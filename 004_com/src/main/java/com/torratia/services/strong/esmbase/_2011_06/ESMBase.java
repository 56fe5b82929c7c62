/*
 * Strong-typed counterpart of the loose ESMBase interface, sharing its XML namespace and declaring
 * the same two report operations. Its structures type their references as ItemRevision,
 * RevisionRule and Dataset instead of plain ModelObject; field names and defaults otherwise match
 * the loose ones.
 */
package com.torratia.services.strong.esmbase._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://torratia.com/Schemas/ESMBase/2011-06/ESMBase")
public abstract interface ESMBase
{

    /**
     * Both operations name their single array argument generateReportInputs.
     */
    @InputParam(names="generateReportInputs")
    public abstract GenerateReportResponse generateSoftwareHardwareReport( GenerateReportInput[] inputObjs );
    
    @InputParam(names="generateReportInputs")
    public abstract GenerateReportResponse generateHardwareSoftwareReport( GenerateReportInput[] inputObjs );
    
    public static class GenerateReportInput
    {

        public String clientId;
        public ItemRevision itemRevision;
        public RevisionRule configRule;
        public int reportFormatType;
        public boolean createDataset;
        public String datasetName;

        /**
         * clientId and datasetName start empty rather than null; the references start null, and
         * reportFormatType and createDataset keep the Java defaults 0 and false.
         */
        public GenerateReportInput()
        {
            clientId = "";
            itemRevision = null;
            configRule = null;
            datasetName = "";
        }
    }

    public static class GenerateReportOutput
    {

        public String clientId;
        public Dataset datasetObject;
        public String fileName;

        public GenerateReportOutput()
        {
            clientId = "";
            datasetObject = null;
            fileName = "";
        }
    }

    public static class GenerateReportResponse
    {

        public GenerateReportOutput reportOutputs[];
        public ServiceData serviceData;

        /**
         * An empty array, not null, is the starting value, so a response with no outputs can still
         * be looped over; serviceData stays null until set.
         */
        public GenerateReportResponse()
        {
            reportOutputs = new GenerateReportOutput[0];
        }
    }

}
