/*
 * Removes a property context from a BOM line in a background job. execute only schedules the job.
 * The job takes the active desktop's current application and requires exactly one selected BOM
 * line in its viewable tree table. It then maps the clicked column to a property name, asks the
 * line for the parent line of that property's context, deletes that context and refreshes the
 * line's BOM window. Each failed check ends the job with CANCEL_STATUS, and an exception is shown
 * in a message box and also cancels the job.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableFrozen;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RemoveAbsOccHandler extends AbstractHandler {
    /**
     * Assigned at the start of every job run and read by the job's helper methods, so it must be
     * set before getTreeTable or getSelectedBOMLine is called. Because it is static, all handler
     * instances share it.
     */
    static AbstractBOMLineViewerApplication m_application;

    public RemoveAbsOccHandler() {
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        IC_ToggleDataPanelJob toggleDataPanelJob = new IC_ToggleDataPanelJob();
        // The work runs as a job, so execute returns at once; the outcome is reported only through
        // the job status and message boxes.
        toggleDataPanelJob.schedule();
        return null;
    }

    private class IC_ToggleDataPanelJob extends Job {
        public IC_ToggleDataPanelJob() {
            super("Remove AbsOcc Override");
        }

        protected IStatus run(IProgressMonitor monitor) {
            try {
                RemoveAbsOccHandler.m_application = (AbstractBOMLineViewerApplication)AIFUtility.getActiveDesktop().getCurrentApplication();
                TCComponentBOMLine selectedBOMLine = this.getSelectedBOMLine();
                if(selectedBOMLine == null) {
                    return Status.CANCEL_STATUS;
                }

                BOMTreeTable treeTable = this.getTreeTable();
                if(treeTable == null) {
                    return Status.CANCEL_STATUS;
                }

                // The clicked column is converted from view order to model order. When the right
                // click was on a frozen column of a BOMTreeTableFrozen, the frozen table's fixed
                // column count is also subtracted and the flag is cleared. For example, model
                // index 5 with 2 fixed columns becomes 3.
                int columnIndex = treeTable.convertColumnIndexToModel(treeTable.getClickedColumn());
                if(treeTable instanceof BOMTreeTableFrozen && treeTable.getIsRightClickedOnFrozenColumnFlag()) {
                    columnIndex -= ((BOMTreeTableFrozen)treeTable).getFrozenTable().getFixedColumn();
                    treeTable.setIsRightClickedOnFrozenColumnFlag(false);
                }

                if(columnIndex == -1) {
                    return Status.CANCEL_STATUS;
                }

                String propertyName = treeTable.getTreeTableModel().getPropertyForIndex(columnIndex);
                if(propertyName == null) {
                    return Status.CANCEL_STATUS;
                }

                // The parent line returned here is passed, with the same property and line, to
                // deletePropertyContext; a null result cancels the job.
                TCComponentBOMLine parentBOMLine = selectedBOMLine.askPropertyContext(propertyName, selectedBOMLine);
                if(parentBOMLine == null) {
                    return Status.CANCEL_STATUS;
                }

                selectedBOMLine.deletePropertyContext(propertyName, selectedBOMLine, parentBOMLine);
                TCComponentBOMWindow bomWindow = selectedBOMLine.window();
                // The window is refreshed only when the line reports one.
                if(bomWindow != null) {
                    bomWindow.refresh();
                }
            } catch (Exception ex) {
                MessageBox.post(ex);
                return Status.CANCEL_STATUS;
            }

            return Status.OK_STATUS;
        }

        /**
         * Posts the no-tree message and returns null when the application has no viewable tree
         * table.
         */
        private BOMTreeTable getTreeTable() {
            BOMTreeTable treetable = (BOMTreeTable)RemoveAbsOccHandler.m_application.getViewableTreeTable();
            if(treetable == null) {
                MessageBox.post(com.teamcenter.rac.pse.Messages.getString("absOccNoTree.MESSAGE"), com.teamcenter.rac.pse.Messages.getString("absOccNoTree.TITLE"), 1);
                return null;
            } else {
                return treetable;
            }
        }

        /**
         * Exactly one selected line is accepted; zero or several lines post the illegal-selection
         * message and return null.
         */
        private TCComponentBOMLine getSelectedBOMLine() {
            BOMTreeTable treetable = this.getTreeTable();
            if(treetable == null) {
                return null;
            }
            TCComponentBOMLine[] selectedBomLines = treetable.getSelectedBOMLines();
            if(selectedBomLines.length != 1) {
                MessageBox.post(com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.MESSAGE"), com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.TITLE"), 1);
                return null;
            } else {
                return selectedBomLines[0];
            }
        }
    }
}
