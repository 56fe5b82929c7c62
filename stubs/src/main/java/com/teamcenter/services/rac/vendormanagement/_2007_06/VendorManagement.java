package com.teamcenter.services.rac.vendormanagement._2007_06;

/**
 * Stand-in for VendorManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VendorManagement
{
    public class CreateVendorPartsResponse
    {
        public Object output;
        public boolean serviceData;
    }

    public class VendorPartProperties
    {
        public Object clientId;
        public Object description;
        public Object name;
        public String partId = "";
        public Object revId;
        public Object type;
        public Object uom;
        public String vendorid = "";
    }
}
