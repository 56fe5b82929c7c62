package com.teamcenter.services.loose.reports._2015_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service provides operations such as generation of reports and getting of report definitions.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Reports/2015-03/CrfReports")
public interface CrfReports
{
    /**
     * Reuses the 2007-01 GetReportDefinitionsResponse type instead of declaring its own, so any
     * change to that type also changes the reply of this operation. The context objects are sent
     * under the name contextObjects.
     */
    @InputParam(names = "contextObjects")
    public com.teamcenter.services.loose.reports._2007_01.CrfReports.GetReportDefinitionsResponse getPrintTemplates(ModelObject []contextObjects);

    /**
     * The names list follows the parameter order, reportDefObj first and inputs second; keep the
     * two in step when adding or reordering parameters. No checked exception is declared, so
     * failures arrive as partial errors in serviceData. The reply says through
     * executedAsynchronously whether the print requests ran asynchronously, and its outputs apply
     * to that mode. A criteria entry with isBatchPrint set prints without returning the report to
     * the client.
     */
    @InputParam(names = {"reportDefObj", "inputs"})
    public GeneratePrintReportsResponse generatePrintReports(ModelObject reportDefObj, PrintReportsCriteria []inputs);

    /**
     * The operation is generateReport, singular, unlike generateReports in the 2008-12 interface.
     * It takes the 2010-04 criteria type and returns GenerateReportsResponse2, whose ticket infos
     * reuse the 2008-12 TransientFileTicketInfo. asyncFlagInfo tells whether the requests were
     * processed asynchronously, which the 2008-12 response has no field for. No checked exception
     * is declared, so failures come back as partial errors in serviceData.
     */
    @InputParam(names = "inputs")
    public GenerateReportsResponse2 generateReport(com.teamcenter.services.loose.reports._2010_04.CrfReports.GenerateReportsCriteria2 []generateReportsCriteria2);

//==================================================
/**
 *  This holds the return values created by operation generatePrintReports().
 */
//==================================================

    public static class GeneratePrintReportsResponse
    {
            /**
             * The output structure applicable when print requests are processed in asynchronous mode.
             */
            public GeneratePrintReportsOutput []outputs = new GeneratePrintReportsOutput[0];

            /**
             * Data structure containing partial errors.
             */
            public ServiceData serviceData;

            /**
             * Flag to indicate if the print request is processed asynchronously.
             */
            public boolean executedAsynchronously = false;

    }

//==================================================
/**
 * This is the input data holder for the "generatePrintReports" operation.
 */
//==================================================

    public static class PrintReportsCriteria
    {
            /**
             * it uniquely identifies each for different requests
             */
            public String clientID = "";

            /**
             * It can be selected context object or other mapped object.
             */
            public ModelObject inputObject = null;

            /**
             * Whether to generate the report and do printing but do not return the report to the client.
             */
            public boolean isBatchPrint = false;

            /**
             * The print submission request object containing all the parameters required for printing the documents.
             */
            public PrintSubmitRequestInfo []printInfos = new PrintSubmitRequestInfo[0];

    }

//==================================================
/**
 * Print report input data for asynchronous processing.
 */
//==================================================

    public static class PrintReportsCriteriaAsync
    {
            /**
             * It uniquely identifies each for different requests.
             */
            public String clientID = "";

            /**
             * It can be selected context object or other mapped object.
             */
            public ModelObject inputObject = null;

            /**
             * Whether to generate the report and do printing but do not return the report to the client.
             */
            public boolean isBatchPrint = false;

            /**
             * The print submission request object containing all the parameters required for printing the documents.
             */
            public PrintSubmitRequestInfo []printInfos = new PrintSubmitRequestInfo[0];

    }

//==================================================
/**
 *  This structure represents a individual print file for which a FMS ticket has been generated.
 */
//==================================================

    public static class GeneratePrintReportsOutput
    {
            /**
             * It uniquely identifies the client.
             */
            public String clientID = "";

            /**
             * FMS read ticket for print files.
             */
            public String []transientFileReadTickets = new String[0];

            /**
             * Transient file details.
             */
            public com.teamcenter.services.loose.reports._2008_12.CrfReports.TransientFileTicketInfo []transientFileTicketInfos = new com.teamcenter.services.loose.reports._2008_12.CrfReports.TransientFileTicketInfo[0];

    }

//==================================================
/**
 *  	This structure represents a individual print request which is used to submit the job to FMS.
 */
//==================================================

