/*
 * Command handler that decides which objects to archive and opens the archive options dialog for
 * them. An array of components passed in the command's selection parameter takes precedence;
 * otherwise the workbench's current selection is used. When there is nothing to archive, it shows
 * a warning instead of the dialog.
 */
package com.teamcenter.rac.ui.commands.archive;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler manages the archival of selected objects.<br>
 * 
 */
public class ArchiveObjectsHandler extends AbstractHandler {

    /**
     * Both fields are overwritten on every execute and hold the targets of the latest run.
     */
    protected InterfaceAIFComponent[] selectedCmps;
    protected ISelection m_currentSelection;

    /**
     * the command has been executed, so extract extract the needed information from the
     * application context.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // A null event is rejected up front because both the parameter lookup and the selection
        // lookup read from it.
        if (event == null) {
            throw new IllegalArgumentException("Event can't be null");
        }

        // check if parameters used.
        boolean paramInitialized = false;
        if (event.getParameters() != null && event.getParameters().containsKey("selection")) {
            Object selObj = event.getParameters().get("selection");
            // A selection parameter of any other type is ignored, and the current selection is
            // used instead.
            if (selObj instanceof InterfaceAIFComponent[]) {
            	selectedCmps = (InterfaceAIFComponent[]) selObj;
                m_currentSelection = new StructuredSelection(selectedCmps);
                paramInitialized = true;
            }
        }

        if (!paramInitialized) {
            m_currentSelection = HandlerUtil.getCurrentSelection(event);
            selectedCmps = SelectionHelper.getTargetComponents(m_currentSelection);
        }

     // get the target components and archive them.
        if (selectedCmps != null && selectedCmps.length != 0) {
            // Each target is cast to TCComponent, so a selected component of another type makes
            // the cast throw ClassCastException.
            TCComponent[] components = new TCComponent[selectedCmps.length];
            for (int i = 0; i < selectedCmps.length; i++) {
                components[i] = (TCComponent) selectedCmps[i];
            }

            ArchiveSetOptionsDialogSWT dialog = new ArchiveSetOptionsDialogSWT(PlatformHelper.getCurrentShell(), components);
            // open dialog
            dialog.open();
        } else {
            // Covers both a null result and an empty array, for example a parameter holding zero
            // components.
            Registry reg = Registry.getRegistry(this);
            MessageDialog.openWarning(PlatformHelper.getCurrentShell(), reg.getString("archiveFailed.TILE"),
                    reg.getString("noObjectsSelected"));
        }

        return null;
    }
}
