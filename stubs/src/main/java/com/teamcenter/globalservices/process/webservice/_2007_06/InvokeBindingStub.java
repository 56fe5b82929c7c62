package com.teamcenter.globalservices.process.webservice._2007_06;

import com.teamcenter.globalservices.datastore._2007_06.AuditLogDownloadRequest;
import com.teamcenter.globalservices.process._2007_06.DataTransferAbortRequest;
import com.teamcenter.globalservices.process._2007_06.DataTransferResumeRequest;
import com.teamcenter.globalservices.process._2007_06.QueryAuditLogRequest;

/**
 * Stand-in for InvokeBindingStub of the server's client library, outside code.
 */
public class InvokeBindingStub
{
    public void _setProperty(String string, String string1)
    {
    }

    public Object auditLogDownload(AuditLogDownloadRequest auditLogDownloadRequest)
    {
        return null;
    }

    public Object dataTransferAbort(DataTransferAbortRequest dataTransferAbortRequest)
    {
        return null;
    }

    public Object dataTransferResume(DataTransferResumeRequest dataTransferResumeRequest)
    {
        return null;
    }

    public Object queryAuditLog(QueryAuditLogRequest queryAuditLogRequest)
    {
        return null;
    }

    public void setMaintainSession(boolean boolean0)
    {
    }
}
