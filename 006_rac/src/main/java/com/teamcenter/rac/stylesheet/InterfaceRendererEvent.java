package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.commands.open.OpenFormDialog;

/**
 * A component of a rendering that is told when the form dialog is shown or hidden and when the
 * rendering turns read-only or editable.
 */
public interface InterfaceRendererEvent
{
    void dialogDisplayed(OpenFormDialog dialog, boolean displayed);

    void setReadOnly();

    void setReadWrite();
}
