/*
 * Holds the report definition request and response structures; strings start empty and arrays
 * start with no elements, so an unfilled response reads as empty rather than null.
 */
package com.teamcenter.services.rac.reports._2007_01;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;

/**
 * Stand-in for CrfReports of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface CrfReports
{
    public class CreateReportDefinitionResponse
    {
        public TCComponent reportdefinition;
        public ServiceData serviceData;
    }

    public class GenerateReportDefintionIdsResponse
    {
        public CrfReports.ReportDefinitionIdObject[] reportdefinitionIds = new CrfReports.ReportDefinitionIdObject[0];
    }

    public class GetReportDefinitionsResponse
    {
        public CrfReports.Reportdefinition[] reportdefinitions = new CrfReports.Reportdefinition[0];
    }

    public class ReportDefinitionIdObject
    {
        public String reportDefinitionId = "";
    }

    public class ReportProperties
    {
        public String rdClass = "";
        public String rdDescription = "";
        public String[] rdEntries = new String[0];
        public String rdFolderName = "";
        public String rdId = "";
        public String rdName = "";
        public String rdPropertySource = "";
        public String rdQuerySource = "";
        public String rdSource = "";
        public int rdState;
        public Object rdStylesheets;
        public int rdType;
        public String[] rdValues = new String[0];
    }

    public class Reportdefinition
    {
        public TCComponentReportDefinition reportdefinition;
    }

    public class ReportsCriteria
    {
        public String category = "";
    }
}
