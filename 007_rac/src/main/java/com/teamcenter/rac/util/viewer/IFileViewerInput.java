/*
 * Viewer input that is backed by a file, which it returns through getFile.
 */
package com.teamcenter.rac.util.viewer;

import java.io.File;

public interface IFileViewerInput extends IViewerInput
{
    public abstract File getFile();
}
