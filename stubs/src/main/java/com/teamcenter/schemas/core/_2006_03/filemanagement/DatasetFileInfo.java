package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for DatasetFileInfo of the server's client library, outside code.
 */
public class DatasetFileInfo
{
    protected boolean allowReplace;
    protected String clientId;
    protected String fileName;
    protected boolean isText;
    protected String namedReferencedName;

    public String getClientId()
    {
        return clientId;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getNamedReferencedName()
    {
        return namedReferencedName;
    }

    public boolean isAllowReplace()
    {
        return allowReplace;
    }

    public boolean isIsText()
    {
        return isText;
    }

    public void setAllowReplace(boolean boolean0)
    {
        this.allowReplace = boolean0;
    }

    public void setClientId(String string)
    {
        this.clientId = string;
    }

    public void setFileName(String string)
    {
        this.fileName = string;
    }

    public void setIsText(boolean boolean0)
    {
        this.isText = boolean0;
    }

    public void setNamedReferencedName(String string)
    {
        this.namedReferencedName = string;
    }
}
