/*
 * Wraps the ICCTAllocationMap stub for allocation maps. It creates a map between a source and a
 * target BOM view, reads those views back, copies a map from a revision and finds the maps for a
 * pair of views. Single results come from two string holders that the stub fills and
 * getTCComponent resolves. Lists come from two sequence holders passed to componentArray. Stub
 * failures are rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAllocationMap;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentAllocationMapType extends TCComponentItemType
{
    public TCComponentAllocationMap create(String s, String s1, String s2, String s3, TCComponentBOMView sourceView, TCComponentBOMView targetView) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        // getStub and the getUid calls sit inside the try, so a null view reaches handleException
        // as a NullPointerException instead of escaping directly.
        try
        {
            ICCTAllocationMap stub = (ICCTAllocationMap) getStub();
            stub.createAllocationMap(s, s1, s2, s3, sourceView.getUid(), targetView.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentAllocationMap map = (TCComponentAllocationMap) getTCComponent(holder, holder1);
        // The create event is fired on the resolved map, and only after the stub call has
        // succeeded.
        map.fireComponentCreateEvent();
        return map;
    }
    
    public TCComponentBOMView askSourceBV(TCComponentAllocationMap map) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        try
        {
            ICCTAllocationMap stub = (ICCTAllocationMap) getStub();
            stub.askSourceBV(map.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMView) getTCComponent(holder, holder1);
    }
    
    public TCComponentBOMView askTargetBV(TCComponentAllocationMap map) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        try
        {
            ICCTAllocationMap stub = (ICCTAllocationMap) getStub();
            stub.askTargetBV(map.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMView) getTCComponent(holder, holder1);
    }
    
    /**
     * The copy source is a map revision, not a map. The two strings go to the stub unchanged.
     */
    public TCComponentAllocationMap copyMap(TCComponentAllocationMapRev mapRev, String s, String s1) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        try
        {
            ICCTAllocationMap stub = (ICCTAllocationMap) getStub();
            stub.copyMap(mapRev.getUid(), s, s1, holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentAllocationMap) getTCComponent(holder, holder1);
    }
    
    public TCComponentAllocationMap[] findMap(TCComponentBOMView sourceView, TCComponentBOMView targetView) throws TCException
    {
        uidSeqValue_uHolder holder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        // Unlike the other methods here, getStub is called outside the try, so its exceptions are
        // not routed through handleException.
        ICCTAllocationMap stub = (ICCTAllocationMap) getStub();
        try
        {
            stub.findMap(sourceView.getUid(), targetView.getUid(), holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components = componentArray(holder, holder1);
        TCComponentAllocationMap[] maps = new TCComponentAllocationMap[components.length];
        // Each element is cast one at a time, and an element that is not an allocation map throws
        // ClassCastException. An empty result gives an empty array.
        for (int i = 0; i < maps.length; ++i)
        {
            maps[i] = (TCComponentAllocationMap) components[i];
        }
        return maps;
    }
}
