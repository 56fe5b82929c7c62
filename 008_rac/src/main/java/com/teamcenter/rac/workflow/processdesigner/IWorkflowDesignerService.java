/*
 * Declares one method, setNewTaskTemplateRegistryKeyName, which takes a single String.
 */
package com.teamcenter.rac.workflow.processdesigner;

public interface IWorkflowDesignerService
{
    void setNewTaskTemplateRegistryKeyName(String text);
}
