package com.teamcenter.rac.psebase.snapshots2D;

import com.teamcenter.rac.kernel.TCComponentDataset;

public class SnapshotGalleryData
{
    public TCComponentDataset getDataset()
    {
        return null;
    }
}
