/*
 * Command handler that adapts the active workbench part to IMultiLinesTable and opens the
 * lines-per-row dialog on it. If the part does not adapt, it posts an error and opens nothing.
 */
package com.teamcenter.rac.multistructures.tree;

import com.teamcenter.rac.treetable.IMultiLinesTable;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class MultiLinesTreeHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IMultiLinesTable treeTable = AdapterUtil.getAdapter(HandlerUtil.getActivePart(event), IMultiLinesTable .class);

        if (treeTable == null) {

            MessageBox.post(Messages.MultiLinesTreeDialog_NothingIsLoaded,
                    Messages.MultiLinesTreeDialog_Error,
                    1);

            return null;
        }

        MultiLinesTreeDialog multiLineDialog = new MultiLinesTreeDialog(
                HandlerUtil.getActiveShell(event), treeTable);
        // The dialog applies its own changes to the table, so the result of open is not used and
        // the handler returns null.
        multiLineDialog.open();

        return null;
    }
}
