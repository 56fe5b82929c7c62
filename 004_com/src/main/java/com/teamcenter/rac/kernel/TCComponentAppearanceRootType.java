/*
 * Server calls for appearance roots. create joins a tracked-item info and a configuration context
 * into a new root. find lists roots matching any mix of item, BOM view and context.
 * destroyEverything removes a root through the stub. Each method converts its arguments to UIDs,
 * calls the stub and rethrows failures via handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceRoot;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceRootType extends TCComponentType
{

    public TCComponentAppearanceRoot create(TCComponentAppearanceTrackedItemInfo trackeditemInfo,
            TCComponentAppearanceConfigContext configContext) throws TCException
    {
        ICCTAppearanceRoot stub = (ICCTAppearanceRoot) getStub();
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            // Both arguments are required. A null in either one fails inside the try and is
            // rethrown through handleException.
            stub.create(trackeditemInfo.getUid(), configContext.getUid(), ovuid, sUid);
            return (TCComponentAppearanceRoot) getTCComponent(ovuid, sUid);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentAppearanceRoot[] find(TCComponentItem item, TCComponentBOMView bomView,
            TCComponentAppearanceConfigContext configContext) throws TCException
    {
        uidSeq_tHolder output = new uidSeq_tHolder();
        uidSeq_tHolder ServiceData = new uidSeq_tHolder();
        try
        {
            // Each filter is optional; an absent one is sent as a null UID rather than causing a
            // failure.
            String itemuid = item == null ? null : item.getUid();
            String bomviewuid = bomView == null ? null : bomView.getUid();
            String configContextUId = configContext == null ? null : configContext.getUid();
            ICCTAppearanceRoot stub = (ICCTAppearanceRoot) getStub();
            stub.find(itemuid, bomviewuid, configContextUId, output, ServiceData);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        // componentVector merges the two holders into a list, and the typed array is sized to that
        // list.
        List componentVector = componentVector(output, ServiceData);
        return (TCComponentAppearanceRoot[]) componentVector
                .toArray(new TCComponentAppearanceRoot[componentVector.size()]);
    }

    public void destroyEverything(TCComponentAppearanceRoot element) throws TCException
    {
        try
        {
            ICCTAppearanceRoot stub = (ICCTAppearanceRoot) getStub();
            // TCComponentAppearanceRoot.destroyEverything calls this with itself as element; only
            // its UID reaches the server.
            stub.destroyEverything(element.getUid());
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
