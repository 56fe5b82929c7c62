package com.teamcenter.rac.workflow.processdesigner;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks before an available template (stage 2) is opened for editing, since running and new
 * processes use it. Yes switches the designer into edit mode (mode 2); No leaves it as it is.
 */
public class TemplateModeConfirmDialog extends MessageDialog
{
    private static final int EDIT_MODE = 2;

    private final AbstractAIFApplication application;

    public TemplateModeConfirmDialog(Shell parentShell, AbstractAIFApplication application)
    {
        super(parentShell,
                Registry.getRegistry(TemplateModeConfirmDialog.class).getString("templateModeConfirm.TITLE", "Edit Template"),
                null,
                Registry.getRegistry(TemplateModeConfirmDialog.class).getString("templateModeConfirm.MESSAGE",
                        "This template is available and may be in use by processes. Do you want to edit it?"),
                QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 1);
        this.application = application;
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        super.buttonPressed(buttonId);
        if (buttonId == 0 && application instanceof IProcessDesignerApplication)
            ((IProcessDesignerApplication) application).setMode(EDIT_MODE);
    }
}
