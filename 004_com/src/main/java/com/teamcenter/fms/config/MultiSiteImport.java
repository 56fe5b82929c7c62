/*
 * Holds a site id, set by subclasses or by the package and read through getSiteId.
 */
package com.teamcenter.fms.config;

public class MultiSiteImport
{
    protected String siteId;

    public String getSiteId()
    {
        return siteId;
    }
}
