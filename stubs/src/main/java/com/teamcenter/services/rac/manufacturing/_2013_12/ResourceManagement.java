package com.teamcenter.services.rac.manufacturing._2013_12;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for ResourceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ResourceManagement
{
    public class FileTicket
    {
        public String fileName = "";
        public String ticket = "";
    }

    public class ImportVendorCatalogHierarchyResponse
    {
        public ResourceManagement.FileTicket logFileTicket;
        public ServiceData serviceData;
    }
}
