/*
 * Receives the files AbstractDatasetFileDownloadOperation downloaded; the array may be null.
 */
package com.teamcenter.rac.publish.common;

import java.io.File;

public interface InterfaceFilesLoadedListener
{
    void filesLoaded(File localFiles[]);
}
