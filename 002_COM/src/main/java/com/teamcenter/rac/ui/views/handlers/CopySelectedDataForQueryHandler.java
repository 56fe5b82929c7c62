/*
 * Copies the selected rows of a viewer view to the clipboard as tab-separated text, after the user
 * picks which columns to copy. The chosen properties are remembered per component type in a static
 * map, so the next copy from an input of the same type preselects them in the selection dialog.
 * Rows are formatted by the inherited table and tree formatters without a header line. Nothing
 * happens when the part is not a viewer view, the input or shell is null, or the dialog is not
 * closed with OK.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.dialog.ColumnSelectionDialog;
import com.teamcenter.rac.viewer.provider.TreeViewRoot;
import com.teamcenter.rac.viewer.view.IViewerView;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("deprecation")
public class CopySelectedDataForQueryHandler extends CopySelectedDataHandler implements
        IExecutableExtension {
    /**
     * Shared by all instances for the session; keyed by the type of the viewer input's component
     * and holding the properties last chosen for it, overwritten by each later OK for that type.
     */
    private static Map<String, Object[]> m_map_Type2SelectedProps = new HashMap<String, Object[]>();

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        if (part instanceof IViewerView) {
            IViewerView _viewerView = (IViewerView) part;
            Shell shell = part.getSite().getShell();
            ColumnViewer viewer = (ColumnViewer) _viewerView.getViewer();
            Object input = viewer.getInput();
            if (input instanceof TreeViewRoot) {
                input = ((TreeViewRoot) input).getElements()[0];
            }
            if (input == null || shell == null) {
                return null;
            }

            Object[] columnProperties = null;

            String type = null;
            // When the input does not adapt, type stays null, the dialog opens with no
            // preselection and the choice is not stored.
            TCComponent tc = AdapterUtil.getAdapter(input, TCComponent.class);

            if (tc != null) {
                type = tc.getType();
                columnProperties = m_map_Type2SelectedProps.get(type);
            }

            final ColumnSelectionDialog selDlg = new ColumnSelectionDialog(shell, viewer, input,
                    columnProperties);

            int iRet = selDlg.open();
            if (iRet == Dialog.OK) {
                Object[] selProps = selDlg.getSelectedProperties().toArray();

                // Save the selected properties for the type, so that next copy will also get the
                // selection properties directly
                if (type != null) {
                    m_map_Type2SelectedProps.put(type, selProps);
                }

                String strDataToCopy = null;
                Control control = viewer.getControl();
                if (control instanceof Table) {
                    final Table table = (Table) control;
                    // Header is off and the newline flag is on, so the text holds only one line
                    // per selected item and ends in a single newline.
                    strDataToCopy = getTextForSelectedObjects(table, selProps, false, true);
                }
                else if (control instanceof Tree) {
                    final Tree tree = (Tree) control;
                    strDataToCopy = getTextForSelectedObjects(tree, selProps, false, true);
                }
                if (strDataToCopy != null && strDataToCopy.length() > 0) {
                    // The clipboard holds native resources, so it is disposed in finally even when
                    // setting its contents throws.
                    final Clipboard cb = new Clipboard(Display.getDefault());
                    try {
                        cb.setContents(new Object[] { strDataToCopy },
                                new Transfer[] { TextTransfer.getInstance() });
                    }
                    finally {
                        cb.dispose();
                    }
                }
            }
        }
        return null;
    }

}
