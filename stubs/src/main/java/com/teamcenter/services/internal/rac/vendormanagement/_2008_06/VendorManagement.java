package com.teamcenter.services.internal.rac.vendormanagement._2008_06;

/**
 * Stand-in for VendorManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VendorManagement
{
    public class CondData
    {
        public String condExpress = "";
        public String condName = "";
    }

    public class GetVPSRConditionsResponse
    {
        public VendorManagement.CondData[] condData = new VendorManagement.CondData[0];
    }
}
