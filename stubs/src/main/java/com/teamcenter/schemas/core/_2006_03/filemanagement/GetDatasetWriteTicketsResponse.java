package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

/**
 * Stand-in for GetDatasetWriteTicketsResponse of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsResponse
{
    protected Object commitInfo;
    protected ServiceData serviceData;

    public Object getCommitInfo()
    {
        return commitInfo;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }
}