    public static class PrintSubmitRequestInfo
    {
            /**
             * It uniquely identifies each for different requests.
             */
            public String clientID = "";

            /**
             * Print objects to be printed.
             */
            public ModelObject []printObjs = new ModelObject[0];

            /**
             * Printer configuration name.
             */
            public String printerConfigurationName = "";

            /**
             * Printer name.
             */
            public String printerName = "";

            /**
             * Value may be 'Default Printer Specified' in case of SFMS installed, '0' (B&W) or  '1' for  (Color)
             */
            public String colorMode = "";

            /**
             * Value may be 'dont_stamp' or name of the stamp.
             */
            public String userStamp = "";

            /**
             * Desired value can be obtained from printer configuration.
             */
            public String paperSize = "";

            /**
             * Typically yes(=1) for print stamp.
             */
            public String printStamp = "";

            /**
             * Page range specification. Empty value is accepted or else valid string like: 2-5 is accepted.
             */
            public String pageRange = "";

            /**
             * Desired value as string. Default value is 1.
             */
            public String numberCopies = "";

            /**
             * Flag for collating the pages.
             */
            public boolean collate = false;

            /**
             * Scale value, which can be obtained from printer configuration.
             */
            public String printToScale = "";

            /**
             * Orientation = Auto / Landscape / Portrait
             */
            public String orientation = "";

            /**
             * Desired banner page setting.
             */
            public String bannerPage = "";

            /**
             * Additional parameters specific to FMS.
             */
            public Map<String, String> extraInfo = new HashMap<>();

    }

//==================================================
/**
 * Report generation input data for asynchronous processing.
 */
//==================================================

    public static class GenerateReportsCriteria2Async
    {
            /**
             * It uniquely identifies each for different requests.
             */
            public String clientId = "";

            /**
             * The report definition.
             */
            public ModelObject reportDefinition = null;

            /**
             * Name of the report; if not specified then default report will be used.
             */
            public String reportName = "";

            /**
             * The Stylesheet dataset which will be used to extract the reports.
             */
            public ModelObject stylesheet = null;

            /**
             * The name of the Stylesheet file.
             */
            public String stylesheetName = "";

            /**
             * List of primary(top level) context objects on which  report is to be run.
             */
            public ModelObject []contextObjects = new ModelObject[0];

            /**
             * This name will be the same as that specified in Report Rule of the report definition tag.'Win-Odt' can be used for production in the client and system will directly open word interface.
             */
            public String datasetName = "";

            /**
             * Names  of selection criterion fields for report If report requires single or multiple input from a stylesheet, this parameter should be used to specify the field names, which must match the fields of the input dialog.
             */
            public String []criteriaNames = new String[0];

            /**
             * Selection criterion values.
             */
            public String []criteriaValues = new String[0];

            /**
             * UID of Primary dataset context object.
             */
            public String datasetCtxUID = "";

            /**
             * Primary dataset context object.
             */
            public ModelObject datasetCtxObj = null;

            /**
             * Relation of Secondary object to Primary dataset.
             */
            public String relationName = "";

            /**
             * Secondary object type.
             */
            public String datasetType = "";

            /**
             * Report options names that are to be passed to BI server like 'burstreports'.
             */
            public String []reportOptionsNames = new String[0];

            /**
             * Report options values that are to be passed to BI server.
             */
            public String []reportOptionsValues = new String[0];

    }

//==================================================
/**
 * This is the return object for the "generateReport" operation.
 */
//==================================================

    public static class GenerateReportsResponse2
    {
            /**
             * Read tickets of the generated transient files.
             */
            public String []transientFileReadTickets = new String[0];

            /**
             * Ticket and fileName of the generated transient files.
             */
            public com.teamcenter.services.loose.reports._2008_12.CrfReports.TransientFileTicketInfo []transientFileTicketInfos = new com.teamcenter.services.loose.reports._2008_12.CrfReports.TransientFileTicketInfo[0];

            /**
             * This contains partial errors.
             */
            public ServiceData serviceData;

            /**
             * Indicates whether report requests were processed asynchronously.
             */
            public boolean asyncFlagInfo = false;

    }
}
