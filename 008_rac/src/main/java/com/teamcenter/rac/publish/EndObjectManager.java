package com.teamcenter.rac.publish;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.publish.operations.SyncPageAssetsOperation;
import com.teamcenter.rac.util.MessageBox;

/**
 * Manages the association of asset components to the page dataset: when the page is saved, the asset
 * components created since (paste, clone) are related to the page, and the related ones that no shape
 * lists any more are cut (SyncPageAssetsOperation).
 */
public class EndObjectManager
{
    static final String ASSET_RELATION = "IMAN_PublishingPageAssetContext";

    private final PublishingPagePanel pagePanel;
    private TCComponentDataset pageDataset;

    public EndObjectManager(PublishingPagePanel pagePanel)
    {
        this.pagePanel = pagePanel;
    }

    public void setPageDataset(TCComponentDataset dataset)
    {
        this.pageDataset = dataset;
    }

    public void synchronizeAssetRelations()
    {
        if (pageDataset == null)
            return;
        TCComponent[] unsaved = pagePanel.getUnsavedAssetComponents();
        try
        {
            if (unsaved != null)
                pageDataset.add(ASSET_RELATION, unsaved);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        pagePanel.getSession().queueOperation(new SyncPageAssetsOperation(pagePanel));
    }
}
