/*
 * An empty subclass of TCComponentChangeItem; it inherits every behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIssueReport extends TCComponentChangeItem
{
}
