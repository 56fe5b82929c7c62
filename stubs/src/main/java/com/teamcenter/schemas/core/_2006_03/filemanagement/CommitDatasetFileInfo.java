package com.teamcenter.schemas.core._2006_03.filemanagement;

import java.util.ArrayList;
import java.util.List;
import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for CommitDatasetFileInfo of the server's client library, outside code.
 */
public class CommitDatasetFileInfo
{
    protected boolean createNewVersion;
    protected ModelObject dataset;
    protected List<DatasetFileTicketInfo> datasetFileTicketInfos;

    public ModelObject getDataset()
    {
        return dataset;
    }

    public List<DatasetFileTicketInfo> getDatasetFileTicketInfos()
    {
        if (datasetFileTicketInfos == null)
            datasetFileTicketInfos = new ArrayList<>();
        return datasetFileTicketInfos;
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
