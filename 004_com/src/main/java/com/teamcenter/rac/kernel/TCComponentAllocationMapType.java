/*
 * Creates, copies and finds allocation maps and answers their source and target BOM views through
 * the ICCTAllocationMap stub. Each method passes UIDs to the stub, reads the uid and type holders
 * it fills, and builds components from them. A stub exception is converted by handleException and
 * rethrown. TCComponentAllocationMap calls askSourceBV and askTargetBV here with itself as the
 * argument.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAllocationMap;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentAllocationMapType extends TCComponentItemType
{

    public TCComponentAllocationMapType()
    {
    }

    /**
     * bvRev is the source view and targetBVRev the target view. Both getUid() calls run inside the
     * try, so a null view surfaces through handleException.
     */
    public TCComponentAllocationMap create(String mapName, String mapDesc, String uniqueId, String mapType, TCComponentBOMView bvRev, TCComponentBOMView targetBVRev)
        throws TCException
    {
        StringHolder mapUid = new StringHolder();
        StringHolder mapItemType = new StringHolder();
        ICCTAllocationMap aMap = (ICCTAllocationMap)getStub();
        try
        {
            aMap.createAllocationMap(mapName, mapDesc, uniqueId, mapType, bvRev.getUid(), targetBVRev.getUid(), mapUid, mapItemType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        TCComponentAllocationMap allocationMap = (TCComponentAllocationMap)getTCComponent(mapUid, mapItemType);
        // Only create fires a create event; copyMap below returns its result without firing any
        // event.
        allocationMap.fireComponentCreateEvent();
        return allocationMap;
    }

    /**
     * askSourceBV and askTargetBV differ only in which stub query fills the holders.
     */
    public TCComponentBOMView askSourceBV(TCComponentAllocationMap allocationMap)
        throws TCException
    {
        StringHolder bomViewUid = new StringHolder();
        StringHolder bomViewType = new StringHolder();
        ICCTAllocationMap aMap = (ICCTAllocationMap)getStub();
        try
        {
            aMap.askSourceBV(allocationMap.getUid(), bomViewUid, bomViewType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentBOMView)getTCComponent(bomViewUid, bomViewType);
    }

    public TCComponentBOMView askTargetBV(TCComponentAllocationMap allocationMap)
        throws TCException
    {
        StringHolder bomViewUid = new StringHolder();
        StringHolder bomViewType = new StringHolder();
        ICCTAllocationMap aMap = (ICCTAllocationMap)getStub();
        try
        {
            aMap.askTargetBV(allocationMap.getUid(), bomViewUid, bomViewType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentBOMView)getTCComponent(bomViewUid, bomViewType);
    }

    /**
     * Copies from a map revision, not from a map, and the copy gets the given name and
     * description.
     */
    public TCComponentAllocationMap copyMap(TCComponentAllocationMapRev mapRev, String mapName, String mapDesc)
        throws TCException
    {
        StringHolder mapUid = new StringHolder();
        StringHolder mapType = new StringHolder();
        ICCTAllocationMap aMap = (ICCTAllocationMap)getStub();
        try
        {
            aMap.copyMap(mapRev.getUid(), mapName, mapDesc, mapUid, mapType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentAllocationMap)getTCComponent(mapUid, mapType);
    }

    /**
     * Searches by the source and target view pair; both views must be non-null, since their UIDs
     * are read inside the try.
     */
    public TCComponentAllocationMap[] findMap(TCComponentBOMView sourceBV, TCComponentBOMView targetBV)
        throws TCException
    {
        uidSeqValue_uHolder mapUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder mapTypes = new uidSeqValue_uHolder();
        ICCTAllocationMap aMap = (ICCTAllocationMap)getStub();
        try
        {
            aMap.findMap(sourceBV.getUid(), targetBV.getUid(), mapUids, mapTypes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // Components are built with componentArray here rather than getTCComponents, and each
        // entry is cast to TCComponentAllocationMap.
        TCComponent cmps[] = componentArray(mapUids, mapTypes);
        TCComponentAllocationMap amMap[] = new TCComponentAllocationMap[cmps.length];
        for(int i = 0; i < amMap.length; i++)
            amMap[i] = (TCComponentAllocationMap)cmps[i];

        return amMap;
    }
}
