package com.teamcenter.rac.psebase.snapshots2D;

import com.teamcenter.rac.kernel.TCComponentDataset;

import java.io.File;

/**
 * What a gallery item of the snapshot view stands for: the snapshot dataset and the thumbnail
 * image file shown for it (null when the dataset has none).
 */
public class SnapshotGalleryData
{
    private final TCComponentDataset dataset;

    private File imageFile;

    public SnapshotGalleryData(TCComponentDataset dataset, File imageFile)
    {
        this.dataset = dataset;
        this.imageFile = imageFile;
    }

    public TCComponentDataset getDataset()
    {
        return dataset;
    }

    public File getImageFile()
    {
        return imageFile;
    }

    public void setImageFile(File imageFile)
    {
        this.imageFile = imageFile;
    }
}
