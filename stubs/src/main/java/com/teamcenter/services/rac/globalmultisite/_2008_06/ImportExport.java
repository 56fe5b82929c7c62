package com.teamcenter.services.rac.globalmultisite._2008_06;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for ImportExport of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ImportExport
{
    public class ExportObjectsToOfflinePackageResponse
    {
        public String briefcaseFileFMSTicket = "";
        public String[] exportLogFileFMSTickets = new String[0];
        public ServiceData serviceData;
    }

    public class ImportObjectsFromOfflinePackageResponse
    {
        public String logFileFMSTicket = "";
        public ServiceData serviceData;
    }
}
