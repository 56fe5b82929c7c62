package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;

import java.io.File;

/**
 * A file chosen for a dataset, with the named reference it goes into and its file type (for
 * example text or binary), as a files selector hands it over.
 */
public class TCFileDescriptor
{
    private final File file;

    private String fileReferenceType;

    private String fileType;

    /** The dataset type the file was chosen for, when a custom selector sets it. */
    private TCComponentDatasetDefinition datasetDefinition;

    public TCFileDescriptor(File file, String fileReferenceType, String fileType)
    {
        this.file = file;
        this.fileReferenceType = fileReferenceType;
        this.fileType = fileType;
    }

    public File getFile()
    {
        return file;
    }

    public String getFileReferenceType()
    {
        return fileReferenceType;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setFileReferenceType(String fileReferenceType)
    {
        this.fileReferenceType = fileReferenceType;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public void setDatasetDefinition(TCComponentDatasetDefinition datasetDefinition)
    {
        this.datasetDefinition = datasetDefinition;
    }

    @Override
    public String toString()
    {
        return (file == null ? "null" : file.getPath()) + " [reference " + fileReferenceType + ", type " + fileType
                + (datasetDefinition == null ? "" : ", dataset type " + datasetDefinition) + "]";
    }
}
