/*
 * Creates and finds tracked item info objects for an item and BOM view pair through the
 * ICCTAppearanceTrackedItemInfo stub. Both methods send uids to the stub and resolve what it
 * writes into holders back into client components. Any failure is rethrown through
 * TCComponent.handleException.
 */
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

    public TCComponentAppearanceTrackedItemInfo create(TCComponentItem item, TCComponentBOMView bomView)
        throws TCException
    {
        com.teamcenter.rac.kernel.TCComponentAppearanceTrackedItemInfo trackedItemInfo = null;
        ICCTAppearanceTrackedItemInfo stub = (ICCTAppearanceTrackedItemInfo)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            // create needs both item and bomView; a null one throws on getUid and is rethrown
            // through handleException.
            stub.create(item.getUid(), bomView.getUid(), uidHolder, typeHolder);
            trackedItemInfo = (TCComponentAppearanceTrackedItemInfo)getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return trackedItemInfo;
    }

    public TCComponentAppearanceTrackedItemInfo[] find(TCComponentItem item, TCComponentBOMView bomView)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            // find, by contrast, accepts null for either filter and forwards it as a null uid.
            String itemUid = item != null ? item.getUid() : null;
            String bomViewUid = bomView != null ? bomView.getUid() : null;
            ((ICCTAppearanceTrackedItemInfo)getStub()).find(itemUid, bomViewUid, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The stub's two result sequences become a component list, then a typed array sized to
        // that list, so no match gives a zero-length array.
        List list = componentVector(uidseq_tholder, uidseq_tholder1);
        return (TCComponentAppearanceTrackedItemInfo[])list.toArray(new TCComponentAppearanceTrackedItemInfo[list.size()]);
    }


}
