/*
 * Fetches a snapshot's image again and puts it on the snapshot's item in the view: refresh
 * downloads the dataset's image reference on the calling thread, then sets it on the widget
 * through the view's runInUI.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

import java.io.File;

/** Shows the image a snapshot holds now for its item in the view (downloaded again). */
public class RefreshIconHelper
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final String imageDirectory;

    public RefreshIconHelper(SnapshotView snapshotView, SnapshotItem snapshotItem, String imageDirectory)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.imageDirectory = imageDirectory;
    }

    public void refresh()
    {
        if (snapshotView == null || snapshotItem.getDataset() == null)
        {
            return;
        }
        // A failed download is logged and returns early, so the item keeps the image it showed
        // before.
        final File image;
        try
        {
            image = SnapshotDatasetHelper.download(snapshotItem.getDataset(), SnapshotDatasetHelper.IMAGE_REF, imageDirectory);
        }
        catch (TCException e)
        {
            org.apache.log4j.Logger.getLogger(RefreshIconHelper.class).error(e.getLocalizedMessage(), e);
            return;
        }
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                // The item may have been disposed while the download ran, so it is checked again
                // inside the UI run; the parent is redrawn so the new image appears.
                if (snapshotItem.getItem() != null && !snapshotItem.getItem().isDisposed())
                {
                    snapshotView.setImage(snapshotItem.getItem(), image);
                    snapshotItem.getItem().getParent().redraw();
                }
            }
        });
    }
}
