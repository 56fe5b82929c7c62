package com.teamcenter.services.internal.rac.core._2013_05;

/**
 * Stand-in for Licensing of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Licensing
{
    public class LicenseBundleInfo
    {
        public String baseFeatureKey = "";
        public String licenseBundleName = "";
    }

    public class LicenseServerInfo
    {
        public Licensing.LicenseBundleInfo[] licenseBundles = new Licensing.LicenseBundleInfo[0];
        public String licenseServerName = "";
    }
}
