/*
 * Creates a revision of an existing allocation map through the ICCTAllocationMapRev stub and
 * resolves the stub's two output holders into the new revision.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAllocationMapRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentAllocationMapRevType extends TCComponentItemRevisionType
{
    public TCComponentAllocationMapRev create(TCComponentAllocationMap map, String s) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAllocationMapRev stub = (ICCTAllocationMapRev) getStub();
        try
        {
            stub.createMapRevision(map.getUid(), s, holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentAllocationMapRev mapRev = (TCComponentAllocationMapRev) getTCComponent(holder, holder1);
        // A change event is fired here, whereas the map and allocation create methods fire a
        // create event.
        mapRev.fireComponentChangeEvent();
        return mapRev;
    }
}
