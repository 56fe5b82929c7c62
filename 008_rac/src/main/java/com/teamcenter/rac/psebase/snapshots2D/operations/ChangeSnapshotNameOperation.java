/*
 * Writes the new name to the dataset first. Only when that succeeds does it update the gallery
 * item's text, on the view's UI thread.
 */
package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotItem;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;

/** Renames a snapshot, and its item in the view. */
public class ChangeSnapshotNameOperation extends AbstractAIFOperation
{
    private final SnapshotView snapshotView;

    private final SnapshotItem snapshotItem;

    private final String name;

    public ChangeSnapshotNameOperation(SnapshotView snapshotView, SnapshotItem snapshotItem, String name)
    {
        this.snapshotView = snapshotView;
        this.snapshotItem = snapshotItem;
        this.name = name;
    }

    @Override
    public void executeOperation() throws Exception
    {
        // If setProperty throws, the operation ends and the item text is left unchanged.
        snapshotItem.getDataset().setProperty("object_name", name);
        snapshotView.runInUI(new Runnable()
        {
            @Override
            public void run()
            {
                // The item may have been removed, or the gallery rebuilt, in the meantime; then
                // only the dataset is renamed.
                if (snapshotItem.getItem() != null && !snapshotItem.getItem().isDisposed())
                {
                    snapshotItem.getItem().setText(name);
                    snapshotItem.getItem().getParent().redraw();
                }
            }
        });
    }
}
