/*
 * Viewer input that also provides a File.
 */
package com.teamcenter.rac.util.viewer;

import java.io.File;

public interface IFileViewerInput extends IViewerInput
{
    File getFile();
}
