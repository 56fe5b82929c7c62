/*
 * Opens another workbench window with the default perspective and the default page input; a
 * WorkbenchException is shown in an error dialog on the current desktop's shell.
 */
package com.teamcenter.rac.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchMessages;

public class NewDesktopAction extends AbstractTCAction {
    public NewDesktopAction() {
        super("", IAction.AS_PUSH_BUTTON);
        setChecked(false);
    }

    /**
     * Run the action. Creates a new workbench window.
     */
    @Override
    public void run(final IAction action) {
        // A disposed action must not be reused, so runs after dispose are ignored.
        if (isDisposed()) {
            return;
        }

        try {
            // Open a new desktop.
            final IWorkbench workbench = getWorkbench();
            // The cast to the internal Workbench class is what supplies the default page input.
            workbench.openWorkbenchWindow(workbench.getPerspectiveRegistry().getDefaultPerspective(), ((Workbench) workbench).getDefaultPageInput());
        } catch (final WorkbenchException e) {
            ErrorDialog.openError(getShell(), WorkbenchMessages.OpenInNewWindowAction_errorTitle, e.getMessage(), e.getStatus());
        }
    }
}
