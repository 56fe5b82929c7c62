package com.teamcenter.rac.common.cme;

/**
 * An application that keeps which 2D snapshot viewer is the current one (the one new snapshots are
 * shown in).
 */
public interface InterfaceHasAssetDatasetCollection
{
    /**
     * @param viewer the current 2D snapshot viewer; null when it closed
     */
    void setCurrent2DSnapshotViewer(TwoDViewerSubPanel viewer);

    TwoDViewerSubPanel getCurrent2DSnapshotViewer();
}
