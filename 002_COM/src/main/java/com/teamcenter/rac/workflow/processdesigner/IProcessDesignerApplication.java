/*
 * TemplateModeConfirmDialog calls setMode(2) through this interface when the user answers Yes.
 */
package com.teamcenter.rac.workflow.processdesigner;

public interface IProcessDesignerApplication
{
    void setMode(int index);
}
