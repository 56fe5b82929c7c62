package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for GetDatasetWriteTicketsInputData of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsInputData
{
    public ModelObject getDataset()
    {
        return null;
    }

    public Object getDatasetFileInfos()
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
