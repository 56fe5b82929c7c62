package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

/**
 * Checks a snapshot out to the user, then lets the manager set its menu for the checked-out
 * snapshot.
 */
public class CheckoutSnapshotOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final TCComponentDataset dataset;

    private final SnapshotDialogManager manager;

    public CheckoutSnapshotOperation(SnapshotView snapshotView, TCComponentDataset dataset, SnapshotDialogManager manager)
    {
        this.snapshotView = snapshotView;
        this.dataset = dataset;
        this.manager = manager;
    }

    @Override
    public void executeOperation() throws Exception
    {
        dataset.getSession().getReservationService().reserve(dataset);
        dataset.clearCache("checked_out_user");
        updateMenu(snapshotView, manager);
    }

    /** Lets the manager set its menu (on the view's display thread). */
    static void updateMenu(SnapshotView view, final SnapshotDialogManager manager)
    {
        if (view == null || manager == null)
        {
            return;
        }
        view.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                manager.updateContextMenu();
            }
        });
    }
}
