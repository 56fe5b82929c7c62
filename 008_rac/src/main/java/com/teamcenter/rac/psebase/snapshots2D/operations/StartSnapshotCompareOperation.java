package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;

/**
 * Starts comparing with a snapshot of another revision: the 2D document that snapshot was taken
 * of is laid over the document shown, and the snapshot is applied, so both can be seen together
 * until the compare ends (the manager then loads its own document again).
 */
public class StartSnapshotCompareOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final TwoDViewer viewer;

    private final String directory;

    public StartSnapshotCompareOperation(SnapshotView snapshotView, SnapshotItem snapshotItem, TwoDViewer viewer, String directory)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.viewer = viewer;
        this.directory = directory;
    }

    @Override
    public void executeOperation() throws Exception
    {
        TCComponentDataset snapshot = snapshotItem.getDataset();
        TCComponent base = SnapshotDatasetHelper.getBaseDocument(snapshot);
        if (base instanceof TCComponentDataset)
        {
            File[] files = ((TCComponentDataset) base).getFiles("", directory);
            if (files != null && files.length > 0)
            {
                viewer.importFileIntoViewer(files[0].getAbsolutePath());
            }
        }
        SnapshotDatasetHelper.apply(viewer, snapshot, directory);
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                snapshotView.setFocus();
            }
        });
    }
}
