package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.kernel.TCComponentDataset;

/**
 * A panel that shows a collection of asset datasets (snapshots) and has one selected.
 */
public interface InterfaceAssetDatasetCollection
{
    /**
     * The snapshot dataset selected; null for none.
     */
    TCComponentDataset getSelectedSnapshotDataset();
}
