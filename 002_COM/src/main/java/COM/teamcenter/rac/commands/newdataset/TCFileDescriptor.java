package com.teamcenter.rac.commands.newdataset;

import java.io.File;

/**
 * A file chosen for a dataset, with the named reference it goes into and its file type (for
 * example text or binary), as a files selector hands it over.
 */
public class TCFileDescriptor
{
    private final File file;

    private final String fileReferenceType;

    private final String fileType;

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

    @Override
    public String toString()
    {
        return (file == null ? "null" : file.getPath()) + " [reference " + fileReferenceType + ", type " + fileType + "]";
    }
}
