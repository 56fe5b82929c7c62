/*
 * Captures the viewer's current view into files and creates a new snapshot dataset from them under
 * the old snapshot's object_name, related to itemRevision and referencing dataset2D. It then
 * downloads the new dataset's image and swaps the old item in the view for the new one. Optionally
 * it opens the snapshot form, and it stores the new dataset as the operation's result.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;

/**
 * Replaces a snapshot of another revision by one of the current revision: the view shown now is
 * taken as a new snapshot of the revision, under the name of the snapshot it replaces, and takes
 * that snapshot's place in the view (the other revision keeps its own snapshot).
 */
public class ReplaceSnapshotOperation extends AbstractAIFOperation
{
    private final SnapshotItem snapshotItem;

    private final TwoDViewer viewer;

    private final boolean captureAsset;

    /**
     * A fraction of full scale, used only when captureAsset is set; 0.75 reaches the viewer as 75
     * percent.
     */
    private final double quality;

    private final boolean openForm;

    private final TCComponentItemRevision itemRevision;

    private final TCComponentDataset dataset2D;

    private final SnapshotView snapshotView;

    private final String snapshotDirectory;

    private final String imageDirectory;

    public ReplaceSnapshotOperation(SnapshotItem snapshotItem, TwoDViewer viewer, boolean captureAsset, double quality, boolean openForm,
            TCComponentItemRevision itemRevision, TCComponentDataset dataset2D, SnapshotView snapshotView, String snapshotDirectory,
            String imageDirectory)
    {
        this.snapshotItem = snapshotItem;
        this.viewer = viewer;
        this.captureAsset = captureAsset;
        this.quality = quality;
        this.openForm = openForm;
        this.itemRevision = itemRevision;
        this.dataset2D = dataset2D;
        this.snapshotView = snapshotView;
        this.snapshotDirectory = snapshotDirectory;
        this.imageDirectory = imageDirectory;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // Only the name is read from the old dataset.
        TCComponentDataset old = snapshotItem.getDataset();
        final String name = old.getProperty("object_name");
        // files[0] is the snapshot file and files[1] the image, the order capture returns them in.
        File[] files = SnapshotDatasetHelper.capture(viewer, snapshotDirectory, captureAsset, quality);
        final TCComponentDataset dataset = SnapshotDatasetHelper.create(itemRevision.getSession(), name, itemRevision, dataset2D, files[0],
                files[1]);
        // The image is read back from the stored dataset into imageDirectory, the same way the
        // other snapshots in the view get theirs.
        final File image = SnapshotDatasetHelper.download(dataset, SnapshotDatasetHelper.IMAGE_REF, imageDirectory);
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                // Removal and addition run in the same UI Runnable, one right after the other.
                snapshotView.removeSnapshot(snapshotItem.getItem());
                snapshotView.addSnapshot(dataset, name, image);
            }
        });
        if (openForm)
        {
            new OpenSnapshotFormOperation(dataset, true).executeOperation();
        }
        // Callers reading the operation's result get the new dataset, not the replaced one.
        storeOperationResult(dataset);
    }
}
