package com.teamcenter.services.internal.rac.multisite._2017_11;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for ArchiveRestore of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ArchiveRestore
{
    public class ArchiveRestoreResponse
    {
        public String progRecUid = "";
        public String reportFileName = "";
        public String reportFileTicket = "";
        public ServiceData serviceData;
    }

    public class GetReportTicketResponse
    {
        public ServiceData serviceData;
        public String ticket = "";
    }

    public class NamesAndValues
    {
        public String nameStr = "";
        public String valueStr = "";
    }
}
