/*
 * Identifier strings for the getting-started perspective and its legacy application id, which
 * differ here.
 */
package com.teamcenter.rac.aif;

public interface IGettingStartedConstants
{
    /**
     * getting started perspective id
     */
    static final String PERSPECTIVE_ID = "com.teamcenter.rac.gettingstarted.GettingStartedPerspective";
    static final String LEGACY_APP_ID = "com.teamcenter.rac.gettingstarted";

}
