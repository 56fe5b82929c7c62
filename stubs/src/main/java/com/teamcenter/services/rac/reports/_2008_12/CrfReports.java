package com.teamcenter.services.rac.reports._2008_12;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for CrfReports of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface CrfReports
{
    public class GenerateReportsResponse
    {
        public ServiceData serviceData;
        public CrfReports.TransientFileTicketInfo[] transientFileTicketInfos = new CrfReports.TransientFileTicketInfo[0];
    }

    public class TransientFileInfo
    {
        public String fileName = "";
    }

    public class TransientFileTicketInfo
    {
        public String ticket = "";
        public CrfReports.TransientFileInfo transientFileInfo;
    }
}
