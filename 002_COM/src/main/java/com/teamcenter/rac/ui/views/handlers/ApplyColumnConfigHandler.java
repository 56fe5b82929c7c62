/*
 * Opens a dialog that applies a column configuration to the active viewer view, using a component
 * drawn from the viewer's input. execute reads the shell, column viewer and input from the active
 * part, and replaces a tree-root input with its first element. It then resolves a TCComponent from
 * that input, or else from the first element of an adapted multi-object root that yields one. No
 * dialog opens when the part is not a viewer view, the input is null, or no component is found.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.dialog.ApplyColumnConfigDialog;
import com.teamcenter.rac.viewer.provider.TreeViewRoot;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ApplyColumnConfigHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        Shell shell = null;
        Object input = null;
        ColumnViewer viewer = null;
        if (part instanceof IViewerView) {
            shell = part.getSite().getShell();
            viewer = (ColumnViewer) ((IViewerView) part).getViewer();
            input = ((IViewerView) part).getViewer().getInput();
            // A tree root wraps the real input, and only its first element is used to look up the
            // component.
            if (input instanceof TreeViewRoot) {
                input = ((TreeViewRoot) input).getElements()[0];
            }
        }
        else {
            return null;
        }
        if (input == null) {
            return null;
        }
        if (shell != null) {
            // Direct adaptation comes first; the multi-object root is consulted only when the
            // input itself does not adapt.
            TCComponent objectToUse = AdapterUtil.getAdapter(input, TCComponent.class, true);
            if (objectToUse == null) {
                MultipleObjectsRootNode root = AdapterUtil.getAdapter(input,
                        MultipleObjectsRootNode.class, true);
                if (root != null && root.getElements() != null) {
                    // Elements are scanned in order and the scan stops at the first match, so
                    // elements [X, A, B] where X does not adapt give the dialog A.
                    for (Object o : root.getElements()) {
                        objectToUse = AdapterUtil.getAdapter(o, TCComponent.class, true);
                        if (objectToUse != null) {
                            break;
                        }
                    }
                }
            }
            if (objectToUse != null) {
                final ApplyColumnConfigDialog dialog = new ApplyColumnConfigDialog(objectToUse, shell, viewer);
                dialog.open();
            }
        }
        return null;
    }
}
