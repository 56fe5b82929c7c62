/*
 * Declares a TCComponentFnd0AuditLog subtype with only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0WorkflowAudit extends TCComponentFnd0AuditLog {

	public TCComponentFnd0WorkflowAudit()
    {

	}
}
