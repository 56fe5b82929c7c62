package com.teamcenter.globalservices.process.webservice._2007_06;

import com.teamcenter.globalservices.datastore._2007_06.AuditLogDownloadRequest;
import com.teamcenter.globalservices.datastore._2007_06.LogGroup;
import com.teamcenter.globalservices.monitoring._2007_06.Message;
import com.teamcenter.globalservices.process._2007_06.DataTransferAbortRequest;
import com.teamcenter.globalservices.process._2007_06.DataTransferResumeRequest;
import com.teamcenter.globalservices.process._2007_06.QueryAuditLogRequest;

/**
 * Stand-in for InvokeBindingStub of the server's client library, outside code. The Global
 * Services server is not part of this build: this plain stand-in keeps its endpoint and the
 * request properties (such as the session cookie) and answers every operation with a
 * RemoteException saying that no such server can be reached.
 */
public class InvokeBindingStub
{
    protected boolean maintainSession;
    private final java.net.URL endpoint;
    private final java.util.Map<String, String> properties = new java.util.HashMap<String, String>();

    public InvokeBindingStub(java.net.URL endpoint)
    {
        this.endpoint = endpoint;
    }

    /**
     * Only stores the pair in a map that no call reads, since this stub never sends a request; an
     * Apache Axis stub passes each property set this way on to every call it makes.
     */
    public void _setProperty(String string, String string1)
    {
        properties.put(string, string1);
    }

    private java.rmi.RemoteException unreachable(String operation)
    {
        return new java.rmi.RemoteException("No Global Services server is available in this build; " + operation + " at " + endpoint
                + " cannot be run.");
    }

    public InvokeBindingStub.AuditLogDownload auditLogDownload(AuditLogDownloadRequest auditLogDownloadRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        throw unreachable("auditLogDownload");
    }

    public InvokeBindingStub.DataTransferAbort dataTransferAbort(DataTransferAbortRequest dataTransferAbortRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        throw unreachable("dataTransferAbort");
    }

    public InvokeBindingStub.DataTransferResume dataTransferResume(DataTransferResumeRequest dataTransferResumeRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        throw unreachable("dataTransferResume");
    }

    public InvokeBindingStub.QueryAuditLog queryAuditLog(QueryAuditLogRequest queryAuditLogRequest) throws java.rmi.RemoteException, com.teamcenter.globalservices.process._2007_06.ProcessFault
    {
        throw unreachable("queryAuditLog");
    }

    /**
     * Only records the flag, unlike an Apache Axis stub, where true makes later calls keep the
     * session the server set up; here no call is ever made.
     */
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
