/*
 * Audit report component; clear and closeTargetWindow pass this report to its
 * TCComponentAuditReportType.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAuditReport extends TCComponent {
    public void clear() throws TCException {
        ((TCComponentAuditReportType) getTypeComponent()).clear(this);
    }

    public void closeTargetWindow() throws TCException {
        ((TCComponentAuditReportType) getTypeComponent()).closeTargetWindow(this);
    }
}
