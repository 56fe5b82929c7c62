package com.teamcenter.services.rac.importexport._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for FileImportExport of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface FileImportExport
{
    public class ExportToApplicationResponse
    {
        public ServiceData serviceData;
        public String[] transientFileReadTickets = new String[0];
    }

    public class ImportFromApplicationResponse
    {
        public TCComponent[] resultObjects = new TCComponent[0];
        public ServiceData serviceData;
    }
}
