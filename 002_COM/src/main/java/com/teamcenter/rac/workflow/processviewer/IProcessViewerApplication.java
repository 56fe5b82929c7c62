/*
 * Sets an application's mode by index and flags its process definition as modified.
 */
package com.teamcenter.rac.workflow.processviewer;

public interface IProcessViewerApplication
{
    void setMode(int index);
    void setProcessDefinitionModified(boolean flag);
}
