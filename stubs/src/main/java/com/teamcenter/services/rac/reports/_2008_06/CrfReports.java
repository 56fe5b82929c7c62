package com.teamcenter.services.rac.reports._2008_06;

/**
 * Stand-in for CrfReports of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface CrfReports
{
    public class ReportsCriteria2
    {
        public String category = "";
    }
}
