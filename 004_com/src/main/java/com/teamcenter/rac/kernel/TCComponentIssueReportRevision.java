/*
 * An empty subclass of TCComponentChangeItemRevision; it inherits every behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIssueReportRevision extends TCComponentChangeItemRevision
{
}
