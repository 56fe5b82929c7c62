/*
 * Refreshes an existing snapshot dataset in place: it captures the current view, swaps the
 * dataset's snapshot and image files for the new ones, and updates the item's icon through
 * RefreshIconHelper. The dataset keeps its name and relations; only its files change.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;

/**
 * Updates a checked-out snapshot with the view shown now: its snapshot and image files are
 * replaced by newly captured ones and the view shows the new image.
 */
public class UpdateSnapshotOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final TwoDViewer viewer;

    private final boolean captureAsset;

    private final double quality;

    private final boolean openForm;

    private final String snapshotDirectory;

    private final String imageDirectory;

    public UpdateSnapshotOperation(SnapshotView snapshotView, SnapshotItem snapshotItem, TwoDViewer viewer, boolean captureAsset, double quality,
            boolean openForm, TCComponentDataset dataset2D, String snapshotDirectory, String imageDirectory)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.viewer = viewer;
        this.captureAsset = captureAsset;
        this.quality = quality;
        this.openForm = openForm;
        this.snapshotDirectory = snapshotDirectory;
        this.imageDirectory = imageDirectory;
    }

    @Override
    public void executeOperation() throws Exception
    {
        TCComponentDataset dataset = snapshotItem.getDataset();
        // files[0] is the snapshot and files[1] the image; replaceFiles first removes only the
        // references that hold files, then attaches those new files that exist.
        File[] files = SnapshotDatasetHelper.capture(viewer, snapshotDirectory, captureAsset, quality);
        SnapshotDatasetHelper.replaceFiles(dataset, files[0], files[1]);
        // Cached data of the dataset is dropped before the refresh below reads its image reference
        // again.
        dataset.clearCache();
        new RefreshIconHelper(snapshotView, snapshotItem, imageDirectory).refresh();
        if (openForm)
        {
            new OpenSnapshotFormOperation(dataset, false).executeOperation();
        }
    }
}
