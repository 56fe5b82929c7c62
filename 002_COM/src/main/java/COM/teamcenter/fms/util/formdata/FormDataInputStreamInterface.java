package com.teamcenter.fms.util.formdata;

import java.io.InputStream;

public class FormDataInputStreamInterface
{
    protected Object contentName;
    protected InputStream contentStream;
    protected boolean nextFormData;
    protected int size;

    public Object getContentName()
    {
        return contentName;
    }

    public InputStream getContentStream()
    {
        return contentStream;
    }

    public boolean getNextFormData()
    {
        return nextFormData;
    }

    public int getSize()
    {
        return size;
    }
}
