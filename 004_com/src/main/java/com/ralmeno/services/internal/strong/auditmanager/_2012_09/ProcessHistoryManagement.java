package com.ralmeno.services.internal.strong.auditmanager._2012_09;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0AuditLog;
import com.teamcenter.soa.client.model.strong.Fnd0SecondaryAudit;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * ProcessHistoryManagement service interface.
 *
 * @generated
 */
@XMLNamespace("http://ralmeno.com/Schemas/Internal/AuditManager/2012-09/ProcessHistoryManagement")
public interface ProcessHistoryManagement
{
    /**
     * Returns the process history audit records for the given workspace object.
     */
    @InputParam(names = "wsoObject")
    GetProcessHistoryAuditRecordsResponse getProcssHistoryAuditRecords(WorkspaceObject wsoObject);
    /**
     * An audit record together with its child audit records and its secondary audit records.
     *
     * @generated
     */
    public static class ProcessHistoryAuditRecordStruct
    {
        /**
         * The audit log record.
         * @generated
         */
        public Fnd0AuditLog auditRecord = null;

        /**
         * The list of descendant records.
         * @generated
         */
        public ProcessHistoryAuditRecordStruct[] childrenAuditRecords = new ProcessHistoryAuditRecordStruct[0];

        /**
         * The list of secondary audit records.
         * @generated
         */
        public Fnd0SecondaryAudit[] secondaryAuditRecords = new Fnd0SecondaryAudit[0];

    }

    /**
     * Response holding the process names, the root audit records and the service data.
     *
     * @generated
     */
    public static class GetProcessHistoryAuditRecordsResponse
    {
        /**
         * The process names.
         * @generated
         */
        public String[] processNames = new String[0];

        /**
         * The list of root audit records.
         * @generated
         */
        public ProcessHistoryAuditRecordStruct[] rootProcessHistoryAuditRecords = new ProcessHistoryAuditRecordStruct[0];

        /** Service data @generated */
        public ServiceData serviceData = null;

    }

}
