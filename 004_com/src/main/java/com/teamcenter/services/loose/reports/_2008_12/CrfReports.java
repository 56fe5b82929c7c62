package com.teamcenter.services.loose.reports._2008_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service provides operations such as generation of reports.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Reports/2008-12/CrfReports")
public interface CrfReports
{
    /**
     * Takes one criteria entry per report request, sent under the name inputs, and clientId tells
     * the requests apart. No checked exception is declared, so failures for single requests come
     * back as partial errors in serviceData, not as a ServiceException. In an unset criteria entry
     * the array fields hold empty arrays and the object references are null. The reply describes
     * the generated files in two ways: as plain read tickets, and as entries that pair a ticket
     * with its file name and text flag.
     */
    @InputParam(names = "inputs")
    public GenerateReportsResponse generateReports(GenerateReportsCriteria []generateReportsCriteria);

//==================================================
/**
 * This is the input data holder for the "generateReports" operation.
 */
//==================================================

    public static class GenerateReportsCriteria
    {
            /**
             * It uniquely identifies each for different requests.
             */
            public String clientId = "";

            /**
             * The report definition.
             */
            public ModelObject rdTag = null;

            /**
             * Name of the report.
             */
            public String reportName = "";

            /**
             * This is a tag on a stylesheet object.
             */
            public ModelObject stylesheetTag = null;

            /**
             * The name of the Stylesheet file.
             */
            public String stylesheetName = "";

            /**
             * All context objects on which report needs to be run.
             */
            public ModelObject []contextObjects = new ModelObject[0];

            /**
             * UIDs of all context objects.
             */
            public String []contextObjectUIDs = new String[0];

            /**
             * Primary dataset name if report is to be run on a dataset.
             */
            public String datasetName = "";

            /**
             * Names  of Selection criterion for report.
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

    }

//==================================================
/**
 * This is the return object for the "generateReports" operation.
 */
//==================================================

    public static class GenerateReportsResponse
    {
            /**
             * Read tickets of the generated transient files.
             */
            public String []transientFileReadTickets = new String[0];

            /**
             * Ticket and fileName of the generated transient files.
             */
            public TransientFileTicketInfo []transientFileTicketInfos = new TransientFileTicketInfo[0];

            /**
             * This contains partial errors.
             */
            public ServiceData serviceData;

    }

//==================================================
/**
 *  This structure represents a Transient file for which a ticket has been generated. It contains both the ticket and related filename.
 */
//==================================================

    public static class TransientFileTicketInfo
    {
            /**
             * This structure represents a file whose name is user visible. It can be a binary or ascii file.
             */
            public TransientFileInfo transientFileInfo = new TransientFileInfo();

            /**
             * FMS ticket for file.
             */
            public String ticket = "";

    }

//==================================================
/**
 *  This structure represents a file whose name is user visible; it is a binary or ascii file.
 */
//==================================================

    public static class TransientFileInfo
    {
            /**
             * Name of the file.
             */
            public String fileName = "";

            /**
             * True if the file is a text file. Else, false.
             */
            public boolean isText = false;

    }
}
