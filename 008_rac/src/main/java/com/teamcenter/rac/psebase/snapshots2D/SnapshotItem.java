package com.teamcenter.rac.psebase.snapshots2D;

import com.teamcenter.rac.kernel.TCComponentDataset;

import java.util.Date;

import org.eclipse.nebula.widgets.gallery.GalleryItem;

/**
 * A snapshot as selected in the snapshot view: its gallery item (null when nothing is selected),
 * the dataset behind it, and the modification date last seen for it (kept so a check-out can tell
 * whether somebody changed the snapshot since it was shown).
 */
public class SnapshotItem
{
    private final GalleryItem galleryItem;

    private Date date;

    public SnapshotItem(GalleryItem galleryItem)
    {
        this.galleryItem = galleryItem;
    }

    public GalleryItem getItem()
    {
        return galleryItem;
    }

    /** The snapshot dataset, or null for no item or an item that is no snapshot (the group). */
    public TCComponentDataset getDataset()
    {
        if (galleryItem == null || galleryItem.isDisposed() || !(galleryItem.getData() instanceof SnapshotGalleryData))
        {
            return null;
        }
        return ((SnapshotGalleryData) galleryItem.getData()).getDataset();
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }
}
