package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;

/**
 * Applies a snapshot to the 2D document shown in the viewer: its snapshot file is downloaded into
 * the working directory and handed to the viewer. The view it was chosen in (may be null) is not
 * needed for that.
 */
public class ApplySnapshotOperation extends AbstractAIFOperation
{
    private final TCComponentDataset dataset;

    private final TwoDViewer viewer;

    private final String directory;

    public ApplySnapshotOperation(Object snapshotView, TCComponentDataset dataset, TwoDViewer viewer, String directory)
    {
        this.dataset = dataset;
        this.viewer = viewer;
        this.directory = directory;
    }

    @Override
    public void executeOperation() throws Exception
    {
        SnapshotDatasetHelper.apply(viewer, dataset, directory);
    }
}
