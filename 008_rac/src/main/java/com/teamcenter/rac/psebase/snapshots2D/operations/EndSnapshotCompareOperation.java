package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;

/**
 * Ends a compare once the manager has loaded its own document again: the files downloaded for the
 * compared snapshot are removed from the working directory and the view's selection is cleared,
 * so the compared snapshot is no longer taken as selected.
 */
public class EndSnapshotCompareOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final String directory;

    public EndSnapshotCompareOperation(SnapshotView snapshotView, SnapshotItem snapshotItem, TwoDViewer viewer, String directory)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.directory = directory;
    }

    @Override
    public void executeOperation() throws Exception
    {
        if (snapshotItem != null && snapshotItem.getDataset() != null)
        {
            for (String ref : new String[] { SnapshotDatasetHelper.SNAPSHOT_REF, SnapshotDatasetHelper.IMAGE_REF })
            {
                String[] names = snapshotItem.getDataset().getFileNames(ref);
                if (names != null)
                {
                    for (String name : names)
                    {
                        new File(directory, name).delete();
                    }
                }
            }
        }
        if (snapshotView != null)
        {
            snapshotView.runInUI(new Runnable()
            {
                @Override
                public void run()
                {
                    snapshotView.clearSelection();
                }
            });
        }
    }
}
