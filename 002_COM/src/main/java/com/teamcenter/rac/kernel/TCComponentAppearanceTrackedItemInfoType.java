package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceTrackedItemInfo;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceTrackedItemInfoType extends TCComponentType
{

    public TCComponentAppearanceTrackedItemInfoType()
    {
        
    }

    /**
     * Both the item and the BOM view are required, since getUid is called on each without a check.
     */
    public TCComponentAppearanceTrackedItemInfo create(TCComponentItem tccomponentitem, TCComponentBOMView tccomponentbomview)
        throws TCException
    {
        com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfo tccomponentappearancetrackediteminfo = null;
        ICCTAppearanceTrackedItemInfo icctappearancetrackediteminfo = (ICCTAppearanceTrackedItemInfo)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            icctappearancetrackediteminfo.create(tccomponentitem.getUid(), tccomponentbomview.getUid(), uidHolder, typeHolder);
            tccomponentappearancetrackediteminfo = (TCComponentAppearanceTrackedItemInfo)getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return tccomponentappearancetrackediteminfo;
    }

    /**
     * A null item or BOM view becomes a null uid, so either can be left out of the search.
     */
    public TCComponentAppearanceTrackedItemInfo[] find(TCComponentItem tccomponentitem, TCComponentBOMView tccomponentbomview)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            String itemUid = tccomponentitem != null ? tccomponentitem.getUid() : null;
            String bomViewUid = tccomponentbomview != null ? tccomponentbomview.getUid() : null;
            ((ICCTAppearanceTrackedItemInfo)getStub()).find(itemUid, bomViewUid, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // An empty result from the stub yields a zero-length array, not null.
        List list = componentVector(uidseq_tholder, uidseq_tholder1);
        return (TCComponentAppearanceTrackedItemInfo[])list.toArray(new TCComponentAppearanceTrackedItemInfo[list.size()]);
    }


}
