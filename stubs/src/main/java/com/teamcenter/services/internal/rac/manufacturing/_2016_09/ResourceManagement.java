package com.teamcenter.services.internal.rac.manufacturing._2016_09;

/**
 * Stand-in for ResourceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ResourceManagement
{
    public class CatalogInfo3
    {
        public String disclaimerText = "";
        public Object downloadSecurity;
        public String gtcHierarchyVersion = "";
        public String gtcPackageCreationDate = "";
        public String gtcPackageId = "";
        public String gtcVersion = "";
        public String logoUrl = "";
        public Object onlineConnectionConfiguration;
        public String vendorAcronym = "";
        public String vendorCatalogDescription = "";
        public String vendorCatalogId = "";
        public String vendorCatalogLanguage = "";
        public String vendorCatalogRootClassId = "";
        public String vendorCatalogRootDir = "";
        public String vendorCatalogShortDescription = "";
        public String vendorCatalogVersion = "";
        public String vendorHierarchyVersion = "";
        public String vendorName = "";
    }

    public class GetVendorCatalogInfo3Response
    {
        public ResourceManagement.CatalogInfo3[] catalogInfo = new ResourceManagement.CatalogInfo3[0];
    }

    /** The server directory a transient GTC package file was unzipped into. */
    public class UnzipGTCPackageResponse
    {
        public String gtcPackageServerDir = "";
        public com.teamcenter.rac.kernel.ServiceData serviceData;
    }
}
