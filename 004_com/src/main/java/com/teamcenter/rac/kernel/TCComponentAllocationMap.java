/*
 * Allocation map item that answers source and target BOM view queries through
 * TCComponentAllocationMapType. It also keeps a local set of BOM views that callers mark as still
 * to be loaded and later read back or remove.
 */
package com.teamcenter.rac.kernel;

import java.util.HashSet;
import java.util.Set;

public class TCComponentAllocationMap extends TCComponentItem
{

    /**
     * A HashSet, so adding the same view twice keeps one entry and the order is not preserved; it
     * is not synchronized.
     */
    private Set<TCComponentBOMView> bomViewsYetToLoad;

    public TCComponentAllocationMap()
    {
        bomViewsYetToLoad = new HashSet<TCComponentBOMView>();
    }

    public TCComponentBOMView askSourceBV()
        throws TCException
    {
        return ((TCComponentAllocationMapType)getTypeComponent()).askSourceBV(this);
    }

    public TCComponentBOMView askTargetBV()
        throws TCException
    {
        return ((TCComponentAllocationMapType)getTypeComponent()).askTargetBV(this);
    }

    public void addBOMViewToBeLoaded(TCComponentBOMView targetBOMView)
    {
        bomViewsYetToLoad.add(targetBOMView);
    }

    public TCComponentBOMView[] getBOMViewsToBeLoaded()
    {
        // Returns a new array holding the set's contents at call time; later adds or removes do
        // not change it.
        return bomViewsYetToLoad.toArray(new TCComponentBOMView[bomViewsYetToLoad.size()]);
    }

    public void removeBOMViewToBeLoaded(TCComponentBOMView targetBOMView)
    {
        bomViewsYetToLoad.remove(targetBOMView);
    }
}
