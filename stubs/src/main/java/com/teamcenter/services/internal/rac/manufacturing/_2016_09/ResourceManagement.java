package com.teamcenter.services.internal.rac.manufacturing._2016_09;

/**
 * Stand-in for ResourceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ResourceManagement
{
    public class CatalogInfo3
    {
        public Object disclaimerText;
        public Object downloadSecurity;
        public Object gtcHierarchyVersion;
        public Object gtcPackageCreationDate;
        public String gtcPackageId = "";
        public Object gtcVersion;
        public Object logoUrl;
        public Object onlineConnectionConfiguration;
        public Object vendorAcronym;
        public Object vendorCatalogDescription;
        public Object vendorCatalogId;
        public Object vendorCatalogLanguage;
        public String vendorCatalogRootClassId = "";
        public String vendorCatalogRootDir = "";
        public Object vendorCatalogShortDescription;
        public Object vendorCatalogVersion;
        public Object vendorHierarchyVersion;
        public Object vendorName;
    }

    public class GetVendorCatalogInfo3Response
    {
        public ResourceManagement.CatalogInfo3[] catalogInfo = new ResourceManagement.CatalogInfo3[0];
    }
}
