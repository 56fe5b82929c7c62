package com.teamcenter.fms.util.formdata;

import java.io.InputStream;

public class FormDataInputStreamInterface
{
    public Object getContentName()
    {
        return null;
    }

    public InputStream getContentStream()
    {
        return null;
    }

    public boolean getNextFormData()
    {
        return false;
    }

    public int getSize()
    {
        return 0;
    }
}
