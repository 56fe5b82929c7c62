/*
 * Describes one file by its name and a text flag. The flag defaults to false, is read through
 * isIsText and is set through setIsText.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

public class RegularFileInfo
{
    protected String fileName;
    protected boolean isText;

    public String getFileName()
    {
        return fileName;
    }

    public boolean isIsText()
    {
        return isText;
    }

    public void setFileName(String string)
    {
        this.fileName = string;
    }

    public void setIsText(boolean boolean0)
    {
        this.isText = boolean0;
    }
}
