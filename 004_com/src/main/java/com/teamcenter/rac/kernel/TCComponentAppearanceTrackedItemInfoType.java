/*
 * Creates and finds tracked-item info objects from an item and a BOM view. Both paths convert the
 * components to UIDs, call the stub and rethrow failures via handleException. create resolves a
 * single object from two string holders. find turns two UID-sequence holders into a typed array.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceTrackedItemInfo;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceTrackedItemInfoType extends TCComponentType
{
    public TCComponentAppearanceTrackedItemInfo create(TCComponentItem item, TCComponentBOMView bomview) throws TCException
    {
        ICCTAppearanceTrackedItemInfo stub = (ICCTAppearanceTrackedItemInfo) getStub();
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            // Both item and bomview must be non-null here, whereas find accepts either one as
            // null.
            stub.create(item.getUid(), bomview.getUid(), ovuid, sUid);
            return (TCComponentAppearanceTrackedItemInfo) getTCComponent(ovuid, sUid);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentAppearanceTrackedItemInfo[] find(TCComponentItem item, TCComponentBOMView bomView) throws TCException
    {
        uidSeq_tHolder output = new uidSeq_tHolder();
        uidSeq_tHolder ServiceData = new uidSeq_tHolder();
        try
        {
            // A missing item or view is sent as a null UID instead of causing a failure.
            String itemuid = item == null ? null : item.getUid();
            String bomviewuid = bomView == null ? null : bomView.getUid();
            ICCTAppearanceTrackedItemInfo stub = (ICCTAppearanceTrackedItemInfo) getStub();
            stub.find(itemuid, bomviewuid, output, ServiceData);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        // The result array's length equals the size of the list returned by componentVector.
        List componentVector = componentVector(output, ServiceData);
        return (TCComponentAppearanceTrackedItemInfo[]) componentVector
                .toArray(new TCComponentAppearanceTrackedItemInfo[componentVector.size()]);
    }
}
