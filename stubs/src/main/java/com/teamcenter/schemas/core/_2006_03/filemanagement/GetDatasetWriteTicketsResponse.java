package com.teamcenter.schemas.core._2006_03.filemanagement;

import java.util.ArrayList;
import java.util.List;
import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

/**
 * Stand-in for GetDatasetWriteTicketsResponse of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsResponse
{
    protected List<CommitDatasetFileInfo> commitInfo;
    /**
     * This stub has no setter for serviceData, unlike a JAXB xjc class, so it stays null.
     */
    protected ServiceData serviceData;

    public List<CommitDatasetFileInfo> getCommitInfo()
    {
        if (commitInfo == null)
            commitInfo = new ArrayList<>();
        return commitInfo;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }
}
