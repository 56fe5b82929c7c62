package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfo;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentItem;

import java.util.Vector;

/**
 * One row of the appearance set table: an end item with one of its BOM views, the tracked-item
 * info that records it on the server (null until saved), and one {@link ContextData} per
 * configuration context (column) it is tracked in. modified marks rows whose roots must be saved.
 */
public class EndItemViewData
{
    /** The ContextData of the row, one per tracked context; matched to columns by header. */
    public Vector<ContextData> contextDatas = new Vector<ContextData>();
    public String itemID;
    public String viewID;
    public TCComponentAppearanceTrackedItemInfo info;
    public boolean modified;
    public TCComponentItem item;
    public TCComponentBOMView view;
}
