package com.teamcenter.applauncher.util;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for FileHandler of the application launcher library, outside code: the client's
 * handler that fetches the files of the datasets a launched application opens.
 */
public interface FileHandler
{
    public Hashtable<String, File> downloadFiles(List<String> datasetUids, List<String> uidNames, AppLauncherError errorMsg);

    public String getFileDirectoryPath();
}
