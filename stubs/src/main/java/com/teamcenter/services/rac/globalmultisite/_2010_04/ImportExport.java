package com.teamcenter.services.rac.globalmultisite._2010_04;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for ImportExport of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ImportExport
{
    public class ExportObjectsToPLMXMLResponse
    {
        public ImportExport.FileTicket logFileTicket;
        public ImportExport.FileTicket[] namedRefFileTickets = new ImportExport.FileTicket[0];
        public ServiceData serviceData;
        public ImportExport.FileTicket xmlFileTicket;
    }

    public class FileTicket
    {
        public String fileName = "";
        public String ticket = "";
    }

    public class ImportObjectsFromPLMXMLResponse
    {
        public ImportExport.FileTicket logFileTicket;
        public ServiceData serviceData;
    }
}
