package com.teamcenter.globalservices.process.webservice._2007_06;

import com.teamcenter.globalservices.datastore._2007_06.AuditLogDownloadRequest;
import com.teamcenter.globalservices.datastore._2007_06.LogGroup;
import com.teamcenter.globalservices.monitoring._2007_06.Message;
import com.teamcenter.globalservices.process._2007_06.DataTransferAbortRequest;
import com.teamcenter.globalservices.process._2007_06.DataTransferResumeRequest;
import com.teamcenter.globalservices.process._2007_06.QueryAuditLogRequest;

/**
 * Stand-in for InvokeBindingStub of the server's client library, outside code.
 */
public class InvokeBindingStub
{
    protected boolean maintainSession;

    public void _setProperty(String string, String string1)
    {
    }

    public InvokeBindingStub.AuditLogDownload auditLogDownload(AuditLogDownloadRequest auditLogDownloadRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        return null;
    }

    public InvokeBindingStub.DataTransferAbort dataTransferAbort(DataTransferAbortRequest dataTransferAbortRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        return null;
    }

    public InvokeBindingStub.DataTransferResume dataTransferResume(DataTransferResumeRequest dataTransferResumeRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        return null;
    }

    public InvokeBindingStub.QueryAuditLog queryAuditLog(QueryAuditLogRequest queryAuditLogRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        return null;
    }

    public void setMaintainSession(boolean boolean0)
    {
        this.maintainSession = boolean0;
    }

    public static class AuditLogData
    {
        protected Message[] message = new Message[0];

        public Message[] getMessage()
        {
            return message;
        }
    }

    public static class AuditLogDownload
    {
        protected LogGroup[] logGroup = new LogGroup[0];

        public LogGroup[] getLogGroup()
        {
            return logGroup;
        }
    }

    public static class DataTransferAbort
    {
        protected String status = "";

        public String getStatus()
        {
            return status;
        }
    }

    public static class DataTransferResume
    {
        protected String details = "";

        public String getDetails()
        {
            return details;
        }
    }

    public static class QueryAuditLog
    {
        protected InvokeBindingStub.AuditLogData auditLogData;

        public InvokeBindingStub.AuditLogData getAuditLogData()
        {
            return auditLogData;
        }
    }
}
