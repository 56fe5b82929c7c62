/*
 * Declares an empty interface with no methods or constants for implementers.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

public interface InterfaceTaskAttachmentsTree
{
}
