package com.teamcenter.services.rac.authorizeddataaccess._2007_06;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for LicenseManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface LicenseManagement
{
    public class LicenseIdAndType
    {
        public String licenseId = "";
        public String licenseType = "";
    }

    public class LicenseIdsAndTypesResponse
    {
        public LicenseManagement.LicenseIdAndType[] licIdType = new LicenseManagement.LicenseIdAndType[0];
        public ServiceData serviceData;
    }

    public class LicenseTypeAndStatusFilter
    {
        public String licStatus = "";
        public String licType = "";
    }
}
