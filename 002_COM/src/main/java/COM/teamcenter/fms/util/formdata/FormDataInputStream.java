package com.teamcenter.fms.util.formdata;

import java.io.InputStream;

public class FormDataInputStream
{
    protected String charset;
    protected String contentFileName;
    protected String contentFileType;
    protected String contentName;
    protected String contentType;
    protected String digestAlgorithm;
    protected String digestKey;
    protected String metadataHeader;
    protected long metadataSize;
    protected boolean nextFormData;
    protected long size;

    public FormDataInputStream(InputStream inputStream, String string)
    {
    }

    public String getCharset()
    {
        return charset;
    }

    public String getContentFileName()
    {
        return contentFileName;
    }

    public String getContentFileType()
    {
        return contentFileType;
    }

    public String getContentName()
    {
        return contentName;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getDigestAlgorithm()
    {
        return digestAlgorithm;
    }

    public String getDigestKey()
    {
        return digestKey;
    }

    public String getMetadataHeader()
    {
        return metadataHeader;
    }

    public long getMetadataSize()
    {
        return metadataSize;
    }

    public boolean getNextFormData()
    {
        return nextFormData;
    }

    public long getSize()
    {
        return size;
    }

    public boolean hasContents()
    {
        return false;
    }

    public int read()
    {
        return 0;
    }

    public int read(byte[] bytes)
    {
        return 0;
    }

    public int read(byte[] bytes, int int1, int int2)
    {
        return 0;
    }

    public String readLine()
    {
        return null;
    }
}
