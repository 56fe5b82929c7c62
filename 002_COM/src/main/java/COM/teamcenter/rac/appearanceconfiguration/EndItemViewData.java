package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfo;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentBOMView;

public class EndItemViewData
{
    public Object contextDatas;
    public String itemID;
    public String viewID;
    public TCComponentAppearanceTrackedItemInfo info;
    public boolean modified;
    public TCComponentItem item;
    public TCComponentBOMView view;
}
