/*
 * Opens the restore-options dialog for whatever the user chose to restore. The components come
 * from a "selection" command parameter holding an InterfaceAIFComponent[], or else from the
 * current workbench selection. If the first component is a BOM line, all of them are treated as
 * BOM lines, each must be remote, and their publication records are looked up in one call.
 * Otherwise the components themselves are cast to published objects. Every failure shows a warning
 * with registry text and stops; execute returns null on every path.
 */
package com.teamcenter.rac.ui.commands.restore;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RestoreObjectsHandler extends AbstractHandler
{
    /**
     * The components for the current run; overwritten on each execute, whichever source they come
     * from.
     */
    protected InterfaceAIFComponent[] selectedCmps;

    /**
     * Kept in step with selectedCmps; when the components come from the parameter they are wrapped
     * in a StructuredSelection, so both sources give the same selection type.
     */
    protected ISelection m_currentSelection;

    @Override
    public Object execute(ExecutionEvent paramExecutionEvent) throws ExecutionException
    {
        if (paramExecutionEvent == null)
        {
            throw new IllegalArgumentException("Event can't be null"); //$NON-NLS-1$
        }

        boolean shouldReadSelectionFromEvent = false;

        // Check if the Command Parameters instructs us to read from the event
        if ( (paramExecutionEvent.getParameters() != null)
                && (paramExecutionEvent.getParameters().containsKey("selection"))) //$NON-NLS-1$
        {
            Object parmObj = paramExecutionEvent.getParameters().get("selection"); //$NON-NLS-1$

            // Only an InterfaceAIFComponent[] value is accepted; a null or differently typed
            // parameter falls through to the workbench selection.
            if (parmObj instanceof InterfaceAIFComponent[])
            {
                shouldReadSelectionFromEvent = true;
                selectedCmps = (InterfaceAIFComponent[]) parmObj;
                m_currentSelection = new StructuredSelection(selectedCmps);
            }
        }

        // If we couldn't read from paramExecutionEvent, read from the
        // current selection
        if (shouldReadSelectionFromEvent == false)
        {
            // SelectionHelper turns the selection into components; a null or empty result is
            // caught by the check below.
            m_currentSelection = HandlerUtil.getCurrentSelection(paramExecutionEvent);

            selectedCmps = SelectionHelper.getTargetComponents(m_currentSelection);
        }

        if ( (selectedCmps != null) && (selectedCmps.length != 0))
        {
            TCComponentPublishedObject[] toArchive = new TCComponentPublishedObject[selectedCmps.length];

            // Only the first element picks the branch; the rest are cast to the same kind as that
            // first element.
            if (selectedCmps[0] instanceof TCComponentBOMLine)
            {

                TCSession session = (TCSession) selectedCmps[0].getSession();
                try
                {
                    // The BOMLine type component is fetched once because it supplies the batch
                    // lookup of publication records used after the loop.
                    TCComponentBOMLineType bomLineType = (TCComponentBOMLineType) session.getTypeComponent("BOMLine"); //$NON-NLS-1$

                    // Check that all BOMLines are remote

                    TCComponentBOMLine[] bomLines = new TCComponentBOMLine[selectedCmps.length];
                    // The loop stops at the first line that is not remote, so a single local line
                    // cancels the whole restore before any server lookup is made.
                    for (int i = 0; i < selectedCmps.length; i++)
                    {
                        bomLines[i] = (TCComponentBOMLine) selectedCmps[i];
                        if (!bomLines[i].isRemote(null))
                        {
                            Registry registry = Registry.getRegistry(this);
                            MessageDialog.openWarning(PlatformHelper.getCurrentShell(),
                                    registry.getString("restoreFailed.TILE"), //$NON-NLS-1$
                                    registry.getString("restoreUnsuitable")); //$NON-NLS-1$
                            return null;
                        }
                    }

                    // All lines go to the server in one call; a null or empty result means there
                    // is nothing to restore, so the user is warned instead.
                    TCComponent[] pubObjs = bomLineType.getRemoteObjectPublicationRecords(bomLines);
                    if ( (pubObjs == null) || (pubObjs.length == 0))
                    {
                        Registry registry = Registry.getRegistry(this);
                        MessageDialog.openWarning(PlatformHelper.getCurrentShell(),
                                registry.getString("restoreFailed.TILE"), //$NON-NLS-1$
                                registry.getString("noPublicationRecords")); //$NON-NLS-1$
                        return null;
                    }

                    // Records are copied by index into toArchive, which keeps the length of the
                    // selection.
                    for (int i = 0; i < pubObjs.length; i++)
                    {
                        toArchive[i] = (TCComponentPublishedObject) pubObjs[i];
                    }

                }
                catch (TCException e)
                {
                    // Any TCException from the type lookup, the remote check or the record lookup
                    // is shown with its own localized message under the usual title.
                    Registry registry = Registry.getRegistry(this);
                    MessageDialog.openWarning(PlatformHelper.getCurrentShell(),
                            registry.getString("restoreFailed.TILE"), //$NON-NLS-1$
                            e.getLocalizedMessage());
                    return null;
                }
            }
            else
            {
                // With no BOM lines, the selected items are passed to the dialog as they are.
                for (int i = 0; i < selectedCmps.length; i++)
                {
                    // These will be TCComponentPublishedObjects
                    toArchive[i] = (TCComponentPublishedObject) selectedCmps[i];
                }
            }

            // The dialog receives the collected records and takes the restore from here; nothing
            // after open uses its result.
            RestoreSetOptionsDialogSWT rsod = new RestoreSetOptionsDialogSWT(PlatformHelper.getCurrentShell(), toArchive);
            rsod.open();
        }
        else
        {
            // Show error
            Registry registry = Registry.getRegistry(this);
            // A null or empty selection ends here with the noObjectsSelected warning.
            MessageDialog.openWarning(PlatformHelper.getCurrentShell(),
                    registry.getString("restoreFailed.TILE"), //$NON-NLS-1$
                    registry.getString("noObjectsSelected")); //$NON-NLS-1$
            return null;
        }

        return null;
    }
}
