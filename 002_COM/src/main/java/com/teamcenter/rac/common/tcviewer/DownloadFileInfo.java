package com.teamcenter.rac.common.tcviewer;

import java.io.File;

/**
 * What a dataset download request fetched: the named reference and file type asked for, the
 * directory the files went to, the file to view and the other files of the same named reference.
 */
public class DownloadFileInfo
{
    private String datasetReferenceName;

    private String fileType;

    private String fileDownloadLocation;

    private File downloadFile;

    private File[] filesForSameRefName;

    private boolean containsMultipleFiles;

    public String getDatasetReferenceName()
    {
        return datasetReferenceName;
    }

    public void setDatasetReferenceName(String datasetReferenceName)
    {
        this.datasetReferenceName = datasetReferenceName;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public String getFileDownloadLocation()
    {
        return fileDownloadLocation;
    }

    public void setFileDownloadLocation(String fileDownloadLocation)
    {
        this.fileDownloadLocation = fileDownloadLocation;
    }

    public File getDownloadFile()
    {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile)
    {
        this.downloadFile = downloadFile;
    }

    public File[] getFilesForSameRefName()
    {
        return filesForSameRefName;
    }

    public void setFilesForSameRefName(File[] filesForSameRefName)
    {
        this.filesForSameRefName = filesForSameRefName;
    }

    public boolean containsMultipleFiles()
    {
        return containsMultipleFiles;
    }

    public void setContainsMultipleFiles(boolean containsMultipleFiles)
    {
        this.containsMultipleFiles = containsMultipleFiles;
    }
}
