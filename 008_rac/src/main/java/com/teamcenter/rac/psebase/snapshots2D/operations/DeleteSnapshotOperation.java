/*
 * Asks for confirmation on the Swing desktop, then removes the snapshot relation from the revision
 * and deletes the dataset. Only after both succeed is the view updated, on its UI thread. A
 * missing dataset, a No answer or a failure each ends the operation without changing the view.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.JOptionPane;

/**
 * Deletes a snapshot after the user confirms: it is taken off the revision, the dataset is
 * deleted, and its item leaves the view.
 */
public class DeleteSnapshotOperation extends AbstractAIFOperation
{
    private final AbstractAIFUIApplication application;

    private final SnapshotItem snapshotItem;

    private final TCComponentItemRevision itemRevision;

    private final SnapshotView snapshotView;

    public DeleteSnapshotOperation(AbstractAIFUIApplication application, SnapshotItem snapshotItem, TCComponentItemRevision itemRevision,
            SnapshotView snapshotView)
    {
        this.application = application;
        this.snapshotItem = snapshotItem;
        this.itemRevision = itemRevision;
        this.snapshotView = snapshotView;
    }

    @Override
    public void executeOperation() throws Exception
    {
        TCComponentDataset dataset = snapshotItem.getDataset();
        // An item without a dataset has nothing to confirm or delete.
        if (dataset == null)
        {
            return;
        }
        Registry registry = Registry.getRegistry(SnapshotDialogManager.class);
        // Parented to the application's desktop when there is one. The message is the confirm
        // text, then the dataset's string form, then a question mark.
        int answer = JOptionPane.showConfirmDialog(application == null ? null : application.getDesktop(),
                registry.getString("snapshot_delete_confirm", "Delete the snapshot") + " " + dataset + "?",
                registry.getString("snapshot_menu_delete", "Delete"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION)
        {
            return;
        }
        try
        {
            // The relation is removed first, so the revision no longer refers to the dataset being
            // deleted; without a revision, only the dataset is deleted.
            if (itemRevision != null)
            {
                itemRevision.remove(SnapshotDialogManager.SNAPSHOT_RELATION, dataset);
            }
            dataset.delete();
        }
        catch (Exception e)
        {
            // The error is shown to the user, not rethrown, and the item stays in the view.
            MessageBox.post(e);
            return;
        }
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing the selection tells the workbench listeners that the deleted dataset is
                // no longer selected.
                snapshotView.removeSnapshot(snapshotItem.getItem());
                snapshotView.clearSelection();
            }
        });
    }
}
