package com.teamcenter.services.rac.manufacturing._2013_12;

/**
 * Stand-in for ResourceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ResourceManagement
{
    public class ImportVendorCatalogHierarchyResponse
    {
        public Object logFileTicket;
        public Object serviceData;
    }
}
