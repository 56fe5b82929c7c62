/*
 * Creates allocation map revisions through the ICCTAllocationMapRev stub, turning the returned uid
 * and type into a TCComponentAllocationMapRev and firing a change event on it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAllocationMapRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentAllocationMapRevType extends TCComponentItemRevisionType
{

    public TCComponentAllocationMapRevType()
    {
    }

    /**
     * The map's UID and revisionId go to the stub, and the new revision is built from the filled
     * holders.
     */
    public TCComponentAllocationMapRev create(TCComponentAllocationMap allocationMap, String revisionId)
        throws TCException
    {
        StringHolder mapRevUid = new StringHolder();
        StringHolder mapRevType = new StringHolder();
        ICCTAllocationMapRev stub = (ICCTAllocationMapRev)getStub();
        try
        {
            stub.createMapRevision(allocationMap.getUid(), revisionId, mapRevUid, mapRevType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        TCComponentAllocationMapRev newAllocationMapRev = (TCComponentAllocationMapRev)getTCComponent(mapRevUid, mapRevType);
        // Fired on the new revision only after the stub call succeeded and the component was
        // built.
        newAllocationMapRev.fireComponentChangeEvent();
        return newAllocationMapRev;
    }
}
