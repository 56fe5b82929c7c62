package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

/**
 * Cancels the check-out of a snapshot: the changes made while it was out are dropped, so the view
 * shows its image as stored again, and the manager sets its menu again.
 */
public class CancelSnapshotCheckoutOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final String imageDirectory;

    private final SnapshotDialogManager manager;

    public CancelSnapshotCheckoutOperation(SnapshotView snapshotView, SnapshotItem snapshotItem, String imageDirectory,
            SnapshotDialogManager manager)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.imageDirectory = imageDirectory;
        this.manager = manager;
    }

    @Override
    public void executeOperation() throws Exception
    {
        TCComponentDataset dataset = snapshotItem.getDataset();
        dataset.getSession().getReservationService().cancelReservation(dataset);
        dataset.clearCache();
        new RefreshIconHelper(snapshotView, snapshotItem, imageDirectory).refresh();
        CheckoutSnapshotOperation.updateMenu(snapshotView, manager);
    }
}
