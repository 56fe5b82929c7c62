/*
 * Packs the entire structure under the root line of the viewer's tree table. run does nothing when
 * there is no tree table or no root. It first cancels any edit open in a frozen table's cell
 * editor, then runs the command on the root modally and posts any error.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableFrozen;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class PackAllAction extends AbstractAIFAction {
    public PackAllAction(AbstractBOMLineViewerApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication) application;
        try {
            BOMTreeTable treeTable = viewerApplication.getViewableTreeTable();
            if (treeTable != null) {
                TCComponentBOMLine bomRoot = treeTable.getBOMRoot();
                if (bomRoot != null) {
                    // An edit left open in the frozen table is cancelled, which discards its
                    // uncommitted value, before the structure is packed.
                    if (treeTable instanceof BOMTreeTableFrozen
                            && ((BOMTreeTableFrozen) treeTable).getFrozenTable().getCellEditor() != null) {
                        ((BOMTreeTableFrozen) treeTable).getFrozenTable().getCellEditor().cancelCellEditing();
                    }
                    // The command class comes from the command key, and its only argument is the
                    // root line.
                    AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(
                            getCommandKey(), new Object[]{bomRoot});
                    command.executeModal();
                }
            }
        } catch (Exception exception) {
            MessageBox.post(exception);
        }
    }
}
