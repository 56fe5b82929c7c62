package com.teamcenter.services.internal.rac.multisite._2017_11;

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
        public boolean reportFileTicket;
        public Object serviceData;
    }

    public class GetReportTicketResponse
    {
        public Object serviceData;
        public boolean ticket;
    }

    public class NamesAndValues
    {
        public Object nameStr;
        public String valueStr = "";
    }
}
