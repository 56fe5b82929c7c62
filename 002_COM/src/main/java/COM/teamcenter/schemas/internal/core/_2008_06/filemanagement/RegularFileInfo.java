package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

public class RegularFileInfo
{
    public String getFileName()
    {
        return null;
    }

    public boolean isIsText()
    {
        return false;
    }

    public void setFileName(String string)
    {
    }

    public void setIsText(boolean boolean0)
    {
    }
}
