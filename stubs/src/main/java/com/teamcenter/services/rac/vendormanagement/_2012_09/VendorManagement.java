package com.teamcenter.services.rac.vendormanagement._2012_09;

/**
 * Stand-in for VendorManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VendorManagement
{
    public class VendorRoleData
    {
        public Object clientId;
        public Object description;
        public boolean remove;
        public String roleType = "";
    }
}
