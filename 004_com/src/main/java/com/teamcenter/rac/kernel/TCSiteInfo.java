/*
 * Holds a site's name, numeric ID and external-application flag, all set once by the constructor,
 * with no setters to change them.
 */
package com.teamcenter.rac.kernel;

public class TCSiteInfo {
    private String  name;
    private int     siteID;
    private boolean externalApp;

    public TCSiteInfo(String name, int siteID, boolean externalApp) {
        this.name = name;
        this.siteID = siteID;
        this.externalApp = externalApp;
    }

    public String getSiteName() {
        return name;
    }

    public int getSiteID() {
        return siteID;
    }

    public boolean isExternalApplication() {
        return externalApp;
    }

    /**
     * Only the name is shown, so two sites with the same name print identically.
     */
    @Override
    public String toString() {
        return name;
    }
}
