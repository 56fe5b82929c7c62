package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

public class WriteTicketsMap
{
    public String getKey()
    {
        return null;
    }

    public String getValue()
    {
        return null;
    }

    public void setKey(String string)
    {
    }

    public void setValue(String string)
    {
    }
}
