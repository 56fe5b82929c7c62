/*
 * Runs the capture, dataset creation and image download through SnapshotDatasetHelper in that
 * order, each step using the previous step's output, and only then changes the UI. The view is
 * updated on its UI thread through runInUI, while the form is opened inline within the same
 * operation. If capture, create or download throws, the operation ends before the view is touched
 * or a result is stored.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;

/**
 * Takes a snapshot of the 2D document shown in the viewer: the viewer writes the view and its
 * image, a snapshot dataset is created from them on the revision, and the snapshot is added to the
 * view (when one is open). The dataset is the operation's result.
 */
public class AddSnapshotOperation extends AbstractAIFOperation
{
    private final TwoDViewer viewer;

    private final boolean captureAsset;

    private final double quality;

    private final boolean openForm;

    private final String name;

    private final TCComponentItemRevision itemRevision;

    private final TCComponentDataset dataset2D;

    private final SnapshotView snapshotView;

    private final String snapshotDirectory;

    private final String imageDirectory;

    public AddSnapshotOperation(TwoDViewer viewer, boolean captureAsset, double quality, boolean openForm, String name,
            TCComponentItemRevision itemRevision, TCComponentDataset dataset2D, SnapshotView snapshotView, String snapshotDirectory,
            String imageDirectory)
    {
        this.viewer = viewer;
        this.captureAsset = captureAsset;
        this.quality = quality;
        this.openForm = openForm;
        this.name = name;
        this.itemRevision = itemRevision;
        this.dataset2D = dataset2D;
        this.snapshotView = snapshotView;
        this.snapshotDirectory = snapshotDirectory;
        this.imageDirectory = imageDirectory;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // The session comes from the revision when there is one, otherwise from the 2D dataset, so
        // at least one of them must be non-null.
        TCSession session = itemRevision != null ? itemRevision.getSession() : dataset2D.getSession();
        File[] files = SnapshotDatasetHelper.capture(viewer, snapshotDirectory, captureAsset, quality);
        final TCComponentDataset dataset = SnapshotDatasetHelper.create(session, name, itemRevision, dataset2D, files[0], files[1]);
        // The image shown in the view is downloaded back from the new dataset's image reference
        // into imageDirectory, not taken from the capture.
        final File image = SnapshotDatasetHelper.download(dataset, SnapshotDatasetHelper.IMAGE_REF, imageDirectory);
        if (snapshotView != null)
        {
            snapshotView.runInUI(new Runnable()
            {
                @Override
                public void run()
                {
                    snapshotView.addSnapshot(dataset, name, image);
                }
            });
        }
        // When openForm is set, the attributes form is opened, and it is created first because the
        // flag passed is true.
        if (openForm)
        {
            new OpenSnapshotFormOperation(dataset, true).executeOperation();
        }
        // Stored last, so a caller only gets the result after every step has succeeded.
        storeOperationResult(dataset);
    }
}
