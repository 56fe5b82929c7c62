/*
 * Removes the property-context override that the right-clicked cell of the selected BOM line holds
 * in the active BOM tree table. execute only schedules a background Job. The job's run method
 * resolves the viewer application, the single selected line, the clicked column and its property,
 * then deletes that property's context and refreshes the BOM window. Each missing piece posts a
 * message or silently cancels the job. The application is kept in a static field that run assigns
 * before the helper methods read it.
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

public class RemoveAbsOccHandler extends AbstractHandler
{
    /**
     * Static and shared by all handler instances. run sets it first, because getTreeTable
     * dereferences it.
     */
    static AbstractBOMLineViewerApplication m_application;

    @Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
        // The handler returns at once. The removal runs later in the Job, so the return value
        // never reflects its outcome.
        IC_ToggleDataPanelJob job = new IC_ToggleDataPanelJob();
        job.schedule();
		return null;
	}

        private class IC_ToggleDataPanelJob extends Job
        {
            public IC_ToggleDataPanelJob()
            {
                super("Remove AbsOcc Override");
            }

            @Override
			protected IStatus run(IProgressMonitor p_monitor)
            {
                try
                {
                    // The cast assumes the current application is a BOM line viewer. Any other
                    // application throws, and the exception is posted by the catch below.
                    m_application = (AbstractBOMLineViewerApplication)AIFUtility.getActiveDesktop().getCurrentApplication();
                    TCComponentBOMLine bomLine = getSelectedBOMLine();
                    if(bomLine == null)
                        return Status.CANCEL_STATUS;
                    // Repeats the lookup that getSelectedBOMLine already made, so a missing table
                    // would post its message again, though that path has already cancelled above.
                    BOMTreeTable treeTable = getTreeTable();
                    if(treeTable == null)
                        return Status.CANCEL_STATUS;
                    int column = treeTable.convertColumnIndexToModel(treeTable.getClickedColumn());
                    // A right-click on a frozen column is counted from the frozen table's fixed
                    // columns. For example, a model index of 5 with getFixedColumn returning 2
                    // becomes 3. The flag is then cleared so the next click is not adjusted twice.
                    if (treeTable instanceof BOMTreeTableFrozen &&
                            ((BOMTreeTableFrozen)treeTable).getIsRightClickedOnFrozenColumnFlag())
                    {
                        column -= ((BOMTreeTableFrozen)(treeTable)).getFrozenTable().getFixedColumn();
                        ((BOMTreeTableFrozen)treeTable).setIsRightClickedOnFrozenColumnFlag(false);
                    }
                        
                    // -1 means no model column was resolved for the click. That case cancels
                    // without a message.
                    if(column == -1)
                        return Status.CANCEL_STATUS;
                    String propertyName = treeTable.getTreeTableModel().getPropertyForIndex(column);
                    if(propertyName == null)
                        return Status.CANCEL_STATUS;
                    // Asks the line which component holds the context for this property. Null
                    // means there is no override to remove, and the job cancels quietly.
                    TCComponentBOMLine indexComp = bomLine.askPropertyContext(propertyName, bomLine);
                    if(indexComp == null)
                        return Status.CANCEL_STATUS;
                    
                    bomLine.deletePropertyContext(propertyName, bomLine, indexComp);
                    
                    // Refreshing the window makes the table show the property value once the
                    // context is gone. A line with no window skips the refresh but still returns
                    // OK.
                    TCComponentBOMWindow window = bomLine.window();
                    if(window != null)
                        window.refresh();
                }
                catch(Exception ex)
                {
                    MessageBox.post(ex);
                    return Status.CANCEL_STATUS;
                }
                return Status.OK_STATUS;
            }

            private BOMTreeTable getTreeTable()
            {
                BOMTreeTable treeTable = m_application.getViewableTreeTable();
                if(treeTable == null)
                {
                    MessageBox.post(com.teamcenter.rac.pse.Messages.getString("absOccNoTree.MESSAGE"), com.teamcenter.rac.pse.Messages.getString("absOccNoTree.TITLE"), 1);
                    return null;
                }
                return treeTable;
            }

            /**
             * Exactly one line must be selected. Zero or several selected lines post the
             * illegal-selection message and return null.
             */
            private TCComponentBOMLine getSelectedBOMLine()
            {
                BOMTreeTable treeTable = getTreeTable();
                if(treeTable == null)
                    return null;
                TCComponentBOMLine bomLine[] = treeTable.getSelectedBOMLines();
                if(bomLine.length != 1)
                {
                    MessageBox.post(com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.MESSAGE"), com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.TITLE"), 1);
                    return null;
                } else
                {
                    return bomLine[0];
                }
            }
            
        }
}
