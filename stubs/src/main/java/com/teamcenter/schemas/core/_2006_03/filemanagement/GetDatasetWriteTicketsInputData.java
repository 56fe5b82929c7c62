package com.teamcenter.schemas.core._2006_03.filemanagement;

import java.util.ArrayList;
import java.util.List;
import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for GetDatasetWriteTicketsInputData of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsInputData
{
    protected boolean createNewVersion;
    protected ModelObject dataset;
    protected List<DatasetFileInfo> datasetFileInfos;

    public ModelObject getDataset()
    {
        return dataset;
    }

    public List<DatasetFileInfo> getDatasetFileInfos()
    {
        if (datasetFileInfos == null)
            datasetFileInfos = new ArrayList<>();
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
