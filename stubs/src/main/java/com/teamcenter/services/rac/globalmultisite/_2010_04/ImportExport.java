package com.teamcenter.services.rac.globalmultisite._2010_04;

/**
 * Stand-in for ImportExport of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface ImportExport
{
    public class ExportObjectsToPLMXMLResponse
    {
        public Object logFileTicket;
        public boolean namedRefFileTickets;
        public Object serviceData;
        public Object xmlFileTicket;
    }

    public class ImportObjectsFromPLMXMLResponse
    {
        public Object logFileTicket;
        public Object serviceData;
    }
}
