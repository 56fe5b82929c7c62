/*
 * Type object for release statuses that turns create, initialize and effectivity requests into
 * ICCTReleaseStatus stub calls and rethrows each stub failure through handleException.
 * Effectivities returned by the server are resolved to client components and linked back to the
 * status that owns them.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTReleaseStatus;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentReleaseStatusType extends TCComponentType
{

    public TCComponentReleaseStatusType()
    {
    }

    public TCComponent create(String statusType) throws TCException
    {
        // Only writes to the "epm,signoff" debug channel; it does not affect the result.
        Debug.println("epm,signoff", (new StringBuilder("Creating TCComponentReleaseStatus with status type [")).append(statusType).append("]").toString());
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTReleaseStatus stub = (ICCTReleaseStatus)getStub();
        try
        {
            stub.create(statusType, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // The null-uid check uses ==, a reference comparison with TCComponent.NULLUID. On a match
        // the method returns null instead of resolving a component.
        if(uidHolder.value == TCComponent.NULLUID)
            return null;
        else
            return getTCComponent(uidHolder, typeHolder);
    }

    public void initializeReleaseStatus(TCComponentReleaseStatus releaseStatus, String statusName)
        throws TCException
    {
        ICCTReleaseStatus stub = (ICCTReleaseStatus)getStub();
        try
        {
            // A null status sends a null uid to the stub rather than failing here.
            stub.initialize(releaseStatus != null ? releaseStatus.getUid() : null, statusName);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // The change event fires only after the stub call succeeds, and it carries the passed
        // object, null included.
        getComponentManager().fireAIFComponentChangeEvent(releaseStatus);
    }

    TCComponentEffectivity[] getEffectivities(TCComponentReleaseStatus releaseStatus)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTReleaseStatus stub = (ICCTReleaseStatus)getStub();
        try
        {
            stub.getEffectivities(releaseStatus.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // The two holders are resolved together into components, and each one is cast to
        // TCComponentEffectivity, so a result of any other type fails with ClassCastException.
        TCComponent components[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentEffectivity effectivities[] = new TCComponentEffectivity[components.length];
        for(int i = 0; i < components.length; i++)
        {
            effectivities[i] = (TCComponentEffectivity)components[i];
            // Each effectivity records the status it came from, so it can later be tied back to
            // its owner.
            effectivities[i].setOwningStatus(releaseStatus);
        }

        return effectivities;
    }
}
