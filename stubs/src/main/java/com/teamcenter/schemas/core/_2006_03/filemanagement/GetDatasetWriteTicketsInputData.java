package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for GetDatasetWriteTicketsInputData of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsInputData
{
    protected boolean createNewVersion;
    protected ModelObject dataset;
    protected Object datasetFileInfos;

    public ModelObject getDataset()
    {
        return dataset;
    }

    public Object getDatasetFileInfos()
    {
        return datasetFileInfos;
    }

    public boolean isCreateNewVersion()
    {
        return createNewVersion;
    }

    public void setCreateNewVersion(boolean boolean0)
    {
        this.createNewVersion = boolean0;
    }

    public void setDataset(ModelObject modelObject)
    {
        this.dataset = modelObject;
    }
}
