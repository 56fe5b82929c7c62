/*
 * Releases the reservation through the session's reservation service and drops the cached
 * checked-out user. It then asks the manager, through CheckoutSnapshotOperation.updateMenu, to
 * rebuild its menu from the fresh state.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

/**
 * Checks a snapshot in (keeping the changes made while it was out), then lets the manager set its
 * menu again.
 */
public class CheckinSnapshotOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final TCComponent snapshot;

    private final SnapshotDialogManager manager;

    public CheckinSnapshotOperation(SnapshotView snapshotView, TCComponent snapshot, SnapshotDialogManager manager)
    {
        this.snapshotView = snapshotView;
        this.snapshot = snapshot;
        this.manager = manager;
    }

    @Override
    public void executeOperation() throws Exception
    {
        snapshot.getSession().getReservationService().unreserve(snapshot);
        // Only this property's cache is cleared, so the menu rebuilt next reads the new owner
        // rather than a stale one.
        snapshot.clearCache("checked_out_user");
        CheckoutSnapshotOperation.updateMenu(snapshotView, manager);
    }
}
