package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for CommitDatasetFileInfo of the server's client library, outside code.
 */
public class CommitDatasetFileInfo
{
    public ModelObject getDataset()
    {
        return null;
    }

    public Object getDatasetFileTicketInfos()
    {
        return null;
    }

    public boolean isCreateNewVersion()
    {
        return false;
    }

    public void setCreateNewVersion(boolean boolean0)
    {
    }

    public void setDataset(ModelObject modelObject)
    {
    }
}
