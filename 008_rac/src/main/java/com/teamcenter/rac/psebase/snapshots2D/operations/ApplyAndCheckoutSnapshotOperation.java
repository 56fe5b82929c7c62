package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

/**
 * For a snapshot somebody changed since it was shown: shows it as it is now in the viewer, then
 * checks it out, so the user goes on from the current state.
 */
public class ApplyAndCheckoutSnapshotOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final TwoDViewer viewer;

    private final String directory;

    private final SnapshotDialogManager manager;

    public ApplyAndCheckoutSnapshotOperation(SnapshotView snapshotView, SnapshotItem snapshotItem, TwoDViewer viewer, String directory,
            SnapshotDialogManager manager)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.viewer = viewer;
        this.directory = directory;
        this.manager = manager;
    }

    @Override
    public void executeOperation() throws Exception
    {
        TCComponentDataset dataset = snapshotItem.getDataset();
        SnapshotDatasetHelper.apply(viewer, dataset, directory);
        new CheckoutSnapshotOperation(snapshotView, dataset, manager).executeOperation();
    }
}
