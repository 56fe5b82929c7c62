package com.teamcenter.services.rac.reports._2010_04;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;

/**
 * Stand-in for CrfReports of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface CrfReports
{
    public class GenerateReportsCriteria2
    {
        public TCComponent[] contextObjects = new TCComponent[0];
        public String[] criteriaNames = new String[0];
        public String[] criteriaValues = new String[0];
        public Object datasetCtxObj;
        public String datasetName = "";
        public TCComponentReportDefinition rdTag;
        public String[] reportOptionsNames = new String[0];
        public String[] reportOptionsValues = new String[0];
        public TCComponent stylesheetTag;
    }
}
