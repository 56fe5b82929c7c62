package com.teamcenter.rac.commonclient.common;

/**
 * Service that copies the files named by preferences (style sheets, themes, scripts) from the
 * server into the local root directory of the common client, so the local pages can use them.
 */
public interface ICommonClientPreferenceFileService
{
    /**
     * @param prefNames the preferences that name the files, or null for all of them
     * @param clientRoot the local root directory
     * @param resetInstalledData true to fetch the files again even where they are present
     * @return false when the files could not be made available
     */
    boolean assurePreferenceFilesAvailable(String[] prefNames, String clientRoot, boolean resetInstalledData);
}
