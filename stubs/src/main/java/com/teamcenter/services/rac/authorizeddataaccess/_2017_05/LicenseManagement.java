package com.teamcenter.services.rac.authorizeddataaccess._2017_05;

import com.teamcenter.rac.kernel.TCComponent;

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
        public String[] eadParagraph = new String[0];
        public TCComponent[] objects = new TCComponent[0];
        public String[] selectedLicenses = new String[0];
    }

    public class PropagationConfigurationContext
    {
        public int depth;
        public int typeOption;
    }
}
