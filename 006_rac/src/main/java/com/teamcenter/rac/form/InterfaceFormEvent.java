/*
 * Callbacks a form part receives when its dialog is displayed and when it is switched between
 * read-only and read-write.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.commands.open.OpenFormDialog;

/**
 * @deprecated Interface InterfaceFormEvent is deprecated
 */
@Deprecated
public interface InterfaceFormEvent
{

    public abstract void dialogDisplayed(OpenFormDialog openformdialog, boolean flag);

    public abstract void setReadOnly();

    public abstract void setReadWrite();
}
