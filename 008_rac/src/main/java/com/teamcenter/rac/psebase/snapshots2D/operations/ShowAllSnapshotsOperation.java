/*
 * Fills the snapshot view with snapshot datasets and their images. executeOperation passes every
 * snapshot listed for the revision to show, which PostSearchSnapshotsUIOperation also calls with a
 * filtered list. show does all downloads first and then adds the entries to the view in a single
 * runInUI.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** Shows every snapshot the revision holds in the view, with its image. */
public class ShowAllSnapshotsOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger.getLogger(ShowAllSnapshotsOperation.class);

    private final TCComponentItemRevision itemRevision;

    private final String imageDirectory;

    private final SnapshotView snapshotView;

    public ShowAllSnapshotsOperation(TCComponentItemRevision itemRevision, String imageDirectory, SnapshotView snapshotView)
    {
        this.itemRevision = itemRevision;
        this.imageDirectory = imageDirectory;
        this.snapshotView = snapshotView;
    }

    @Override
    public void executeOperation() throws Exception
    {
        show(snapshotView, SnapshotDatasetHelper.listSnapshots(itemRevision), imageDirectory);
    }

    /** Downloads the images of the snapshots and adds them to the view. */
    static void show(final SnapshotView view, List<TCComponentDataset> snapshots, String imageDirectory)
    {
        // Each entry is {dataset, display name, image file}, kept in the order of the list given.
        final List<Object[]> shown = new ArrayList<Object[]>();
        for (TCComponentDataset dataset : snapshots)
        {
            File image = null;
            try
            {
                image = SnapshotDatasetHelper.download(dataset, SnapshotDatasetHelper.IMAGE_REF, imageDirectory);
            }
            catch (Exception e)
            {
                // A snapshot whose image cannot be fetched is still added, with a null image, and
                // the loop goes on with the others.
                logger.error("Cannot read the image of " + dataset, e);
            }
            shown.add(new Object[] { dataset, dataset.toString(), image });
        }
        // The view is touched only inside runInUI; the downloads above run on the calling thread.
        view.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                for (Object[] entry : shown)
                {
                    view.addSnapshot((TCComponentDataset) entry[0], (String) entry[1], (File) entry[2]);
                }
            }
        });
    }
}
