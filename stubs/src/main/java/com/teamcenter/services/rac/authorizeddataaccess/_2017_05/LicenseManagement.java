package com.teamcenter.services.rac.authorizeddataaccess._2017_05;

/**
 * Stand-in for LicenseManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface LicenseManagement
{
    public class LicenseAttachOrDetachInput
    {
        public LicenseManagement.LicenseInputDetails attachLicenseDetails;
        public LicenseManagement.PropagationConfigurationContext contextInfo;
        public LicenseManagement.LicenseInputDetails detachLicenseDetails;
    }

    public class LicenseInputDetails
    {
        public Object eadParagraph;
        public Object objects;
        public Object selectedLicenses;
    }

    public class PropagationConfigurationContext
    {
        public Object depth;
        public Object typeOption;
    }
}
