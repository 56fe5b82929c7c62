/*
 * Declares a TCComponentType subtype with only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0WorkflowAuditType extends TCComponentType {

	public TCComponentFnd0WorkflowAuditType()
    {

	}
}
