package com.teamcenter.services.rac.reports._2007_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;

/**
 * Stand-in for CubeReports of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface CubeReports
{
    public class ConstructReportURLResponse
    {
        public String url = "";
    }

    public class TcRAReportsCriteria
    {
        public TCComponent[] contextObjects = new TCComponent[0];
        public String messageName = "";
        public TCComponentReportDefinition reportDefinition;
    }
}
