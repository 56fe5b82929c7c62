package com.teamcenter.services.internal.rac.cad._2008_03;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class ExportConfiguredNXAssemblyInfo
    {
        public Object bomline;
        public Object namingFormat;
    }

    public class ExportConfiguredNXAssemblyOutput
    {
        public Object bomline;
        public String transientLogFileReadTicket = "";
        public String transientZipFileReadTicket = "";
    }

    public class ExportConfiguredNXAssemblyResponse
    {
        public Object output;
        public Object serviceData;
    }
}
